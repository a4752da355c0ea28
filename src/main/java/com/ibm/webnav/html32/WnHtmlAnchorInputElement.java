/*
 * Renders a clickable anchor after the markup its hidden-input parent writes, so a script handler
 * can submit the form. When submittable, its href is a rolling counter kept in a static field
 * shared by every instance, and its onclick calls myclick with the element name; an optional image
 * is placed before the text.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;

public class WnHtmlAnchorInputElement extends WnHtmlHiddenInputElement {

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
	protected String sText = "noText";
	protected String sAltText = "" ;
	protected boolean bSubmittable = true;
	protected String sImageURL = null;
	protected static int iCount = 0;
        protected boolean bUnderline = false;

	public WnHtmlAnchorInputElement() {
		super() ;
	}

	public WnHtmlAnchorInputElement( WnWebHelper helper, CmDataElement ele, String text ) {
		super( helper, ele, "noname", "WnRemoveableInput" );
		this.sText = text ;
	}
	public void setText( String text ) { this.sText = text ; }

	public void out( StringBuffer buf, int indent ) {

		super.out( buf, indent );
		if ( UtTrace.isDiagnosticTraceEnabled() )
			WnDebug.wnLog( 2, (null != dataElement ) ?  dataElement.getUser() : null, 
			    		       "WnHtmlAnchorInputElement.out type="+getType() );
		if ( !isShown() )
			return;

		// The counter runs from 0 to 999 across all instances: at 999 the increment gives 1000,
		// which resets to 0, so that anchor's href is "0".
		iCount++;
		if ( iCount > 999 ) iCount = 0;


		indent( buf, indent );
		buf.append( "<a" );
		// Without the submittable flag the tag gets no href, onclick or style.
		if ( bSubmittable ) {
		    buf.append(" href=\"").append(iCount).append("\"")
                        .append(" onclick=\"return myclick('").append(getName()).append("');\" ");

                    buf.append("style=\"color:black; ");
                    // The underline flag only drops the text-decoration rule; the style attribute
                    // is still closed.
                    if (!bUnderline)
		        buf.append("text-decoration:none;\" ");
                     else
		        buf.append("\"");
		}
		buf.append(">");

		if( null != sImageURL ) {
		    buf.append("<image align=\"middle\" src=\"").append(sImageURL).
			append("\">&nbsp;");
		}
		buf.append( new StringBuffer().append(sText).append("</a>").toString());


	}

	public boolean autoAssignId () {
		return true;
	}

	public int getClassType() {
		return 120;
	}

	public void setAltText( String textAlt ) { this.sAltText = textAlt ; }
	public String getAltText( ) { return sAltText ; }
	public void setSubmitable ( boolean submit ) { this.bSubmittable = submit ; }
	public void setImageURL( String href ) { this.sImageURL = href ; }
        public void setUnderline(boolean under) { this.bUnderline = under; }
}
