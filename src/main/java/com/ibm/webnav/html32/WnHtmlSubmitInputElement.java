/*
 * Represents a submit button whose state update goes straight to commonUpdate. init sets the type
 * to SUBMIT, stores the label value and sets the action type to 2. out writes the tag from entries
 * of the inherited tag table. An enabled button with a script gets an onclick that passes the
 * script to myOpenNewWindow with the target WN_HELP. A disabled button is marked disabled and, for
 * client browser types 10 and 30, also gets an onclick that shows a message from the user's
 * resource strings and cancels the submit.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

public class WnHtmlSubmitInputElement extends WnHtmlInputElement {
    private static String getCopyright() {
        return "(C)Copyright Example Software Ltd. 2000, 2001";
    }

    /**
     * Cleared only through setEnabled; out reads it to choose between the script onclick and the
     * disabled handling.
     */
    protected boolean bEnabled = true;
    /**
     * Set only by setScript and never cleared again.
     */
    protected boolean bScripted = false;
    protected String sScript = null;

    // Constructors

    protected int actionType = 2;

    public WnHtmlSubmitInputElement() {
        super();

        init("");
    }

    public WnHtmlSubmitInputElement(WnWebHelper whelper_p, CmDataElement cmdataelement_p, String sValue_p) {
        super(whelper_p, cmdataelement_p);

        init(sValue_p);
    }

    private void init(String sValue_p) {
        if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, ( null != dataElement ? dataElement.getUser() : null ), "	WnHtmlSubmitInputElement" + ".init");

        setType("SUBMIT");
        setValue(sValue_p);
        setActionType(2);
    }

    // Renderer Data Interface

    public boolean updateState(WnWebRenderer wnr, String sNewState, int iUpdateType) throws CmException {
        return commonUpdate( wnr, sNewState,iUpdateType);
    }

    // Other Methods

    public void out(StringBuffer sbHtml_p, int iLevel_p) {
        if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, ( null != dataElement ? dataElement.getUser() : null ), "WnHtmlSubmitInputElement"+".out "+"type"+"="+ getType());

        if(!isShown())
           return;

        indent(sbHtml_p, iLevel_p);

        // a disabled button gets an alert on click for browser types 10 and 30
        CmUser usCopy = null;
		int iBrowserType = 0;
		boolean bGrayButton = false;
		// The user and the browser type come from the data element, so without one neither the
		// script onclick nor the alert is written.
		if (dataElement != null) {
			usCopy = dataElement.getUser();
			iBrowserType = ((WnUser)usCopy).getClientBrowserType();
			if ((iBrowserType == 10 || iBrowserType == 30) && !bEnabled)
				bGrayButton = true;
		}
        sbHtml_p.append(saHtmlTag[0]).append(" ");                
        sbHtml_p.append(saHtmlTag[1]).append("\"").append(getType()).append("\" ");
        sbHtml_p.append(saHtmlTag[2]).append("\"").append(escapeQuotes(getName())).append("\" ");
		sbHtml_p.append("id=").append("\"").append(getID()).append("\" ");
        sbHtml_p.append(saHtmlTag[3]).append("\"").append(escapeQuotes(getValue())).append("\" ");
		if(!bEnabled)
			sbHtml_p.append(" disabled ");
		if( getTooltip() != null )
			sbHtml_p.append(saHtmlTag[9]).append("\"").append(escapeQuotes(getTooltip())).append("\" ");
		if(bEnabled) 
		{
			if( bScripted )
			{
				// The script onclick is written only when a user is known, even when a script is
				// set.
				if (usCopy != null) {
					String sTarget = "WN_HELP";
					// The script sits inside a single-quoted JavaScript string within a
					// double-quoted attribute, so escapeScriptString escapes for both levels.
					sbHtml_p.append(" onclick=\"return myOpenNewWindow('").append(escapeScriptString(this.sScript)).append("','").append(sTarget).append("');\" ");
				}
			}
		}
		else if (bGrayButton)
		{
			// usCopy is not null here, because bGrayButton is set only after the user has been
			// read from the data element.
			String sNotFound = usCopy.getString("com.ibm.webnav.ui.WnNewMRI", "078");
			sbHtml_p.append(" onclick=\"alert('").append(sNotFound).append("');return false;\" ");
		}
		sbHtml_p.append(saHtmlTag[10]).append("");   
    }

    // Class Info Interface

    public int getClassType() {
        return 230;
    }

	protected boolean isChildAllowed(WnHtmlElement whtmlelementChild_p) {
		return false;
	}

    public void setActionType(int iActionType_p) {
        actionType = iActionType_p;
    }

    public int getActionType() {
        return actionType;
    }

    public void setEnabled(boolean b) {
        bEnabled = b;
    }

    /**
     * Calling this also switches the button into scripted mode, which out uses when the button is
     * enabled.
     */
    public void setScript(String sScript_p) {
        bScripted = true;
        sScript = sScript_p;
    }

    private static String escapeQuotes(String s) {
        if (s == null)
            return s;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"')
                sb.append("&quot;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Doubles each backslash, puts a backslash before each apostrophe and turns each double quote
     * into &quot;; for example a'b\c becomes a\'b\\c. A null input is returned as null.
     */
    private static String escapeScriptString(String s) {
        if (s == null)
            return s;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\')
                sb.append("\\\\");
            else if (c == '\'')
                sb.append("\\'");
            else if (c == '"')
                sb.append("&quot;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

}
