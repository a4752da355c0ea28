/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmImageElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML IMAGE (type 30): a picture, possibly a selectable item of a choice.
 */
public class CmImageElement extends CmDataElement implements CmSelectable, CmShowable, CmEnablable {

    /**
     * Creates an IMAGE element, with no name, parent or children.
     *
     * @param iType the type number, 30
     */
    public CmImageElement(int iType) {
        super(iType);
    }

    /**
     * Answers the image's source (SRC: a URL or a resource name).
     *
     * @return the source, null when none is set
     */
    public String getSrc() {
        return getOwnAttribute("SRC");
    }

    /**
     * Answers whether the image (as a selectable item) can't be changed.
     *
     * @return true when read only
     */
    public boolean isReadOnly() {
        return isStateTrue("READ-ONLY", false);
    }

    /**
     * Answers whether the image is selected, as an item of a choice.
     *
     * @return true when selected
     */
    public boolean isSelected() {
        return isStateTrue("SELECTED", false);
    }

    /**
     * Selects or deselects the image as an item of a choice.
     *
     * @param bSelected the new state
     */
    public void setSelected(boolean bSelected) {
        setSelectedState(bSelected);
    }

    /**
     * Answers whether the image is shown.
     *
     * @return true when shown
     */
    public boolean isShown() {
        return isStateTrue("SHOWN", true);
    }

    /**
     * Shows or hides the image.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        putAttribute("SHOWN", CmDataTags.getStringValue(bShown));
    }

    /**
     * Answers whether the image is enabled.
     *
     * @return true when enabled
     */
    public boolean isEnabled() {
        return isStateTrue("ENABLED", true);
    }

    /**
     * Enables or disables the image.
     *
     * @param bEnabled true to enable
     */
    public void setEnabled(boolean bEnabled) {
        putAttribute("ENABLED", CmDataTags.getStringValue(bEnabled));
    }
}
