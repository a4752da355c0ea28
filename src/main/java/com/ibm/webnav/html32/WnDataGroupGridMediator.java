package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 * Builds a full HTML 3.2 page for a datagroup laid out as a grid, with an optional header row
 * above the body.
 */
public class WnDataGroupGridMediator
    extends WnGroupGridMediator {
    private static String getCopyright() {
        return "(C)Copyright Sample Company 2000, 2001";
    }

    /**
     * builds the header row of the datagroup
     */
    protected WnWebElement buildHeader(CmDataElement pCmElement, WnWebHelper helper) {
	// helper must be a WnDatagroupBean, otherwise this throws ClassCastException.
	WnDatagroupBean db = (WnDatagroupBean)helper;
	return db.buildHeaderRow(pCmElement, db);
    }

    /**
     * Builds the HTML page.
     * @param pCmElement CmDataElement top element
     * @param helper WnWebHelper the datagroup helper
     * @param pBody WnWebElement body built seperate
     * @param header html fragment for the header
     */
    public WnWebElement buildNewPage(CmDataElement pCmElement, 
				     WnWebHelper helper, 
				     WnWebElement pBody,
				     WnWebElement header) {
	// Any exception, including a wrong helper or element type, is printed, and the method then
	// returns null.
	try {
	    CmDataGroupElement cmDatagroup = (CmDataGroupElement)pCmElement;
	    WnDatagroupBean dataGroupHelper = (WnDatagroupBean)helper;
	    WnWebElement rc = null;
	    // the caption is to be formated normal
	    WnContextInfo ci = dataGroupHelper.getInfo((CmDataElement)cmDatagroup);
	    ci.captionFormat = 1;
	    // head fragments
	    rc = new WnHtmlDoctypeElement ( 
		    helper, 
		    cmDatagroup,
		    "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\""); 
	    WnUser user = (WnUser)pCmElement.getUser();
	    // we add css to style the page and scrollbars
	    WnHtmlCSSFontElement webCSSFont = 
			    new WnHtmlCSSFontElement(null, 
					false);  
	    WnHtmlLinkElement headerCSSLink = null;
	    // Inside PS no stylesheet link is built; the same check below keeps the null link out of
	    // the head.
	    if ( !user.isInsidePS() ) {
		headerCSSLink = new WnHtmlLinkElement();
		headerCSSLink.setHref("guicomponents/WnGui.css");
		headerCSSLink.setRel("stylesheet");
		headerCSSLink.setType("text/css");
	    }
	    WnHtmlHeadElement webHead = 
			    new WnHtmlHeadElement();
	    WnHtmlTitleElement title = new WnHtmlTitleElement
			    (helper,
			     cmDatagroup, 
			     (null != cmDatagroup.getCaptionText() ? 
				cmDatagroup.getCaptionText() : "" ));
	    webHead.add(webCSSFont);
	    if ( !user.isInsidePS() ) {
		webHead.add(headerCSSLink);
	    }
	    webHead.add(title);
	    // user specific script for LDAP, if any
	    StringBuffer jsForLDAP = user.getJSForLDAP();
	    // Users without LDAP script get null here, and nothing is added to the head.
	    if ( jsForLDAP != null ) {
		String script = jsForLDAP.toString();
		webHead.add(new WnHtmlTextElement(helper, cmDatagroup, script));
	    }
	    rc.add(webHead);
	    // body with the form
	    WnHtmlBodyElement webBody = new WnHtmlBodyElement();
	    rc.add(webBody);
	    WnWebElement wnForm = new WnHtmlFormElement(helper, cmDatagroup, 
			"WnServlet");
	    webBody.add(wnForm);
	    // determine layout, with a header the page gets a second cell
	    WnGridLayout gridLayout = null;
	    WnGridConstraints cs = null;
	    // Without a header the grid has a single cell holding the body.
	    if ( null == header ) {
		gridLayout = new WnGridLayout(1,1);
		cs = new WnGridConstraints();
		cs.iCellx = 0;
		cs.iCelly = 0;
		cs.webElement = pBody;
		cs.iAnchor = 5;
		gridLayout.add(cs);
	    } else {
		// With a header the grid has two rows: the header at y=0 and the body at y=1. Only the
		// body gets an anchor.
		gridLayout = new WnGridLayout(2,1);
		cs = new WnGridConstraints();
		cs.iCellx = 0;
		cs.iCelly = 0;
		cs.webElement = header;
		gridLayout.add(cs);
		cs = new WnGridConstraints();
		cs.iCellx = 0;
		cs.iCelly = 1;
		cs.webElement = pBody;
		cs.iAnchor = 5;
		gridLayout.add(cs);
	    }
	    gridLayout.setFillMode(0);
	    wnForm.add(gridLayout.buildLayout());
	    return rc;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    /**
     * build WnWebElement from Common model
     * @param pCmElement element from model hierarchy
     * @return WnWebElement WnWebElement built from pCmElement or null
     * if unable to build
     */
    public WnWebElement build(CmDataElement pCmElement, 
			      WnWebHelper helper, 
			      WnWebRenderingHint hint) {
        WnWebRenderer renderer = (WnWebRenderer)pCmElement.getRenderer();
        WnGuiContext context = 
		(WnGuiContext)renderer.getGuiObject();
	// The first build installs a new context. Later builds clear the target left from the previous
	// build.
	if ( null == context )
	    renderer.setGuiObject(new WnGuiContext());
	else 
	    context.setTargetWebElement(null);
	// we have to create a table inside a context, the guiObject for the
	// renderer is already there
	WnWebElement header = buildHeader(pCmElement, helper);
	// The header is built before the body, and both go into the page.
	WnWebElement body = super.build(pCmElement, helper, hint);
	return buildNewPage(pCmElement, helper, body, header);
    }
}
