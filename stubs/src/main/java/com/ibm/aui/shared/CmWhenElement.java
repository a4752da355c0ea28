/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmWhenElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import com.ibm.aui.WhenElement;

/**
 * An AUIML WHEN (type 10), child of a selectable element: when the parent's
 * selection state equals the WHEN's condition, its CHANGE-ITEM children
 * ({@link CmItemEventElement}) are applied.
 */
public class CmWhenElement extends CmDataElement implements WhenElement {

    /**
     * Creates a WHEN element, with no parent or children.
     *
     * @param iType the type number, 10
     */
    public CmWhenElement(int iType) {
        super(iType);
    }

    /**
     * Answers the WHEN's condition (CONDITION attribute, default TRUE): true
     * when its items apply while the parent is selected, false when they
     * apply while it is not.
     *
     * @return the condition
     */
    public boolean getCondition() {
        return CmDataTags.isAttributeTrue(getOwnAttribute("CONDITION"), true);
    }
}
