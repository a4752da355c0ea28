/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.RendererInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer;

/**
 * A settable IRendererInfo: markup language and version, browser and version, device, and the
 * device context it was made from.
 */
public class RendererInfo implements IRendererInfo {

    /** Renderer info for HTML of any version, browser and device. */
    public static final RendererInfo HTML_ALL = new RendererInfo("html", null, null, null, null);

    /** The markup language. */
    private String sMarkupLanguage;
    /** The markup version. */
    private String sMarkupVersion;
    /** The browser name. */
    private String sBrowser;
    /** The browser version. */
    private String sBrowserVersion;
    /** The device name. */
    private String sDevice;
    /** The device context, may be null. */
    private Object deviceContext;

    /** Creates a copy of the given renderer info. */
    public RendererInfo(IRendererInfo info) {
        sMarkupLanguage = info.getMarkupLanguage();
        sMarkupVersion = info.getMarkupVersion();
        sBrowser = info.getBrowser();
        sBrowserVersion = info.getBrowserVersion();
        sDevice = info.getDevice();
        if (info instanceof RendererInfo) {
            deviceContext = ((RendererInfo) info).getDeviceContext();
        }
    }

    /** Creates renderer info for a markup language and version, for a device context (may be null). */
    public RendererInfo(String sNewMarkupLanguage, String sNewMarkupVersion, Object newDeviceContext) {
        sMarkupLanguage = sNewMarkupLanguage;
        sMarkupVersion = sNewMarkupVersion;
        deviceContext = newDeviceContext;
    }

    /** Creates renderer info from all its parts; null parts match anything. */
    public RendererInfo(String sNewMarkupLanguage, String sNewMarkupVersion, String sNewBrowser,
            String sNewBrowserVersion, String sNewDevice) {
        sMarkupLanguage = sNewMarkupLanguage;
        sMarkupVersion = sNewMarkupVersion;
        sBrowser = sNewBrowser;
        sBrowserVersion = sNewBrowserVersion;
        sDevice = sNewDevice;
    }

    /** Returns the markup language. */
    public String getMarkupLanguage() {
        return sMarkupLanguage;
    }

    /** Sets the markup language. */
    public void setMarkupLanguage(String sValue) {
        sMarkupLanguage = sValue;
    }

    /** Returns the markup version. */
    public String getMarkupVersion() {
        return sMarkupVersion;
    }

    /** Sets the markup version. */
    public void setMarkupVersion(String sValue) {
        sMarkupVersion = sValue;
    }

    /** Returns the browser name. */
    public String getBrowser() {
        return sBrowser;
    }

    /** Sets the browser name. */
    public void setBrowser(String sValue) {
        sBrowser = sValue;
    }

    /** Returns the browser version. */
    public String getBrowserVersion() {
        return sBrowserVersion;
    }

    /** Sets the browser version. */
    public void setBrowserVersion(String sValue) {
        sBrowserVersion = sValue;
    }

    /** Returns the device name. */
    public String getDevice() {
        return sDevice;
    }

    /** Sets the device name. */
    public void setDevice(String sValue) {
        sDevice = sValue;
    }

    /** Returns the device context given at construction, may be null. */
    public Object getDeviceContext() {
        return deviceContext;
    }

    /** Returns a description of the renderer info. */
    public String toString() {
        return "RendererInfo[" + sMarkupLanguage + "," + sMarkupVersion + "," + sBrowser + ","
            + sBrowserVersion + "," + sDevice + "]";
    }
}
