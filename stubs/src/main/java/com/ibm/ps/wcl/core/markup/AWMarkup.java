/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.markup.AWMarkup (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.markup;

import java.util.Vector;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;

/**
 * Base class of the components that write markup given by the application
 * as it is (raw HTML); the markup is kept per renderer info (markup language
 * and version, browser and version, device).
 */
public abstract class AWMarkup extends WComponent {

    /** Type number of AWMarkup. */
    public static final int AWMARKUP_TYPE = 211;

    /** The markups: Object[] {IRendererInfo, String}, in order of setting. */
    private Vector markups = new Vector();

    /** Creates a markup component without markup. */
    protected AWMarkup() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == AWMARKUP_TYPE || super.isOfType(iType);
    }

    /** Sets the markup for the renderer info, replacing the markup set for the same info; null markup removes it. */
    public void setMarkup(String sMarkup, IRendererInfo rendererInfo) {
        if (rendererInfo == null) {
            throw new IllegalArgumentException("AWMarkup.setMarkup: null renderer info");
        }
        int iIndex = indexOfInfo(rendererInfo);
        if (iIndex >= 0) {
            markups.removeElementAt(iIndex);
        }
        if (sMarkup != null) {
            markups.addElement(new Object[] { rendererInfo, sMarkup });
        }
    }

    /** Returns the markup set for a renderer info with the same parts, or null when none was set. */
    public String getMarkup(IRendererInfo rendererInfo) {
        int iIndex = indexOfInfo(rendererInfo);
        return iIndex < 0 ? null : (String) ((Object[]) markups.elementAt(iIndex))[1];
    }

    /** Returns the position of the markup set for a renderer info with the same parts, -1 when none. */
    private int indexOfInfo(IRendererInfo rendererInfo) {
        if (rendererInfo == null) {
            return -1;
        }
        for (int i = 0; i < markups.size(); i++) {
            IRendererInfo info = (IRendererInfo) ((Object[]) markups.elementAt(i))[0];
            if (same(info.getMarkupLanguage(), rendererInfo.getMarkupLanguage())
                && same(info.getMarkupVersion(), rendererInfo.getMarkupVersion())
                && same(info.getBrowser(), rendererInfo.getBrowser())
                && same(info.getBrowserVersion(), rendererInfo.getBrowserVersion())
                && same(info.getDevice(), rendererInfo.getDevice())) {
                return i;
            }
        }
        return -1;
    }

    /** Answers whether two parts are both null or equal. */
    private static boolean same(String sOne, String sOther) {
        return sOne == null ? sOther == null : sOne.equals(sOther);
    }

    /**
     * Returns the markup for what the page is written for: the first markup whose renderer info
     * parts that are set equal the page's (ignoring case); null when none fits.
     */
    protected String findMarkup(IRendererInfo pageInfo) {
        for (int i = 0; i < markups.size(); i++) {
            Object[] entry = (Object[]) markups.elementAt(i);
            IRendererInfo info = (IRendererInfo) entry[0];
            if (pageInfo == null
                || (fits(info.getMarkupLanguage(), pageInfo.getMarkupLanguage())
                    && fits(info.getMarkupVersion(), pageInfo.getMarkupVersion())
                    && fits(info.getBrowser(), pageInfo.getBrowser())
                    && fits(info.getBrowserVersion(), pageInfo.getBrowserVersion())
                    && fits(info.getDevice(), pageInfo.getDevice()))) {
                return (String) entry[1];
            }
        }
        return null;
    }

    /** Answers whether a renderer info part fits the page's: unset, or equal ignoring case. */
    private static boolean fits(String sPart, String sPagePart) {
        return sPart == null || sPart.equalsIgnoreCase(sPagePart);
    }
}
