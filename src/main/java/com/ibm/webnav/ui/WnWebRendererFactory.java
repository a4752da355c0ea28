package com.ibm.webnav.ui;

import com.ibm.aui.DataDefinition;
import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;
import com.ibm.aui.RendererFactory;
import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.ui.util.UtTrace;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**<p>
 * WnWebRendererFactory creates the renderer objects and the renderer
 * containers of the webnavigator HTML32 renderer.
 * </p><p>
 * The factory keeps the user session (CmUser), the consumer, the renderer
 * manager and the data definitions (panels) of the renderers it created.
 * Once destroyed, it refuses to create further renderers.
 * </p>
 */

public class WnWebRendererFactory implements RendererFactory, WnDefines
{
  /**
   * @semantics returns the copyright text
   * @return the copyright string 
   */
  private static String getCopyright()
  {
    return ( "(C)Copyright IBM Corp. 2000, 2001" );
  }

  protected CmUser user = null;
  protected IDrWebConsumer consumer = null;
  protected WnWebRendererContainer defaultContainer = null;
  /**
   * Values for outputType. The default 0 equals STRINGBUFFER. Nothing in this class checks that a
   * value set later is one of these.
   */
  public final static int STRINGBUFFER = 0;
  public final static int HTML_JEDITORPANE = 1;
  public final static int HTML_STATE_TREE = 2;
  protected int outputType = 0;
  protected Hashtable panels = new Hashtable();
  protected boolean bDestroyed = false;
  private static int tempFileCtr = 0;
  
  /**
   * @semantics the manager that keeps track of the renderers created by
   * this factory.
   */
  public WnRendererManager rendererManager = null;
  /**   
   * Reference to the Interactive Preview Consumer
   */ 
  public WnInteractivePreviewConsumer m_InteractivePreviewConsumer = null;
  
