/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmAudioElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * An AUIML AUDIO (type 31): a sound clip.
 */
public class CmAudioElement extends CmDataElement implements CmShowable {

    /**
     * Creates an AUDIO element, with no name, parent or children.
     *
     * @param iType the type number, 31
     */
    public CmAudioElement(int iType) {
        super(iType);
    }

    /**
     * Answers the clip's source (SRC: a URL or a resource name).
     *
     * @return the source, null when none is set
     */
    public String getSrc() {
        return getOwnAttribute("SRC");
    }

    /**
     * Answers whether the clip is shown (offered to the user).
     *
     * @return true when shown
     */
    public boolean isShown() {
        return isStateTrue("SHOWN", true);
    }

    /**
     * Shows or hides the clip.
     *
     * @param bShown true to show
     */
    public void setShown(boolean bShown) {
        putAttribute("SHOWN", CmDataTags.getStringValue(bShown));
    }
}
