/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmTextElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;

/**
 * A META-TEXT element: the text of a CAPTION, HINT or HELP, written in the
 * document or referred to by NL:SRC="resource://bundle.key".
 */
public class CmTextElement extends CmDataElement {

    /**
     * Creates a META-TEXT element, with no parent or children.
     *
     * @param iType the type number of the element
     */
    public CmTextElement(int iType) {
        super(iType);
    }

    /**
     * Answers the text in the user's locale (an NL:SRC reference looked up in
     * the user's resource bundles), without the mnemonic marker.
     *
     * @return the text, null when there is none
     */
    public String getText() {
        throw new UnsupportedOperationException("CmTextElement.getText");
    }

    /**
     * Answers the NL:SRC attribute: the resource reference of the text (for
     * help, the name of the help topic).
     *
     * @return the reference, null when the text is written in the document
     */
    public String getNlSrc() {
        throw new UnsupportedOperationException("CmTextElement.getNlSrc");
    }

    /**
     * Answers the pieces of the text around the mnemonic: when the text marks
     * a mnemonic character, two StringBuffers, the text before the mnemonic
     * and the text after it (the mnemonic character itself left out);
     * otherwise one StringBuffer with the whole text.
     *
     * @return the pieces (StringBuffer)
     */
    public Vector getStrings() {
        throw new UnsupportedOperationException("CmTextElement.getStrings");
    }
}
