package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmException;
import com.ibm.mdr.IDrWebConsumer;
import com.ibm.mdr.IDrWebRenderer;
import com.ibm.mdr.IDrWebRendererContainer;
import com.ibm.ui.util.UtTrace;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;

/**
 * Implementation class for framework interaction with consumers who need to process
 * the content objects.  This class implements the interface used to process AUIML
 * on the desktop. This is running in standalone mode.
 *
 * @see IDrWebConsumer
 * @see IDrWebRendererContainer
 */
public class WnInteractivePreviewConsumer implements IDrWebConsumer, WnDefines
{

  /**
   * Returns a fixed notice string; nothing in this class reads it.
   */
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }

  /**
   * Operating system type of the client
   */
  public static final int OS_TYPE = getOSType();

  public static final String PREVIEW_HOST = "PREVIEW_HOST";
  public static final String PREVIEW_PORT = "PREVIEW_PORT";

  /**
   * A directory directly under the root, e.g. "/preview" on Unix or "\preview" at the root of the
   * current drive on Windows.
   */
  private static final String PREVIEW_PATH = new StringBuffer().append(File.separator).append("preview").toString();

  private Reader m_Reader = null;

  /**
   * file object for the auiml file.
   */
  protected File auimlFile = null;

  /**
   * host address of the preview server
   */
  protected static String hostAddress = null;

  /**
   * host port of the preview server
   */
  protected static String hostPort = null;

  private String m_PreviewDataGroupName = null;

  public BufferedReader bufferRdr = null;

  private static final boolean DEBUG = false;

  protected WnUser user = null;

  static 
  {     
    // Host falls back to the loopback address when the system property is not set.
    hostAddress = System.getProperty(PREVIEW_HOST);
    if (null == hostAddress)
      hostAddress = "127.0.0.1";

    // Port lookup order: PREVIEW_PORT, then UnityToolkit.PreviewPort, then "8080". The first one
    // that is set wins.
    hostPort = System.getProperty(PREVIEW_PORT);
    if(null == hostPort)
      hostPort = System.getProperty("UnityToolkit.PreviewPort");
    
    if (null == hostPort)
      hostPort = "8080";

    // The directory is created here so writeAuiml can create files in it. A failure is only
    // logged, so the class still loads.
    try
    {
      File f = new File(PREVIEW_PATH);
      if ( !f.exists() )
      {
        System.err.println("WnInteractivePreviewConsumer.static block: The preview directory does not exist! Preview mode will not work correctly!");
        f.mkdirs();
      }
    }
    catch (Exception e )
    {
      System.err.println("WnInteractivePreviewConsumer.static block: Exception caught - Could not create preview directory!");
      e.printStackTrace();
    }
  }
  /**
   * Constructor
   * 
   * @param user the WnUser instance that is the current user.
   */
  public WnInteractivePreviewConsumer(WnUser user)
  {
    this.user = user;
  }
  /*
   * sets a reader containing the AUIML document. Derived classes should cache the reader or use its contents
   * in a manner appropriate for their platform.
   * @param r the Reader containing the auiml contents
   * @return the Reader that was set
   */
  public Reader setReader(Reader r )
  {
    try
    {
      // Probes the reader. A failure is printed and the reader is still used.
      r.ready();
    }
    catch (Exception e)
    {
      System.out.println("WnInteractivePreviewConsumer.setReader: Exception caught - " + e.getMessage());
      e.printStackTrace();
    }
    // Order matters: writeAuiml drains m_Reader into the preview file. The field is then replaced
    // by a reader over that file, so callers get the copy, not the drained original.
    m_Reader = r;
    Reader rdr = writeAuiml(getPreviewDataGroupName());
    resetReader(rdr);
    return getReader();
  }
  /*
   * resets a reader containing the AUIML document. Derived classes should cache the reader or use its contents
   * in a manner appropriate for their platform.
   * @param r the Reader containing the auiml contents
   */
  public void resetReader(Reader r)
  {
    m_Reader = r;
  }
  /**
   * returns the Reader, null at initialization time.
   * @return Reader
   */
  public Reader getReader()
  {
    return( m_Reader );
  }
  /**
   * sets the current preview data group name.
   * @param name  the name of the data group to preview
   */
  public void setPreviewDataGroupName( String name )
  {
    // Every preview accessor casts user to WnPreviewUser. A plain WnUser fails with
    // ClassCastException, while a null user makes setters do nothing and getters return defaults.
    if (null != user)
      ((WnPreviewUser) user).setPreviewDataGroupName(name);
  }
  /**
   * gets the current preview data group name.
   *
   */
  public String getPreviewDataGroupName()
  {
    if (null != user)
      return( ((WnPreviewUser)user).getPreviewDataGroupName() );
    else
      return( null );
  }
  public String getPreviewInteractive()
  {
    if (null != user)
      return( ((WnPreviewUser)user).getPreviewInteractive() );
    else
      return( "false" );
  }
  public void setPreviewInteractive(String iMode )
  {
    if (null != user)
      ((WnPreviewUser)user).setPreviewInteractive( iMode );
  }
  public void setPreviewCanonicalFilePath(String f)
  {
    if (null != user)
      ((WnPreviewUser)user).setPreviewFilePath( f );
  }
  public String getPreviewCanonicalFilePath()
  {
    if (null != user)
      return( ((WnPreviewUser)user).getPreviewFilePath() );
    else
      return( null);
  }
  public void disposeCalled(IDrWebRenderer renderer){}
  /**
   * Call back to close the Subwindow. This is called by derived classes when they
   * find that there are no more objects alive within the renderer container. This
   * call back is mainly used by the renderer container to tell the consumer
   * that the sub window needs to be closed. The renderer container is destroyed by
   * the consumer outside of this call back.
   * @param container the IDrWebRendererContainer containing no objects that are
   * still running.
   */
  public void closeRendererContainerWindow(IDrWebRendererContainer container){}

  /**  
   * Call back when the window is loaded. Indicates that the user's view 
   * is ready for user interaction
   *
   * @param renderer the renderer whose panel is ready
   */
  public void panelReady(IDrWebRenderer renderer)
  {
    System.err.println("WnInteractivePreviewConsumer.panelReady");

    URL url = null;

    try
    {
      switch (getOSType())
      {
        // Windows 95, 98, ME, NT and 2000
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
          url = new URL(new StringBuffer().append("http://").append(
                                              hostAddress).append(":").append(hostPort).append("/csa/WnServlet?").append(
                                              "WnSupportsJavascript=true&").append(
                                              "WnBrowserInfo=Microsoft+Internet+Explorer:5.0:Win32&").append(
                                              "WnLocale=en_us&").append("WnFontSize=12&").append(
                                              "WnUserID=anyuser&").append("WnPassword=anypassword&").append(
                                              "loginButton=Login&").append("WnNewLogin=true&").append("WnPreview=true&").append(
                                              "WnInteractiveMode=true&").append(
                                              "WnPreviewFile=file:///").append(auimlFile.getCanonicalPath()).append(
                                              "&WnPreviewDGName=").append(
                                              getPreviewDataGroupName()).append("&WnFactoryCreator=com.ibm.mdr.DrHtml40DskFactoryCreator").toString());

          System.err.println("did it for WnInteractivePreivewConsumer ------------------------------");


          if (UtTrace.isDiagnosticTraceEnabled())
            System.out.println("\n===WnInteractivePreviewConsumer.panelReady is called. URL: " + url.toString());

          break;

        // Linux
        case 9:
          url = new URL(new StringBuffer().append("http://").append(hostAddress).append(":").append(hostPort).append(
                                              "/csa/WnServlet?").append("WnSupportsJavascript=true&").append(
                                              "WnBrowserInfo=Netscape:4.76:LinuxELF2.2&").append("WnLocale=en_us&").append(
                                              "WnFontSize=12&").append("WnUserID=anyuser&").append(
                                              "WnPassword=anypassword&").append("loginButton=Login&").append(
                                              "WnNewLogin=true&").append("WnPreview=true&").append("WnPreviewFile=").append(
                                              auimlFile.getCanonicalPath()).append("&WnPreviewDGName=").append(
                                              getPreviewDataGroupName()).append("&WnFactoryCreator=com.ibm.mdr.DrHtml40DskFactoryCreator").toString());
          break;

        default:
          break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }


    final URL panelUrl = url;

    // Launched on its own thread because execCommand blocks in waitFor until the command exits,
    // and this callback should return at once.
    new Thread()
    {
      public void run()
      {
        try
        {
          launchBrowser(panelUrl);
        }
        catch (CmException e)
        {
          System.err.println("WnInteractivePreviewConsumer.panelReady:  Exception launching browser for " + panelUrl );
          e.printStackTrace();
        }
      }
    }.start();
  }

  private Reader writeAuiml(String fileName)
  {
    // The name comes from the preview data group, e.g. "main" gives "main.auiml". A null name
    // gives "null.auiml" through string concatenation.
    fileName = new String(fileName + ".auiml"); 
    try
    {
      File f = new File(PREVIEW_PATH, fileName);
      FileWriter wdr = new FileWriter(f);

      char[] writeBuffer = new char[1024*8];
      StringBuffer rdrBuff = new StringBuffer();
      int readCount = 0;
      int totalReadCount = 0;

      // Reads in 8K chunks until end of stream. The whole document is held in rdrBuff before
      // anything is written.
      readCount = m_Reader.read(writeBuffer);

      while (readCount != -1)
      {
        if (DEBUG || UtTrace.isDiagnosticTraceEnabled())
          System.out.println("\n===WnInteractivePreviewConsumer.writeAuiml: " + readCount +
                  " chars read from m_Reader.");

        rdrBuff.append( writeBuffer, 0, readCount );
        totalReadCount += readCount;

        readCount = m_Reader.read(writeBuffer);
      }

      if (DEBUG || UtTrace.isDiagnosticTraceEnabled())
        System.out.println("\n===WnInteractivePreviewConsumer.writeAuiml: total char read: " + totalReadCount +
                ", writeBuffer Size: " + rdrBuff.length() + "\nwriteBuffer:\nStart of buffer(\n" + rdrBuff.toString() + "\n)End of buffer");

      // The file is opened for writing above, so it is created or truncated even when nothing is
      // written here.
      if (rdrBuff.length() > 0)
      {
        String wbString = new String( rdrBuff.toString() );
        wdr.write(wbString.substring(0, wbString.length()));
        wdr.close();
      }

      FileReader rdr = new FileReader(f);
      bufferRdr = new BufferedReader(rdr);

      // Records where the copy lives so the preview user can look it up later.
      setPreviewCanonicalFilePath( f.getCanonicalPath() );
    }
    catch (IOException e)
    {
      System.err.println("WnInteractivePreviewConsumer.writeAuiml: Exception caught - " + e.getMessage());
      e.printStackTrace();
    }
    // On IOException this returns whatever bufferRdr already held, which is null if no earlier
    // call succeeded.
    return( bufferRdr );
  }

/**
  * Gets the type of the operating system
  * @return integer containing the operating system type
  */
  public static int getOSType()
  {
    String osName = System.getProperty("os.name");

    int osType = 0;

    // Windows names are matched case-sensitively on the raw name, in this order. For example,
    // "Windows NT" gives 4, "Windows 2000" gives 5 and "Windows Me" gives 3. Anything unmatched
    // returns 0.
    if (osName.indexOf("95") >= 0)
      osType = 1;
    else if (osName.indexOf("98") >= 0)
      osType = 2;
    else if (osName.indexOf("98SE") >= 0)
      osType = 2;
    else if (osName.indexOf("NT") >= 0)
      osType = 4;
    else if (osName.indexOf("2000") >= 0)
      osType = 5;
    else if (osName.indexOf("ME") >= 0 || osName.indexOf("Me") >= 0)
      osType = 3;
    else
    {
      // Only the non-Windows names are upper-cased, so the trace below shows the upper-cased form
      // for them.
      osName = osName.toUpperCase();
      if (osName.indexOf("AIX") >= 0)
        osType = 7;
      else if (osName.indexOf("LINUX") >= 0)
        osType = 9;
      else if (osName.indexOf("SOLARIS") >= 0)
        osType = 8;
      else if (osName.indexOf("OS2") >= 0 || osName.indexOf("OS/2") >= 0)
        osType = 6;
    }
 
    if (DEBUG || UtTrace.isDiagnosticTraceEnabled())
      System.err.println("\nClient OS is " + osName + ". OS Type is " + osType);

    return osType;
  }

/**
  * Launches the default browser with the specified URL
  *
  * @param url URL to be passed to launched browser
  */
  public static void launchBrowser(URL url) throws CmException
  {
    String cmd = null;

    // Runtime.exec splits the command string on whitespace.
    switch (OS_TYPE)
    {
      // Windows 95, 98 and ME
      case 1:
      case 2:
      case 3:
        cmd = "start " + url;
        break;
      // Windows NT and 2000
      case 4:
      case 5:
        // The empty quoted argument fills start's window-title slot, so the quoted URL is treated
        // as the target rather than the title.
        cmd = "cmd /c start \"\" \"" + url + "\"";
        break;
      // OS/2
      case 6:
        cmd = "cmd /c start netscape " + url;
        break;
      default:
        // Every type not listed above, including 0, falls through to netscape on the path.
        cmd = "netscape " + url;
    }

    execCommand(cmd);
  }

/**
  * Executes a command specified by cmd
  *
  * @param cmd command used by Runtime.exec to launch command
  *
  * @exception CmException Exception due to the command
  */
  public static void execCommand(String cmd) throws CmException
  {
    // execute the command
    Process p = null;
    String errorOutput = null;

    if (DEBUG || UtTrace.isDiagnosticTraceEnabled())
      System.out.println("WnInteractivePreviewConsumer.execCommand: launching= " + cmd);

    try
    {
      p = Runtime.getRuntime().exec(cmd);
      BufferedInputStream es = new BufferedInputStream(p.getErrorStream());
      // Waits for the launcher to exit before looking at its error stream.
      p.waitFor();

      if (es != null)
      {
        // Only bytes already buffered are read, at most 512, decoded with the platform default
        // charset.
        int len = es.available();
        if (len > 0)
        {
          byte[] buff = new byte[512];
          len = es.read(buff, 0, Math.min(buff.length, len));
          if (len > 0)
            errorOutput = new String(buff, 0, len);
        }
        es.close();
      }
    }
    catch (Exception e)
    {
      throw new CmException(e);
    }

    // see if there was any error
    if (errorOutput != null)
      throw new CmException(errorOutput);
  }

};
