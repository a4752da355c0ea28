package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmException;
import com.ibm.mdr.DrWebEvent;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;

/** 
 * The main handler for the Web Navigator Preview Utility.
 * This consumer listens for the panelReady event then launches a web browser 
 * to display the output of the rendition
 */
public class WnPreviewConsumer implements IDrWebConsumer, WnDefines {

  private static String getCopyright()
  {
   return "(C)Copyright IBM Corp. 2000, 2001";
  }

  /**
   *  used to signify an OS that cannot be determined
   */
  static public final int UNKNOWN = 0;

  /**
   *  used to signify OS as win95
   */
  static public final int WIN95   = 1;

  /**
   *  used to signify OS as win98
   */
  static public final int WIN98   = 2;

  /**
   *  used to signify OS as win ME
   */
  static public final int WINME   = 3;

  /**
   *  used to signify OS as win nt
   */
  static public final int WINNT   = 4;

  /**
   *  used to signify OS as win 2000
   */
  static public final int WIN2K   = 5;

  /**
   *  used to signify OS as os2
   */
  static public final int OS2     = 6;

  /** 
   *  used to signify OS as AIX
   */
  static public final int AIX     = 7;

  /** 
   *  used to signify OS as Solaris
   */
  static public final int SOLARIS = 8;

  /** 
   * used to signify OS as Linux
   */
  static public final int LINUX   = 9;

  /** 
   * determines which OS is currently being used
   */
  static public final int OS_TYPE = getOSType();

  //  directory where preview files are written
  private static final String PREVIEW_PATH =
    new StringBuffer().append( File.separator ).append( "preview" ).toString();

  /**
   * Runs once at class load. PREVIEW_PATH is File.separator + "preview", a directory at the
   * filesystem root. Any failure here is only printed, and loading of the class continues.
   */
  static
  {
    try
    {
      File oPreviewDir = new File( PREVIEW_PATH );

      if( !oPreviewDir.exists() )
      {
        System.err.println( "The preview directory does not exist. Attempting creation." );
        oPreviewDir.mkdirs();
        System.err.println( "Success." );
      }
    }
    catch( Exception ex )
    {
      System.err.println( "Could not create preview directory!" );
      ex.printStackTrace();
    }
  }

  /**
   * Shared by all instances, so the object pool is set up only by the first constructor after the
   * class loads.
   */
  protected static boolean bObjPoolInited = false;

  //non-common seg classes to be pooled by this renderer
  private final static String[] listOfPoolableClasses =
  {
    "com.ibm.webnav.html32.WnHtmlGenericElement"
    , "com.ibm.webnav.html32.WnHtmlGenericRootElement"
  };

  protected com.ibm.webnav.ui.WnUser user = null;

  public WnPreviewConsumer( com.ibm.webnav.ui.WnUser user )
  {
    this.user = user;
    if( !bObjPoolInited )
    {
      // The flag is set before setup runs, so a setup that throws is not retried by later
      // instances.
      bObjPoolInited = true;
      try
      {
        //force load in case it wasn't
        Class.forName( "com.ibm.webnav.ui.WnObjectPool" );
        com.ibm.webnav.ui.WnObjectPool.setFactor( 3 );
        com.ibm.webnav.ui.WnObjectPool.setEventFiringMode( false );
        for( int ii = 0; ii < listOfPoolableClasses.length; ii++ )
        {
          //register classes that are poolable
          com.ibm.webnav.ui.WnObjectPool.registerClass( listOfPoolableClasses[ii].trim() );
        }
      }
      catch( Exception ex )
      {
        ex.printStackTrace();
      }
    }
  }

  public void disposeCalled( IDrWebRenderer thisRenderer )
  {
    return;
  }

  /**
   * Called when the browser's window is closed; nothing is done here.
   */
  public void closeRendererContainerWindow( final IDrWebRendererContainer oRenderContainer )
  {
    return;
  }

  protected static int iCounter = 0;

  /**
   * Invoked when a renderer should display it's panel. In this implementation,
   * the panel is written to the hard drive and the registered web browser is invoked.
   * @param  oRender  The renderer to work with.
   */
  public void panelReady( final IDrWebRenderer oRender )
  {
    final String tmpstr = "auimlPanel.html";
    String filename = tmpstr;
    try
    {
      // Cycles the file names so at most 9999 preview files accumulate. Increments 1 to 9998 give
      // auimlPanel1 to auimlPanel9998; the next reaches 9999, resets to 0 and gives auimlPanel0.
      // Older files are then overwritten.
      iCounter++;
      if(1000*10-1 == iCounter)
      {
        iCounter = 0;
      }
      filename = new StringBuffer().append("auimlPanel")
        .append(iCounter)
        .append(".html").toString();
    }
    catch(NullPointerException npe)
    {
      // Falls back to the fixed name auimlPanel.html.
      filename = tmpstr;
    }
    catch(ClassCastException cce)
    {
      filename = tmpstr;
    }

    FileOutputStream oPanelStream = null;
    OutputStreamWriter oWriter = null;


    // Final so the worker thread below can capture it.
    final URL mURL;
    try
    {
         final File tmpFile = new File(PREVIEW_PATH, filename);

         oPanelStream = new FileOutputStream( tmpFile );
         // Encodes the page as UTF-8 explicitly instead of using the platform default charset.
         oWriter = new OutputStreamWriter( oPanelStream, "UTF-8" );
         oWriter.write( oRender.getWebPage( new DrWebEvent() ).toString());

         // Closed before the URL is handed to the browser, so the file content is complete when it
         // is opened.
         oWriter.close();
         
         mURL = tmpFile.toURL();
    }
    catch( IOException eIO )
    {
      System.err.println(
        new StringBuffer().append( "WnPreviewConsumer.panelReady:  IOException writing File " )
                          .append(filename)
                          .toString() );
      eIO.printStackTrace();
      // No browser is launched when the page could not be written.
      return;
    }

    //
    //  launch browser with the written page
    // This is done in a worker thread in case the command blocks
    //
    Thread worker = new Thread()
    {
       public void run()
       {
         try
         {
           launchBrowser( mURL );
         }
         catch( CmException eG )
         {
           System.err.println(
             new StringBuffer().append( "WnPreviewConsumer.panelReady:  Exception launching browser for " ).append( mURL ).toString() );
           eG.printStackTrace();
         }
       }
    }; //worker
    worker.start();
  } //panelReady()

