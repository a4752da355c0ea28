/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.renderer.IRendererInfo (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.renderer;

/**
 * Describes what a page is written for: markup language and version, browser and version, device.
 * A null part matches anything.
 */
public interface IRendererInfo {

    /** Returns the markup language, e.g. "html". */
    public String getMarkupLanguage();

    /** Returns the markup version, e.g. "3.2". */
    public String getMarkupVersion();

    /** Returns the browser name. */
    public String getBrowser();

    /** Returns the browser version. */
    public String getBrowserVersion();

    /** Returns the device name, e.g. "ppc". */
    public String getDevice();
}
