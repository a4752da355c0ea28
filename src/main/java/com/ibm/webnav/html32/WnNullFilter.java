/*
 * Walks an HTML element tree and rewrites the src of each frame element, either adding the session
 * to it through the servlet response or stripping a jsessionid part back out. filter() reads the
 * inherited iMode and picks the recursive insertValues or removeValues walk, each of which hands
 * every frame's src to encodeSrc or unencodeSrc. The res field is shared state and should be set
 * through setServletResponse before encoding.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebStateTreeFilter;

import java.util.Enumeration;

import javax.servlet.http.HttpServletResponse;

/**
 * Reference implementation for a WnWebStateTreeFilter.
 * Only encodes or unencodes the session in frame urls.
 */

public class WnNullFilter extends WnWebStateTreeFilter {

      private static String getCopyright() 
      { 
          return "(C)Copyright Example Co. 2000, 2001"; 
      }

    /**
     * While null, encodeSrc returns every src unchanged, so insert mode only encodes after
     * setServletResponse has been called.
     */
    public HttpServletResponse res = null;

    public WnNullFilter(WnHtmlElement root)
    {
        super(root);
    }

    /* Note we pass in the servlet response to be used for this thread  */
    public void setServletResponse(HttpServletResponse res) { this.res = res;}

    /**
     * Encodes or unencodes the frame urls depending on the mode.
     */
    public WnWebElement filter()
    {
        try {
            System.err.println("Null filter being used.");

            WnHtmlElement root = (WnHtmlElement) this.getRoot();

            // Mode 1 encodes frame sources and mode 2 strips them; 0 only logs an error, and any
            // other value leaves the tree untouched.
            switch (this.iMode)
            {
            case 0:
                System.err.println("WnNullFilter: filter Error-Mode not set");
                break;
            case 1:
                this.insertValues(root);
                break;
            case 2:
                this.removeValues(root);
                break;
            default:
                break;
            }

            return root;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached only when the walk threw; the stack trace is printed and the caller gets null
        // instead of the root.
        return null;

    }

    /**
     * Depth-first walk: elements with class type 540 are cast to WnHtmlFrameElement and their src
     * replaced, and the recursion still descends into them afterwards.
     */
    protected void insertValues(WnHtmlElement rootElement) {

            Enumeration children = rootElement.getChildrenEnum();

            while (children.hasMoreElements()) {

                WnHtmlElement curchild = (WnHtmlElement)children.nextElement();

                // Check if this is a frame element.
                // If yes, encode the session into the url.
                if (curchild.getClassType() == 540) {

                    String theSrc = ((WnHtmlFrameElement) curchild).getSrc();
                    theSrc = encodeSrc(theSrc); 				
                    ((WnHtmlFrameElement) curchild).setSrc(theSrc);

                }

                insertValues(curchild);

            }
    }

    protected String encodeSrc(String oldSrc) {

        if (oldSrc == null) return oldSrc;

        if (res != null) {

            String newSrc = res.encodeURL(oldSrc);

            System.err.println("Encoded Anchor:" + newSrc);
            oldSrc = newSrc;

        }

        return oldSrc;

    }


    protected String unencodeSrc(String oldSrc) {

        String newSrc = oldSrc;

        if (oldSrc == null) return oldSrc;

        // The cut starts one character before jsessionid, dropping its separator, and any query
        // string is kept; for example "a.jsp;jsessionid=X?y=1" becomes "a.jsp?y=1", and
        // "a.jsp;jsessionid=X" becomes "a.jsp".
        if (oldSrc.indexOf("jsessionid") != -1) {

            int sessionindex = newSrc.indexOf("jsessionid");
            int queryindex = newSrc.indexOf("?");
            if (queryindex == -1) {
                newSrc = newSrc.substring(0, sessionindex - 1);
            } else {
                // keep the query string after the session id
                newSrc = newSrc.substring(0, sessionindex - 1) + newSrc.substring(queryindex);
            }
            oldSrc = newSrc;

        }

        return oldSrc;

    }


    /**
     * Same walk as insertValues, but each frame src goes through unencodeSrc.
     */
    protected void removeValues(WnHtmlElement rootElement) 
    {
            Enumeration children = rootElement.getChildrenEnum();

            while (children.hasMoreElements()) 
            {

                WnHtmlElement curchild = (WnHtmlElement)children.nextElement();

                // frame element
                if (curchild.getClassType() == 540)
                {
                    String theSrc = ((WnHtmlFrameElement) curchild).getSrc();
                    theSrc = unencodeSrc(theSrc);         
                    ((WnHtmlFrameElement) curchild).setSrc(theSrc);
                }

                removeValues(curchild);
            }
    }

} // WnNullFilter
