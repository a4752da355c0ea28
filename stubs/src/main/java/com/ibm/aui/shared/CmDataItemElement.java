/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmDataItemElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * The base of the AUIML data items (category number 200): STRING, NUMBER,
 * DATE, TIME, BOOLEAN and enumerations. A data item holds a value the user
 * can edit, in AUIML canonical form (see {@link CmValueContainer#getValue()}).
 */
public class CmDataItemElement extends CmDataElement implements CmSelectable, CmShowable, CmEnablable, CmValidatable {

    /** Whether the value passed its last validation; true until one fails. */
    protected boolean bValid = true;

    /**
     * Creates a data item of a type, with no name, parent or children.
     *
     * @param iType the type number (25 STRING, 26 NUMBER, 27 DATE, 28 TIME, 29 BOOLEAN ...)
     */
    public CmDataItemElement(int iType) {
        super(iType);
    }

    /**
     * Answers the item's value in AUIML canonical form (see
     * {@link CmValueContainer#getValue()}).
     *
     * @return the value, the empty string when the item has none
     */
    public String getValue() {
        return sValue == null ? "" : sValue;
    }

    /**
     * Replaces the item's value.
     *
     * @param sValue the new value, in AUIML canonical form
     */
    public void setValue(String sValue) {
        putValue(sValue);
    }

    /**
     * Answers the item's BINDING attribute, sent to the application with the
     * item's data events.
     *
     * @return the binding, null when none is set
     */
    public String getBinding() {
        return getOwnAttribute("BINDING");
    }

    /**
     * Answers the item's FORMAT-BINDING attribute: the binding the
     * application is asked with to format or check the value.
     *
     * @return the format binding, null when none is set
     */
    public String getFormatBinding() {
        return getOwnAttribute("FORMAT-BINDING");
    }

    /**
     * Answers whether a value is required (MANDATORY attribute).
     *
     * @return true when mandatory
     */
    public boolean isMandatory() {
        return isStateTrue("MANDATORY", false);
    }

    /**
     * Answers whether the value can't be edited (READ-ONLY attribute).
     *
     * @return true when read only
     */
    public boolean isReadOnly() {
        return isStateTrue("READ-ONLY", false);
    }

    /**
     * Answers whether the application wants an event as soon as the value
     * changes (NOTIFY-COMPLETE attribute).
     *
     * @return true when value changes are notified
     */
    public boolean isNotifyComplete() {
        return isStateTrue("NOTIFY-COMPLETE", false);
    }

    /**
     * Answers whether the item is enabled.
     *
     * @return true when enabled
     */
    public boolean isEnabled() {
        return isStateTrue("ENABLED", true);
    }

    /**
     * Enables or disables the item.
     *
     * @param bEnabled true to enable
     */
    public void setEnabled(boolean bEnabled) {
        putAttribute("ENABLED", CmDataTags.getStringValue(bEnabled));
    }

    /**
     * Answers whether the item is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        return isStateTrue("SHOWN", true);
    }

    /**
     * Shows or hides the item.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        putAttribute("SHOWN", CmDataTags.getStringValue(bShown));
    }

    /**
     * Answers whether the item is selected, as an item of a CHOICE or a cell
     * of a selectable row (a BOOLEAN is selected when its value is TRUE).
     *
     * @return true when selected
     */
    public boolean isSelected() {
        return isStateTrue("SELECTED", false);
    }

    /**
     * Selects or deselects the item (see {@link CmSelectable#setSelected(boolean)}).
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setSelectedState(bSelected);
    }

    /**
     * Answers whether the value passed its last validation.
     *
     * @return true unless the last validation failed
     */
    public boolean isValid() {
        return bValid;
    }

    /**
     * Records whether the value is valid.
     *
     * @param bValid true when the value is valid
     */
    public void setValid(boolean bValid) {
        this.bValid = bValid;
    }
}
