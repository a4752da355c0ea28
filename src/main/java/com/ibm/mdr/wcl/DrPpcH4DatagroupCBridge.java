/*
 * Adds client-side JavaScript to a form so that a page script can fill in an action field and
 * submit the form. The script text is built once per instance and cached. Each call then wraps it
 * in a new head markup that renders for all HTML kinds and adds it to the form. The overload that
 * takes a renderer ignores it and does the same thing.
 */
package com.ibm.mdr.wcl;

import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;

/**
 * default JavaBean to render a aui element DataGroup to HTML 4.0.
 */
public class DrPpcH4DatagroupCBridge
    extends DrPpcH4GroupCBridge
    implements IDrDatagroupCBridge  {

    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 2000-2002";

  /**
   * Built on the first call and reused afterwards; two calls on the same form add the script
   * twice.
   */
  protected StringBuffer sbScript = null;
  // override this to add more javascript if needed
  public void addDisableChildrenJS( WForm form ){
    AWMarkup script = new WHeadMarkup();
    if( sbScript == null ) {
      sbScript = new StringBuffer();
      sbScript.append( "<script>");
      // Returns the first form when no name is given. Otherwise it checks the forms by index until
      // one matches the name; it returns null when it runs past the last form.
      sbScript.append( "function findForm( sName ){");
      sbScript.append( "   var bStop = false;");
      sbScript.append( "   var iCount = 0;");
      sbScript.append( "   var oForm;");
      sbScript.append( "   if(sName==null){ return document.forms[0]; }");
      sbScript.append( "   while( !bStop ){");
      sbScript.append( "      oForm = document.forms(iCount);");
      sbScript.append( "      if(oForm == null ){");
      sbScript.append( "         bStop = true;");
      sbScript.append( "      }else{");
      sbScript.append( "         if( oForm.name == sName ){");
      sbScript.append( "            bStop = true;");
      sbScript.append( "         }");
      sbScript.append( "      }");
      sbScript.append( "      iCount++;");
      sbScript.append( "   }");
      sbScript.append( "   return oForm;");
      sbScript.append( "}");              
      // Finds an element by name within one form in the same way, returning null if none matches.
      sbScript.append( "function findInputElement( oForm, sName ){");
      sbScript.append( "   var bStop = false;");
      sbScript.append( "   var iCount = 0;");
      sbScript.append( "   var oEle;");
      sbScript.append( "   while( !bStop ){");
      sbScript.append( "      oEle = oForm.elements(iCount);");
      sbScript.append( "      if(oEle == null ){");
      sbScript.append( "         bStop = true;");
      sbScript.append( "      }else{");
      sbScript.append( "         if( oEle.name == sName ){");
      sbScript.append( "            bStop = true;");
      sbScript.append( "         }");
      sbScript.append( "      }");
      sbScript.append( "      iCount++;");
      sbScript.append( "   }");
      sbScript.append( "   return oEle;");
      sbScript.append( "}");              
      // Sets the named element to actionValue and records actionName in the 'wclhidden' element,
      // then submits. Returns false, so a link or button that calls it does not also run its
      // default action.
      sbScript.append( "function doSubmit(formName, actionName, actionValue){ ");
      sbScript.append( "  var form = findForm(formName);");
      sbScript.append( "  if(form){ ");
      sbScript.append( "     var oEle = findInputElement(form, actionName);");
      sbScript.append( "     if( oEle ){ oEle.value=actionValue; }");
      sbScript.append( "     oEle = findInputElement(form, 'wclhidden');");
      sbScript.append( "     if( oEle ){ oEle.value=actionName; }");
      sbScript.append( "     form.submit();   ");
      sbScript.append( "   } ");
      sbScript.append( "   return false;");
      sbScript.append( " }      ");
      sbScript.append( "</script>");
    }
    script.setMarkup(sbScript.toString(),new RendererInfo( RendererInfo.HTML_ALL ) );
		((WContainer)form).add( script );
  }

  /**
   * The renderer is not used; the overload exists so callers that pass a renderer get the same
   * script.
   */
  public void addDisableChildrenJS( WForm form, DrRenderer renderer ) {
    addDisableChildrenJS( form );
  }  

}
