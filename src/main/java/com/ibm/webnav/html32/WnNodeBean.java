package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * Tag bean class for WnNode - a navigation panel node.
 * <P>
 * The default version renders a placeholder right hand side page
 * and ignores updates and events.
 */

public class WnNodeBean
    extends WnHtml32Helper    
    implements WnDefines
{
      private static String getCopyright() 
      { 
          return "(C)Copyright Example Co. 2000, 2001"; 
      }
   
    /** 
     * create method - builds the html page for this node.
     * <PRE><CODE>
     * Input: datElem - the attributes of this tag
     *      : webHlpr - registered rendering helper
     * Output: returning the html code to send to the browser
     * </CODE></PRE>
     */
    public WnWebElement create( 
        CmDataElement dataEle, 
        WnWebHelper webHlpr )
    {
        // These lines print to standard error on every call, whatever the trace settings.
        System.err.println("WnNodeBean.create()");

        System.err.println("WnNodeBean.create() renderer=" + (dataEle.getRenderer()));

        // The data element's renderer must be a WnWebRenderer, or this cast throws.
        System.err.println("WnNodeBean.create() CONSOLE_RIGHT=" + ((WnWebRenderer)dataEle.getRenderer()).getProperty("CONSOLE_RIGHT")); 

        // 1. Document Type Delcaration
        WnWebElement rootBaseTag =
                new WnHtmlDoctypeElement(
                    webHlpr,
                    dataEle,
                    "HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\"" );
 

        // 2. Create the rawCss file to get the right fonts
        WnUser user = (WnUser)dataEle.getUser();

        // The font CSS is built in both modes; only the flag passed to it differs.
        WnHtmlCSSFontElement rawCss = new WnHtmlCSSFontElement(null, user.isInsidePS());

        WnHtmlLinkElement link  = null;

        // Inside PS the external stylesheet is left out. link stays null and is only added under
        // this same test below.
        if (!user.isInsidePS()) {

            // 3. Create the link stuff for the local stylesheet
            link = new WnHtmlLinkElement();
            link.setHref("guicomponents/WnGui.css");
            link.setRel("stylesheet");
            link.setType("text/css");

        }

        //   Create the head data --> Add it onto the root html element
        WnHtmlElement htmlHead = new WnHtmlHeadElement();


        // 4. Create the title object
         WnHtmlTitleElement htmlTitle = 
            new WnHtmlTitleElement(
                webHlpr, 
                dataEle,
                null != dataEle.getCaptionText()
                    ? dataEle.getCaptionText() : "" ) ; 

        // Add the rawCss to the header stuff.
        htmlHead.add(rawCss);

        // Add the link element for the stylesheet, if not inside PS
        if (!user.isInsidePS()) {
            // Same test as above, so a null link is never added.
            htmlHead.add( link );
        }

        // Add the title element to the header stuff.
        htmlHead.add( htmlTitle );

        // 5. Add the head stuff to the root element
        rootBaseTag.add( htmlHead );


        // 6. Add in the java script stuff
        rootBaseTag.add(    
             new WnHtmlTextElement(
                webHlpr, 
                dataEle, 
                "<script language=\"JavaScript\" src=\"html/js/WnNavPanel.js\"></script>\r\n") );

        // 7.  Render the body
        WnHtmlElement htmlBody = new WnHtmlBodyElement( );
        // Elements are added to the root in page order: head, then the script, then the body.
        rootBaseTag.add( htmlBody );

        // 8.  Render the form
        WnWebElement htmlForm = 
            new WnHtmlFormElement( 
                webHlpr, 
                dataEle, 
                "WnServlet" ); 
        htmlBody.add( htmlForm );
  
        // 9.  Draw the right panel.
        htmlForm.
            add( 
                new WnHtmlTextElement( 
                    webHlpr, 
                    dataEle, 
                    "<b> Right hand side </b>") );

        // The doctype element is the root that holds the whole page.
        return rootBaseTag;
    }

    
    /** 
     * update method - takes user input from the browser and does something
     * with it. Default version simply returns.
     * <PRE><CODE>
     * Input: rndr - the renderer
     *        dataEle - the dom tree to process
     *        htmlElem - the html element of this node
     *        formData - user entry
     * Output: boolean result
     * </CODE></PRE>
     */
    public boolean update( 
        WnWebRenderer rndr, 
        CmDataElement dataEle, 
        WnWebElement htmlElem,
        String formData ) throws CmException 
    {
        // Always succeeds without reading formData.
        return true;
    }

    
    /** 
     * fireEvents method - handles events for this node.
     * Default version simply returns.
     * <PRE><CODE>
     * Input: rndr - the renderer
     *        dataEle - the data element
     *        actionID - the action id
     * Output: boolean result
     * </CODE></PRE>
     */
    public boolean fireEvents( 
        WnWebRenderer rndr, 
        CmDataElement dataEle, 
        String actionID ) throws CmException 
    {
        // Always succeeds; no action is handled.
        return true;
    }
}
