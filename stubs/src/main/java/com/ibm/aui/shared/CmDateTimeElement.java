/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDateTimeElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML DATE (type 27) or TIME (type 28). The value is in canonical form:
 * a date ISO 8601 "yyyy-MM-dd", a time "HH:mm:ss" (local, no time zone); see
 * {@link CmUser#formatDate(String, java.util.Locale, int)} for the
 * localized forms.
 */
public class CmDateTimeElement extends CmEnumerationElement {

    /**
     * Creates a DATE or TIME element, with no name, parent or children.
     *
     * @param iType the type number, 27 or 28
     */
    public CmDateTimeElement(int iType) {
        super(iType);
    }

    /**
     * Answers the earliest value allowed (EARLIEST), in canonical form.
     *
     * @return the earliest value, null for no bound
     */
    public String getEarliest() {
        return getOwnAttribute("EARLIEST");
    }

    /**
     * Answers the latest value allowed (LATEST), in canonical form.
     *
     * @return the latest value, null for no bound
     */
    public String getLatest() {
        return getOwnAttribute("LATEST");
    }
}
