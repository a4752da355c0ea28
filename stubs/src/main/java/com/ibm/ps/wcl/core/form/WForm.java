/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.form.WForm (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.WContainer;

/**
 * An HTML form: the container whose input components are posted back.
 */
public class WForm extends WContainer {

    /** Type number of WForm. */
    public static final int WFORM_TYPE = 120;

    /** The form name. */
    private String sName;
    /** The HTTP method ("POST" or "GET"), null for the default. */
    private String sMethod;
    /** Whether the validators run when the form is posted. */
    private boolean bFormValidation = true;

    /** Creates a form with the given name. */
    public WForm(String sNewName) {
        sName = sNewName;
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WFORM_TYPE || super.isOfType(iType);
    }

    /** Returns the form name. */
    public String getName() {
        return sName;
    }

    /** Sets the form name. */
    public void setName(String sNewName) {
        sName = sNewName;
    }

    /** Returns the HTTP method. */
    public String getMethod() {
        return sMethod;
    }

    /** Sets the HTTP method ("POST" or "GET"). */
    public void setMethod(String sNewMethod) {
        sMethod = sNewMethod;
    }

    /** Answers whether the validators run when the form is posted. */
    public boolean isFormValidation() {
        return bFormValidation;
    }

    /** Sets whether the validators run when the form is posted. */
    public void setFormValidation(boolean bFlag) {
        bFormValidation = bFlag;
    }
}
