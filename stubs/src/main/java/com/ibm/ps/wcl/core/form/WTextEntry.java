/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WTextEntry (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

/**
 * A one-line text field (or password field). A posted change of its text fires the bound
 * property "text".
 */
public class WTextEntry extends AWInputComponent {

    /** Type number of WTextEntry. */
    public static final int WTEXTENTRY_TYPE = 117;

    /** The text. */
    private String sText;
    /** Visible width in characters, 0 for the default. */
    private int iSize;
    /** Maximum length of the text, -1 for none. */
    private int iMaxLength = -1;
    /** Whether the field hides what is typed. */
    private boolean bPassword;

    /** Creates an empty text entry. */
    public WTextEntry() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WTEXTENTRY_TYPE || super.isOfType(iType);
    }

    /** Returns the text. */
    public String getText() {
        return sText;
    }

    /** Sets the text. */
    public void setText(String sNewText) {
        sText = sNewText;
    }

    /** Returns the visible width in characters. */
    public int getSize() {
        return iSize;
    }

    /** Sets the visible width in characters. */
    public void setSize(int iNewSize) {
        iSize = iNewSize;
    }

    /** Returns the maximum length, -1 for none. */
    public int getMaxLength() {
        return iMaxLength;
    }

    /** Sets the maximum length. */
    public void setMaxLength(int iNewMaxLength) {
        iMaxLength = iNewMaxLength;
    }

    /** Answers whether the field hides what is typed. */
    public boolean isPassword() {
        return bPassword;
    }

    /** Sets whether the field hides what is typed. */
    public void setPassword(boolean bFlag) {
        bPassword = bFlag;
    }
}
