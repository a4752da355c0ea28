package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WHeadMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Datagroup bridge that adds the choice group JavaScript to a form.
 *
 */
public class DrDtH4DatagroupCBridge 
    extends DrDtH4GroupCBridge 
    implements IDrDatagroupCBridge 
{
    public static final String COPYRIGHT =
            "(C) Copyright IBM Corp. 2000-2002";

    /** Tracing flag */
    private static final boolean TRACEIT = false;

    // used lazy instantiation of strBuff in "addDisableChildrenJS(form, renderer)" method
    private static StringBuffer strBuff=null;
    
    /**
     * The runtime variant resolves this path through CmResourceSupplier for the user's locale. The
     * other variant links it relative to ".".
     */
    private static final String CHOICEGROUPS_JSFILE = "/html/js/choiceGroups.js";

    /*
     * Default public constructor.
     */
    public DrDtH4DatagroupCBridge () {
        super();
    }

    /**
     * A method for adding to the page the javascript required for
     * control of each descendent of a choice group on an HTML page.
     */
    public void addDisableChildrenJS(WForm form) 
    {
        AWMarkup functions = new WHeadMarkup();
        // This produces <script src="./html/js/choiceGroups.js"></script>.
        functions.setMarkup("<script src=\"."+ CHOICEGROUPS_JSFILE +"\"></script>", new RendererInfo(RendererInfo.HTML_ALL));
        ((WContainer)form).add(functions);
                                                               
    }
    
    /**
     * A method for adding to the page (at runtime) the javascript required for
     * control of each descendent of a choice group on an HTML page. 
     * 
     * @param form  The form associated with the runtime application
     * @param renderer The instance of the DrRenderer in which this datagroup creation takes place
     */
    public void addDisableChildrenJS(WForm form, DrRenderer renderer) 
    {
        // load the JS file the first time it is needed
        if ( strBuff == null )
        {
            // strBuff is static and shared by every instance. Once it loads, the locale of the
            // first renderer decides the script for all later forms.
            inLineJSFile( renderer );
        }
        
        // If loading failed, nothing is added, and the next call tries again.
        if ( strBuff != null ) {
            AWMarkup functions = new WHeadMarkup();
            functions.setMarkup(strBuff.toString(), new RendererInfo(RendererInfo.HTML_ALL));
            ((WContainer)form).add(functions);
        }
    }
    
    private void inLineJSFile(DrRenderer renderer)
    {
        InputStreamReader isReader = null;
        InputStream iStream = null;
        BufferedReader bReader = null;
        
        // Cleared first so that every early return leaves the cache empty.
        strBuff = null;
        
        if (renderer != null)
        {
          URL jsURL = CmResourceSupplier.getResource(CHOICEGROUPS_JSFILE , ((UserContext)(renderer.getUser())).getLocale());
          if (jsURL != null)
          {
            try
            {
              iStream = jsURL.openStream();
            }
            catch (IOException ioex)
            {
              // If the stream cannot be opened, the cache stays null.
              return;
            }
            
            isReader = null;
            if (null != iStream)
            {
              isReader = new InputStreamReader( iStream  );
              bReader = new BufferedReader(isReader);
              String line;
              try
              {
                strBuff = new StringBuffer();
                line = bReader.readLine();
                // Lines are joined without line breaks, so the script file must not depend on
                // them; a // comment would swallow the code after it.
                strBuff.append("<SCRIPT lang=\"javascript\">");
                while ( line != null )
                {
                  strBuff.append(line);
                  line = bReader.readLine();
                }
                strBuff.append("</SCRIPT>");
                bReader.close();
              }
              catch (IOException ioe2) 
              {
                // A read failure discards any partial content.
                strBuff = null;
              }
              iStream = null;
            }
              
            iStream = null;
            jsURL = null;
          }
        }
    }
}