  /**
   * Indentifies which OS the JVM is running on.
   * @return returns an int representing the OS being used
   */
  public static int getOSType()
  {
    // Windows names are matched case-sensitively and in this order. A name matching none of the
    // patterns, including any Windows release not listed, stays UNKNOWN.
    String sOSname = System.getProperty( "os.name" );

    int iPos = 0;
    int iOSType = UNKNOWN;

    //check for win systems
    if( ( iPos = sOSname.indexOf( "95" ) ) >= 0 )
      iOSType = WIN95;
    else if( ( iPos = sOSname.indexOf( "98" ) ) >= 0 )
      iOSType = WIN98;
    else if( ( iPos = sOSname.indexOf( "98SE" ) ) >= 0 )
      iOSType = WIN98;
    else if( sOSname.indexOf( "NT" ) >= 0 )
      iOSType = WINNT;
    else if( ( iPos = sOSname.indexOf( "2000" ) ) >= 0 )
      iOSType = WIN2K;
    else if( ( ( iPos = sOSname.indexOf( "ME" ) ) >= 0 )
             || ( ( iPos = sOSname.indexOf( "Me" ) ) >= 0 ) )
      iOSType = WINME;
    else
    {
      // Upper-cased only for the non-Windows checks, so "Linux" and "LINUX" both match.
      String sUpperOSName = sOSname.toUpperCase();

      if( ( iPos = sUpperOSName.indexOf( "AIX" ) ) >= 0 )
        iOSType = AIX;
      else if( ( iPos = sUpperOSName.indexOf( "LINUX" ) ) >= 0 )
        iOSType = LINUX;
      else if( ( iPos = sUpperOSName.indexOf( "SOLARIS" ) ) >= 0 )
        iOSType = SOLARIS;
      else if( ( ( iPos = sUpperOSName.indexOf( "OS2" ) ) >= 0 )
               || ( ( iPos = sUpperOSName.indexOf( "OS/2" ) ) >= 0 ) )
        iOSType = OS2;
    }

    return iOSType;
  } //getOSType()

  /**
   * Launches a browser to display the rendition.
   * @param  filePath  the URL of the written rendition
   */
  public static void launchBrowser( URL filePath ) throws CmException
  {
    String cmd = null;

    // OS_TYPE is computed once when the class is initialized.
    switch( OS_TYPE )
    {
      case WIN95:
        cmd = new StringBuffer().append( "start " ).append( filePath ).toString();
        break;

      case WIN98:
      case WINME:
        cmd = new StringBuffer().append( "start " ).append( filePath ).toString();
        break;

      case WINNT:
      case WIN2K:
        // On NT and 2000, start is a built-in of the cmd shell, so it is run through cmd /c. For
        // 95, 98 and ME the string is passed as it is.
        cmd = new StringBuffer().append( "cmd /c start " ).append( filePath ).toString();
        break;

      case OS2:
        cmd = new StringBuffer().append( "cmd /c start netscape " )
                                .append( filePath )
                                .toString();
        break;

      default:
        // Covers UNKNOWN, AIX, SOLARIS and LINUX. It needs a netscape executable on the path.
        cmd = new StringBuffer().append( "netscape " ).append( filePath ).toString();
    } //switch( OS_TYPE )

    // Runtime.exec(String) splits the command on whitespace, so the URL must form a single token.
    execCommand( cmd );
  }

  /**
   * Executes a specified command while throwing an exception if one arises.
   * @param  cmd  the string contain the desired command
   */
  public static void execCommand( String cmd ) throws CmException
  {
    String error = null;
    Process tmpProcess;
    BufferedInputStream b = null;
    try
    {
      // Blocks the calling thread until the process exits. The exit code is not consulted; only
      // error output decides failure.
      tmpProcess = Runtime.getRuntime().exec( cmd );
      b = new BufferedInputStream( tmpProcess.getErrorStream() );
      tmpProcess.waitFor();
      if( b != null )
      {
        // Counts only the bytes readable without blocking after the process exited. With 800 bytes
        // pending, 512 are read in a single call.
        int bNumBytes = b.available();
        if( bNumBytes > 0 )
        {
          byte[] errArray =
            new byte[512]; //at most this much of the error output is reported
          int errorByteCount = b.read( errArray, 0, Math.min( errArray.length, bNumBytes ) );

          if( errorByteCount > 0 )
            error = new String( errArray, 0, errorByteCount );
        }
        b.close();
        b = null;
      }
    }
    catch( Exception ee )
    {
      // Any failure, including an interrupted wait, is wrapped in a CmException.
      throw new CmException( ee );
    }
    if( error != null )
    {
      throw new CmException( error );
    }
    tmpProcess = null;
  }
}
