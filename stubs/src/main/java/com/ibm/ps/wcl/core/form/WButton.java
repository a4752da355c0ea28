/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WButton (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

/**
 * A push button; a submit button posts its form. Pressing it fires commandPerformed.
 */
public class WButton extends AWInputComponent {

    /** Type number of WButton. */
    public static final int WBUTTON_TYPE = 111;

    /** The button caption. */
    private String sText;
    /** Whether the button submits its form. */
    private boolean bSubmit;

    /** Creates a button without name or caption. */
    public WButton() {
    }

    /** Creates a button with the given form field name and caption. */
    public WButton(String sName, String sNewText) {
        setName(sName);
        sText = sNewText;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WBUTTON_TYPE || super.isOfType(iType);
    }

    /** Returns the caption. */
    public String getText() {
        return sText;
    }

    /** Sets the caption. */
    public void setText(String sNewText) {
        sText = sNewText;
    }

    /** Answers whether the button submits its form. */
    public boolean isSubmit() {
        return bSubmit;
    }

    /** Sets whether the button submits its form. */
    public void setSubmit(boolean bFlag) {
        bSubmit = bFlag;
    }
}
