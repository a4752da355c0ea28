/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmMetaElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

/**
 * A presentation element of another element: its CAPTION, HINT or HELP,
 * which holds a META-TEXT (see {@link CmTextElement}) and possibly an image
 * and an audio clip.
 */
public class CmMetaElement extends CmDataElement {

    /**
     * Creates a CAPTION, HINT or HELP element, with no parent or children.
     *
     * @param iType the type number of the element
     */
    public CmMetaElement(int iType) {
        super(iType);
    }

    /**
     * Answers the META-TEXT child.
     *
     * @return the text element, null when there is none
     */
    public CmTextElement getMetaTextElement() {
        return (CmTextElement) getFirstChild(3);
    }
}
