/*
 * Shows the output of a custom ElementRenderer inside the page. init asks the renderer to render
 * the element by name, reads the returned Reader fully into a buffer, and registers the element
 * with the renderer's state manager. out then appends that buffer as is. updateState passes
 * submitted values back to the renderer's storeValue. The constructor only stores the renderer, so
 * content is filled only once init has been called.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.ElementRenderer;
import com.ibm.aui.RendererException;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.framework.ElementManager;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.io.Reader;

/**
* Element whose content is produced by a custom ElementRenderer.
*/

public class WnMetaCustomElement extends WnHtmlElement {

  /**
   * Reader returned by the renderer; it is kept after readContent has drained it and dropped in
   * destroy.
   */
  private Reader reader;
  private ElementRenderer renderer;
  /**
   * Only set and read through its accessors, and cleared in destroy.
   */
  private ElementManager manager;
  /**
   * Full text drained from the reader by init, written verbatim by out.
   */
  private StringBuffer content;
  
  public static final boolean debugMe = false;

// Copyright information.
	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}


/**
* WnMetaCustomElement constructor.
*/

  public WnMetaCustomElement(WnWebHelper webHelper,
   				  		  CmDataElement data,
   						  ElementRenderer customRenderer) {
    super(webHelper, data);
    setRenderer(customRenderer);
  }

/**
* Common initializer
*/
 
  public void init() {
  	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "\tWnMetaCustomElement.init");
	CmDataElement cmData = getDataElement();
	try {
	  // Registration with the state manager happens whether or not a renderer is set, but it is
	  // skipped when the render call or the cast throws.
	  if (null != getCustomRenderer()) {
		// The render result is cast to Reader, so a renderer returning another type throws
		// ClassCastException, which the catch below handles.
		setReader((Reader) (getCustomRenderer().render(((CmElement) cmData).getName(), cmData.getRenderer())));
		content = readContent(getReader());
	  }
	  else
	  	if (UtTrace.isWarningTraceEnabled())
			WnDebug.wnLog(4, (null != dataElement) ? dataElement.getUser() : null, "\tWnMetaCustomElement.init - null renderer");
	  ((WnWebRenderer) cmData.getRenderer()).getStateManager().registerCustomComponent(((CmElement) cmData).getName(), this);
	} catch (Exception ex) {
		// Failures are logged and printed, not rethrown, so page building continues with content
		// left as it was.
		if (UtTrace.isWarningTraceEnabled())
			WnDebug.wnLog(4, (null != dataElement) ? dataElement.getUser() : null, "\tWnMetaCustomElement.init", ex);
		ex.printStackTrace();
	}
  }
  
  /**
  * 
  * Call with indent level of 0
  */
   
  public void out(StringBuffer sbOut) {
  	out(sbOut, 0);
  }
	
  /**
   * Writes one indent and then the buffered text without HTML encoding; a hidden element writes
   * nothing.
   */
  public void out(StringBuffer sbOut, int indent) {
  	if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(2, (null != dataElement) ? dataElement.getUser() : null, "WnMetaCustomElement.out()");
	if (!isShown())
		return;
	indent(sbOut, indent);
	sbOut.append(content);
  }
    
  private static final int BLOCK_SIZE = 4096; 

/**
* Read content from Reader into a StringBuffer
*
* @param r the reader to drain
*
* @return StringBuffer
*/
    
  private StringBuffer readContent(Reader r) {
    // Reads up to 4096 chars per call until -1; for example, 10000 chars arriving in full blocks
    // take reads of 4096, 4096 and 1808.
    StringBuffer sb = new StringBuffer(BLOCK_SIZE*4);
    char[] buf = new char[BLOCK_SIZE];
    boolean done = false;
    int count = 0;
    // A null reader gives an empty buffer, never null.
    if (null == r) {
/* Just return here */
    } else {
      try {
		while (!done) {
		  count = r.read(buf, 0, buf.length);
		  if (count == -1)
			done = true;
		  else
			sb.append(buf, 0, count);
		}
	  } catch (Exception ex) {
  		// On a read error the text gathered so far is kept and returned.
  		if (UtTrace.isWarningTraceEnabled())
			WnDebug.wnLog(4, null, "\tWnMetaCustomElement.readContent", ex);
	  }
    }

    return sb;
  }

   
/**
* Destructor
*/
  public void destroy() {
  	setReader(null);
  	setManager(null);
	setRenderer(null);
	content = null;
	super.destroy();
  }

    
/**
* Setters 
*/

  public void setReader(Reader newReader) {
  		reader = newReader;
  }
  

  public Reader getReader() {
  		return reader;
  }

  public void setManager(ElementManager newManager) {
  		manager = newManager;
  }
  

  public ElementManager getManager() {
  		return manager;
  }


  public void setRenderer(ElementRenderer newRenderer) {
  		renderer = newRenderer;
  }

/**
* Getter
*/
  
  public ElementRenderer getCustomRenderer() {
    return renderer;
  }
  
/**
* Update state by storing the new value in the custom renderer
* 
* @return boolean true if the value was stored.
*
* @see ElementRenderer#storeValue
*/

  public boolean updateState(WnWebRenderer rend, String sNewState, int idAction)
		throws CmException {
    if (UtTrace.isDiagnosticTraceEnabled())
		WnDebug.wnLog(2, (null != rend) ? rend.getUser() : null,
				"WnMetaCustomElement.updateState sNewState=***" + sNewState + "***");
    try {
         // Only RendererException is turned into a false result; any other exception propagates to
         // the caller.
         getCustomRenderer().storeValue(sNewState);
    } catch (RendererException ex) {
    	
    	if (UtTrace.isWarningTraceEnabled())
			WnDebug.wnLog(4, null, "\tWnMetaCustomElement.updateState", ex);
			
		return false;
    }
    
    return true;
  }

    
/**
* Get class type
*/
    public int getClassType() {
    	return 560;
    }
	
/**
*  The default is to not allow any children.
*
* @return boolean true if this is a valid parent for type
*/
	protected boolean isChildAllowed(WnHtmlElement webElement) {
		// The custom content is a leaf, so no child element is accepted.
		return false;
	}
}
