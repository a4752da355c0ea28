/* Stand-in for the AUIML runtime's com.ibm.aui.shared.CmTextElement (IBM; not to be had). Written from this project's callers. */
package com.ibm.aui.shared;

import java.util.Vector;


/**
 * A META-TEXT element: the text of a CAPTION, HINT or HELP, written in the
 * document or referred to by NL:SRC="resource://key" (looked up in the
 * properties given to the {@link CmDataDefinition}). The mnemonic is marked
 * by a MNEMONIC element around its character: Re&lt;MNEMONIC&gt;s&lt;/MNEMONIC&gt;tart.
 */
public class CmTextElement extends CmDataElement {

    /** The text (an NL:SRC reference resolved), the mnemonic character included; null for none. */
    protected String sText;

    /** The index of the mnemonic character in the text, -1 for none. */
    protected int iMnemonic = -1;

    /**
     * Creates a META-TEXT element, with no parent or children.
     *
     * @param iType the type number of the element
     */
    public CmTextElement(int iType) {
        super(iType);
    }

    /**
     * Answers the text (an NL:SRC reference looked up in the definition's
     * properties), without the mnemonic marker.
     *
     * @return the text, null when there is none
     */
    public String getText() {
        return sText;
    }

    /**
     * Answers the NL:SRC attribute: the resource reference of the text (for
     * help, the name of the help topic).
     *
     * @return the reference, null when the text is written in the document
     */
    public String getNlSrc() {
        return getOwnAttribute("NL:SRC");
    }

    /**
     * Answers the pieces of the text around the mnemonic, as HTML (escaped
     * like {@link CmDataElement#getCaptionTextInHTML()}, for the renderer
     * that underlines the mnemonic between them): when the text marks a
     * mnemonic character, two StringBuffers, the text before the mnemonic
     * and the text after it (the mnemonic character itself left out);
     * otherwise one StringBuffer with the whole text; none for no text.
     *
     * @return the pieces (StringBuffer)
     */
    public Vector getStrings() {
        Vector vStrings = new Vector();
        if (sText == null)
            return vStrings;
        if (iMnemonic >= 0 && iMnemonic < sText.length()) {
            vStrings.addElement(new StringBuffer(toHTML(sText.substring(0, iMnemonic))));
            vStrings.addElement(new StringBuffer(toHTML(sText.substring(iMnemonic + 1))));
        } else {
            vStrings.addElement(new StringBuffer(toHTML(sText)));
        }
        return vStrings;
    }

    /**
     * Replaces the text; the new text has no mnemonic.
     *
     * @param sNewText the text, null for none
     */
    public void setText(String sNewText) {
        sText = sNewText;
        iMnemonic = -1;
    }

    /**
     * Sets the text and the place of its mnemonic character.
     *
     * @param sNewText the text
     * @param iMnemonicIndex the index of the mnemonic character, -1 for none
     */
    void setText(String sNewText, int iMnemonicIndex) {
        sText = sNewText;
        iMnemonic = iMnemonicIndex;
    }

    /**
     * Answers the mnemonic character.
     *
     * @return the character, or the char 0 when the text marks none
     */
    public char getMnemonic() {
        if (sText == null || iMnemonic < 0 || iMnemonic >= sText.length())
            return (char) 0;
        return sText.charAt(iMnemonic);
    }

    /**
     * Answers the index of the mnemonic character in the text.
     *
     * @return the index, -1 for none
     */
    int getMnemonicIndex() {
        return iMnemonic;
    }
}