  /**
   * Constructor method for WnWebRendererFactory.
   * Creates a new WnUser as user session, a new renderer manager, the
   * default renderer container and a preview consumer for the user.
   */
  public WnWebRendererFactory()
  {
    try
    {
      // The same WnUser becomes the session and the preview consumer's user, so both see one
      // locale and one back-reference to this factory.
      WnUser cmuser = new WnUser();
      // setUser comes first because it also registers this factory with the session, and the catch
      // blocks log via getUser().
      setUser (cmuser);
      this.rendererManager = new WnRendererManager(); 
      // The container is built from the manager, so the manager must exist first; swapping these
      // lines would pass null.
      this.defaultContainer = new WnWebRendererContainer ( this.rendererManager );
      this.setConsumer ( new WnPreviewConsumer (cmuser) );
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }
  /**
   * @semantics this constructor initializes a new WnWebRendererFactory
   * with a new renderer manager.
   */
  public WnWebRendererFactory ( CmUser cmuser, IDrWebConsumer consumer, 
  int outputType )
  {
    // Each factory built this way gets its own manager and so does not share renderers with other
    // factories.
    this ( cmuser, consumer, outputType, new WnRendererManager() );  
  }

  public WnWebRendererFactory ( CmUser cmuser, IDrWebConsumer consumer, 
  int outputType, WnRendererManager renderer_manager )
  {
    try
    {
      setUser ( cmuser );
      this.consumer = consumer;
      this.outputType = outputType;
      this.rendererManager = renderer_manager; 
      // The container must be created after the assignment above so it holds the caller's manager.
      this.defaultContainer = new WnWebRendererContainer ( rendererManager );
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }
  /**
   * @semantics creates a new RendererContainer and returns it.
   * @return the new created RendererContainer or null, if the factory
   * has been destroyed or an error occurs during creation.
   */
  public RendererContainer createRendererContainer()
  {
    // Unlike createRenderer, a destroyed factory yields null here rather than an exception.
    if ( this.bDestroyed == true )
      {
        return null;
      }
    try
    {     
      WnWebRendererContainer wnRenderContainer = 
                new WnWebRendererContainer ( this.rendererManager );
      return wnRenderContainer;
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
      return null;
    }
  }
  /**
   * @semantics disposes the given RendererContainer. If it is the default
   * container, the factory no longer keeps it as default.
   * @param container the RendererContainer to be disposed
   */
  public void destroyRendererContainer(RendererContainer container)
  {   
    try
    {
      // The default is dropped before dispose, so a later createRenderer with a null container
      // passes null on to the renderer.
      if ( container == this.defaultContainer )
        defaultContainer = null;
      ( ( WnWebRendererContainer )container ).dispose();
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }    
  /**
   * @semantics creates a renderer from the given strings using the given
   * locale and the default rendererContainer.
   * @return the renderer created from the given parameters
   */
  public Renderer createRenderer ( String dataDefinition, String name, 
  Locale locale ) throws RendererException
  {
    return createRenderer ( dataDefinition, name, locale, null );
  }
  /**
   * creates a renderer from the given strings using the given locale
   * and the given rendererContainer.
   * @return the renderer created from the given parameters
   */
  public Renderer createRenderer ( String dataDefinition, String name, 
  Locale locale, RendererContainer container ) throws RendererException
  {
    return createRenderer ( dataDefinition, name, locale, container, ( Properties )null );
  }

  public Renderer createRenderer ( String dataDefinition, String name, 
  Locale locale, RendererContainer container, Properties properties ) 
  throws RendererException
  {
    // This check sits outside the try, so this exception reaches the caller unwrapped.
    if ( bDestroyed )
      throw new RendererException ( 
             "Cannot create a new renderer, the factory has been destroyed, probably due to user logout or timeout" );
    try
    {
      // A null container means the default container.
      if ( container == null )
        {
          container = this.defaultContainer;
        }
      WnWebRenderer renderer = new WnWebRenderer ( dataDefinition, 
               name, locale, this, 
               ( WnWebRendererContainer )container, properties);
      if ( renderer == null )
        throw new RendererException ( "Error occurred creating Renderer" ); 
      // The renderer constructor still receives the original properties. Only setProperties gets
      // the empty set, so the renderer never keeps null.
      if ( properties == null )
        properties = new Properties();
      renderer.setProperties ( properties );
      // Registering with the manager and the panel table happens only after construction succeeds,
      // so a failed renderer leaves no trace.
      rendererManager.addRenderer ( renderer );
     
      // Panels are keyed by root element name, so a second panel with the same name replaces the
      // first.
      addPanel ( ( CmDataDefinition )renderer.getDataDefinition() );
      return renderer;
    }
    catch(Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
      // Every failure, including the RendererException above, is wrapped, so callers see one
      // exception type.
      throw new RendererException ( e, "" );
    }
  }

  public Renderer createRenderer ( Reader reader, Reader configReader, String dataGroupName, 
  Locale locale ) throws RendererException 
  {
    return createRenderer (reader, configReader, dataGroupName, locale, null);
  }
  
  /**
   * creates a renderer with the given name and the given DataDefinition Reader
   * using the given locale and the given rendererContainer.
   * @return the renderer created from the given parameters
   */
  public Renderer createRenderer (Reader reader, Reader configReader, 
  String dataGroupName, Locale locale, RendererContainer container ) 
  throws RendererException 
  {
    return createRenderer (reader, configReader, dataGroupName, locale, 
                           container, ( Properties )null );
  }
  
  /**
   * creates a renderer with the given name and the given DataDefinition Reader
   * using the given properties and locale and the given rendererContainer.
   * If no locale is given, the default locale is used.
   * @return the renderer created from the given parameters
   */
  public Renderer createRenderer ( Reader reader, Reader configReader, 
  String dataGroupName, Locale locale, RendererContainer container, 
  Properties properties ) throws RendererException 
  {
    if ( bDestroyed )
      throw new RendererException ( 
             "Cannot create a new renderer, the factory has been destroyed, probably due to user logout or timeout" );
    try
    {
      if ( container == null )
        {
          container = this.defaultContainer;
        }
      // The locale is written into the shared user session on every call, so it affects that
      // user's later renderers as well.
      if ( locale != null )
        {
          ((UserContext)getUser()).setLocale ( locale );
        }
      else
        {
          // This is the default locale of the JVM running this code.
          locale = Locale.getDefault();
          ((UserContext)getUser()).setLocale ( locale );
          if ( UtTrace.isWarningTraceEnabled() ) 
          { 
            WnDebug.wnLog ( 4, null, "\nWnWebRendererFactory.createRendererPreview: " +
                  "Locale is not specified, default Locale of the client machine\"" + locale + "\" is assumed." );
          }
        }
      WnWebRenderer renderer = new WnWebRenderer ( reader, configReader, 
               dataGroupName, locale, this, 
               ( WnWebRendererContainer )container, properties);
      if ( renderer == null )
        throw new RendererException ( "Error occurred creating Renderer" ); 
      if ( properties == null )
        properties = new Properties();
      renderer.setProperties ( properties );
      rendererManager.addRenderer ( renderer );
     
      addPanel ( ( CmDataDefinition )renderer.getDataDefinition() );
      return renderer;
    }
    catch(Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
      throw new RendererException ( e, "" );
    }
  }
  
  /**
   * <p>
   * Creates an interactive preview renderer with the given dataGroupName and
   * the given DataDefinition Reader using the given properties and locale and
   * the given rendererContainer.
   * </p><p>
   * The dataGroupName marks the data of the preview in the interactive
   * preview consumer. If properties are given, they are stored in a
   * .properties file next to the preview file.
   * </p>
   * @return the renderer created from the given parameters
   */
  public Renderer createRendererPreview (Reader reader, Reader configReader, 
  String dataGroupName, Locale locale, RendererContainer container, 
  Properties properties ) throws RendererException 
  {
    try
    {
      if ( container == null )
        {
          container = this.defaultContainer;
        }
      //Interactive Preview specific settings
      this.m_InteractivePreviewConsumer.setPreviewInteractive("true");
      
      //mark the data for interactive preview with the dataGroupName
      this.m_InteractivePreviewConsumer.setPreviewDataGroupName(dataGroupName);
     
      //the reader from which the preview data must be read
      Reader dataReader = 
        this.m_InteractivePreviewConsumer.setReader(reader);


      //store the properties next to the preview file
      if ( properties != null )
      {
          try
          {
            // Backslashes become slashes and the text after the last dot is replaced. For example,
            // "C:\tmp\panel.xml" gives "C:/tmp/panel.properties", and "/tmp/panel" gives
            // "/tmp/panel.properties".
            String al_tmpStr= new String 
               (this.m_InteractivePreviewConsumer.getPreviewCanonicalFilePath()
                                                           .replace('\\','/'));
            //Find the index of the string "."  
            int i_len =al_tmpStr.lastIndexOf(".");
            String al_tmpPropPath="";
            if(i_len != -1)
            {
              al_tmpPropPath= new String(  al_tmpStr.substring(0, i_len) + 
                                           ".properties");
            }
            else
            {
              al_tmpPropPath= new String( al_tmpStr+ ".properties");
            }
            File al_fh = new File(al_tmpPropPath);
            // try-with-resources closes the stream even when store fails.
            try ( FileOutputStream al_out = new FileOutputStream(al_fh) )
            {
              properties.store(al_out, 
                              "--Generated by the AUIML HTML32 Rendere Interactive Preview--");
            }
          }
          catch (IOException e)
          {
            //problem writing the properties file
            System.out.println
            ("\nWnWebRendererFactory.createRendererPreview: Exception caught. Error is= "+ e.getMessage());
            e.printStackTrace();
          }
      }

      if ( locale != null )
        {
          //store the locale to the user session
          ((UserContext)getUser()).setLocale ( locale );
        }
      else
        {
          //JUST in case if the Locale is NULL, then fill it up
          //with the default_locale for the machine on which we run now
          locale = Locale.getDefault();
          ((UserContext)getUser()).setLocale ( locale );
          if ( UtTrace.isWarningTraceEnabled() ) 
          { 
            WnDebug.wnLog ( 4, null, "\nWnWebRendererFactory.createRendererPreview: " +
                  "Locale is not specified, default Locale of the client machine\"" + locale + "\" is assumed." );
          }
        }
      //The Web Navigator Interactive Preview renderer
      //constructor called     
      WnWebRenderer wnRenderer = 
        new WnWebRenderer(  
                            "InteractivePreview", 
                            dataReader,            
                            configReader,          
                            dataGroupName,         
                            locale,                 
                            this,                  
                            ( WnWebRendererContainer )container, 
                            properties
                          );
    return wnRenderer;  
    }  
    catch(Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
      throw new RendererException ( e, "" );
    }
  }    
    
  /**
   * @semantics returns a new renderer for the specified DataDefinition.
   * A DataDefinition that is not a CmDataDefinition is written out as XML
   * and a renderer is created from that XML.
   * @param dataDefinition the DataDefinition specifying the UIElements that
   * will be used to render the HTML page
   * @param locale the Locale
   * @param container the RendererContainer
   * @param properties Properties for creating the renderer
   * @return a Renderer instance
   */
  public Renderer createRenderer ( DataDefinition dataDefinition, Locale locale,
                                   RendererContainer container, 
                                   Properties properties ) throws RendererException
  {
    if ( bDestroyed )
      throw new RendererException ( 
             "Cannot create a new renderer, the factory has been destroyed, probably due to user logout or timeout" );
    try
    {
      // A CmDataDefinition is used directly. Any other DataDefinition is written out as XML first.
      if ( dataDefinition instanceof CmDataDefinition )
        {
          CmDataDefinition cmdd = ( CmDataDefinition )dataDefinition;
          WnWebRenderer renderer = new WnWebRenderer (cmdd, locale, 
                                         this, ( WnWebRendererContainer )container, properties);
          if ( renderer == null )
            throw new RendererException ( "Error occurred creating Renderer" ); 
          if ( properties == null )
            properties = new Properties();
          renderer.setProperties ( properties );
          rendererManager.addRenderer ( renderer );
         
          addPanel ( cmdd );
          return renderer;
        }
      else
        {
          // 1024 is only the starting size; the writer grows as needed.
          CharArrayWriter writer = new CharArrayWriter ( 1024 );
          dataDefinition.writeXML ( writer );
          String rootElem = dataDefinition.getRootElement().getName();
        
          // The root element name becomes the data group name, and no config reader is passed.
          // This path replaces a null locale or container with the defaults.
          return createRenderer ( new CharArrayReader ( writer.toCharArray() ),
                                  null, rootElem, locale, container, properties 
                                );
        }
    }
    catch( Exception e )
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
      throw new RendererException ( e, "" );
    }
  }
  /**
   * Returns the user session of this RendererFactory.
   * @see UserContext
   * @return the user session associated with this RendererFactory 
   */
  public CmUser getUser()
  {
    return this.user;
  }   
  
  /**
   * Sets the user session for this RendererFactory
   * @param user the user session UserContext for this RendererFactory. 
   * The UserContext is commonly used by the application server to store
   * user-related data that needs to be persistent during processing of client 
   * queries.
   * @see UserContext
   */
  public void setUser(CmUser user)
  {
    try
    {
      // The field is assigned before the cast. If user is not a UserContext, the field keeps the
      // new user but the back-reference is never set.
      this.user = user;
      ( ( UserContext )user ).setRendererFactory(this);
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }   
  
  /**
   * Set the user context e.g. CmUser.  
   * This method sets the {@link UserContext} object that this RendererFactory is working with.
   * the user context is commonly used by the application server to store user-related 
   * data that needs to be persistent during processing of client queries.
   * @param user is the {@link UserContext} object that the RendererFactory
   * is working with. 
   */
  public void setUserContext(UserContext user)
  {
    try
    {
      // The cast comes first, so a context that is not a CmUser changes neither the field nor the
      // back-reference.
      this.user = ( CmUser )user;
      user.setRendererFactory(this);
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }  
  
  /**
   * Returns the user context that this RendererFactory is working with
   * @return the {@link UserContext} object that this RendererFactory
   * is working with.
   * @see UserContext
   */
  public UserContext getUserContext()
  {
    return this.user;
  }
  
  /**
   * Returns the IDrWebConsumer consumer which is used by the RendererFactory
   * @return the IDrWebConsumer consumer which is used by the RendererFactory
   */
  public IDrWebConsumer getConsumer()
  {
    return consumer;
  }
  
  /**
   * Sets the IDrWebConsumer consumer for this RendererFactory instance. 
   * @param consumer the consumer for this RendererFactory instance
   */
  public void setConsumer(IDrWebConsumer consumer)
  {
    this.consumer = consumer;
  }
  
  /**
   * returns the output type
   * @return the output type
   */
  public int getOutputType()
  {
    return outputType;
  }
  
  /**
   * sets the output type
   * @param type the output type
   */
  public void setOutputType(int type)
  {
    outputType = type;
  }
  
  /**
   * Adds the specified CmDataDefinition to the panels created by the
   * renderers, keyed by the name of its root element.
   * @param dataDefinition the CmDataDefinition of the panel
   */
  public void addPanel ( CmDataDefinition dataDefinition )
  {
    try
    {
      // Hashtable rejects a null key or value. That error, like one after destroy has set panels
      // to null, is only logged.
      String panelID = ( ( CmDataElement )dataDefinition.getRootElement() ).getName();
      panels.put ( panelID, dataDefinition );
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }  
  
  /**
   * Removes the specified CmDataDefinition from the panels created by the
   * renderers.
   * @param dataDefinition the CmDataDefinition of the panel
   */
  public void removePanel ( CmDataDefinition dataDefinition )
  {
    try
    {
      // Removal is by name only, so this removes whichever panel currently holds that root name.
      String panelID = ( ( CmDataElement )dataDefinition.getRootElement() ).getName();
      panels.remove ( panelID );
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }  
    
  /**
   * destroys the factory: releases the user, the consumer, the panels,
   * the default container and the renderer manager. Afterwards no
   * renderers can be created any more.
   */  
  public void destroy() 
  {
    try
    {
      // A second call returns at once, so destroy can be called repeatedly.
      if ( bDestroyed )
        return;
      // The flag is set first so creation methods refuse from this point on. The references below
      // are only dropped; nothing is disposed here.
      this.bDestroyed = true;
              
      user = null;
      
      consumer = null;
      
      if ( panels != null )
        {
          panels.clear();
          panels = null;
        }  
     
      defaultContainer = null;
      // After destroy, getRendererManager returns null.
      rendererManager = null;
    }
    catch (Exception e)
    {
      if ( UtTrace.isErrorTraceEnabled() )
        {
          WnDebug.wnLog ( 8, this.getUser(), "", e );
        }
      e.printStackTrace();
    }  
  }

  public WnRendererManager getRendererManager()
  {
    return rendererManager;
  }
}
