/*
 * Picks how a choice element is turned into HTML. When both the ROWS and COLUMNS style properties
 * are set, a new grid mediator builds it; otherwise the helper builds it directly. A rendering
 * hint asking for a separate caption makes the helper receive a fresh, empty collection element to
 * fill instead of a single tree.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 * Tag mediator class for the 'choice' tag.
 * 
 */
public class WnChoiceTagMediator extends WnTagMediator {
    private static String getCopyright() {
        return "(C)Copyright Example Software 2000, 2001";
    }

    public WnWebElement build( CmDataElement el, WnWebHelper wwh, WnWebRenderingHint hint ) {
          if (UtTrace.isDiagnosticTraceEnabled())
        {
          WnDebug.wnLog(2, null, 
          "WnChoiceTagMediator.build() called.");
        }

       CmChoiceElement choiceEl = (CmChoiceElement)el;
       // Each property reads -1 when the style does not set it.
       int rows    = (int)(((CmDataElement)choiceEl).getIntStyleProperty("ROWS",    -1));
       int columns = (int)(((CmDataElement)choiceEl).getIntStyleProperty("COLUMNS", -1));

       // Both values must be set for the grid path. For example, rows=3 with no COLUMNS gives
       // columns=-1, which falls through to the default path.
       if (rows != -1 && columns != -1)
       {
          if (UtTrace.isDiagnosticTraceEnabled())
          {
            WnDebug.wnLog(2, null, 
            "WnChoiceTagMediator.build() GridLayout detected.");
            WnDebug.wnLog(2, null, 
            "WnChoiceTagMediator.build() rows=" + rows + " cols=" + columns);
          }   
          return (new WnChoiceGridMediator()).build(el, wwh, hint);
       }
       else  //default handling behavior
       {
          // A null hint, or a caption mode other than the separate value, takes the plain create
          // path.
          WnHtmlRenderingHint rh = (WnHtmlRenderingHint)hint;
          if (rh != null)
          {
             String captionMode = (String) rh.getHint(WnHtmlRenderingHint.KEY_CAPTION);
             
             //caption separate
             if (captionMode != null && captionMode.equals(WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE))
             {
               return wwh.createWithSeperateCaption(el, wwh, new WnMetaCollectionElement());
             }
             else
             {
               return wwh.create(el, wwh);
             }
          }
          else
          {
            return wwh.create(el, wwh);
          }
       }
       
    }
}
