package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.servlet.WnAudioServlet;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

/**
 *  Receives a file and base name combination and encodes it, together with
 *  the user ID, in a URL string which can later be decoded to the same
 *  file name and base name for playback by the audio servlet.
 *
 *  The encoding format looks like:
 *
 *  WnAudioServlet?WnFile=filename&WnBase=filebase&WnUser=userid&
 *
 */
public class WnAudioURLEncoder implements WnDefines {

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }

  protected String sEncoded = null;
  protected String sFile = "";
  protected String sBase = "";
  protected String sUser = "";

  private static final String WNFILE = "WnFile";
  private static final String WNBASE = "WnBase";
  private static final String WNUSER = "WnUser";
  private static final String EQUALS = "=";
  private static final String COMMA = ",";
  private static final String AMPERSAND = "&";

  protected boolean bInsidePS = false;

  protected HttpServletResponse res = null;

  /**
   *  Constructor
   */
  public WnAudioURLEncoder(WnUser user) {
    super();
    // bInsidePS is read from the user only here. The no-argument constructor leaves it false, so
    // its URLs use the relative servlet name.
    bInsidePS = user.isInsidePS();
    this.setUser(user);
  }

  /**
   *  Constructor
   */
  public WnAudioURLEncoder() {
    super();
  }

  /**
   *  Encode the details provided into a response String which can be
   *  decoded by decode(String)
   *
   * @return    String encoded object
   */
  public String encode() {
    String s = "";

    // Inside PS the full servlet path is used. Otherwise the bare servlet name resolves against
    // the current page.
    if (bInsidePS) {
      s = s + "/servlet/com.ibm.webnav.servlet.WnAudioServlet?";
    }
    else {
      s = s + "WnAudioServlet?";
    }
      // Keep the field order file, base, user, because decode() reads the three tokens by
      // position, not by name. Values are appended unchanged, so a value containing '&' would
      // shift the tokens decode() sees.
      s = s + WNFILE + EQUALS + sFile + AMPERSAND;
      s = s + WNBASE + EQUALS + sBase + AMPERSAND;
      s = s + WNUSER + EQUALS + sUser + AMPERSAND;
    // The response is used for one encode only and then dropped. Call setServletResponse() again
    // before each encode that needs session rewriting.
    if (res != null) {
      s = res.encodeRedirectURL(s);
      res = null;
    }
    sEncoded = s;
    return s;
  }

  /**
   *  Extraction method to parse the encoded String and set the appropriate
   * data variables for later access
   *
   * @param  encodedStringIn
   */
  public void decode(String encodedStringIn) {
    sEncoded = encodedStringIn;

    // This removes everything from the character before "jsessionid" (the ';' of a rewritten URL)
    // up to the '?'. For example, "WnAudioServlet;jsessionid=AB?WnFile=f&..." becomes
    // "WnAudioServlet?WnFile=f&...". With no '?', everything from that character on is dropped.
    if (sEncoded.indexOf("jsessionid") != -1) {
      String sWork = sEncoded;
      //get rid of the jsessionid=xxxxxx part, keeping any query that follows
      int iLead = sWork.indexOf("jsessionid")-1;
      int iTail = sWork.indexOf("?");
      String sFirst = "";
      String sLast = "";
      if (iTail == -1) {
        sFirst = sWork.substring(0,iLead);
      }
      else {
        sFirst = sWork.substring(0,iLead);
        sLast = sWork.substring(iTail);
        sFirst = sFirst + sLast;
      }
      sEncoded = sFirst;
    }

    try {
      // The first token still carries the servlet prefix, and taking the text after its first '='
      // drops it. Fewer than three tokens throws, which is only logged, so the later fields keep
      // their old values.
      StringTokenizer stParams = new StringTokenizer(sEncoded, AMPERSAND);

        String sToken = stParams.nextToken();
        String sTemp = sToken.substring(sToken.indexOf(EQUALS) + 1);
        setFile(sTemp);

        sToken = stParams.nextToken();
        sTemp = sToken.substring(sToken.indexOf(EQUALS) + 1);
        this.setBase(sTemp);

      sToken = stParams.nextToken();
      // The user goes straight into the field, so an empty value stays "" rather than becoming
      // null as file and base do.
      sUser = sToken.substring(sToken.indexOf(EQUALS) + 1);

    }
    catch (Exception e) {
      if(UtTrace.isErrorTraceEnabled())
      {
        WnDebug.wnLog(8,null, "", e);
      }
      e.printStackTrace();
    }
  }

  /**
   *  Set the name of the file segment associated with this object
   *
   * @param  sFileIn
   */
  public void setFile(String sFileIn) {
    // null and "" are both stored as null, so after this call getFile() never returns "".
    boolean bEmpty = (sFileIn == null);
    if (!bEmpty) {
      bEmpty = (sFileIn.equals(""));
    }
    if (!bEmpty) {
      sFile = sFileIn;
    }
    else {
      sFile = null;
    }
  }

  /**
   *  Get the name of the file segment associated with this object
   *
   * @return    String filename as found in the response
   */
  public String getFile() {
    return sFile;
  }

  /**
   *  Set the base attribute for this object
   *
   * @param  sBaseIn
   */
  public void setBase(String sBaseIn) {
    boolean bEmpty = (sBaseIn == null);
    if (!bEmpty) {
      bEmpty = (sBaseIn.equals(""));
    }
    if (!bEmpty) {
      sBase = sBaseIn;
    }
    else {
      sBase = null;
    }
  }

  /**
   *  Get the base attribute for this object
   *
   * @return    String base as found in the response
   */
  public String getBase() {
    return sBase;
  }

  /**
   *  Destructor for this object used for cleanup
   */
  public void destroy() {
    sFile = null;
    sBase = null;
    sUser = null;
  }

  /**
   *   set the servlet response object
   *
   * @param resIn
   */
  public void setServletResponse(HttpServletResponse resIn) {
    res = resIn;
  }

  /**
   * Associate a user object with this user ID
   *
   * @param userIn  WnUser the user we are associating an ID with
   */
  public void setUser(WnUser userIn) {
    // userIn must not be null. NoClassDefFoundError is tolerated so the encoder still works where
    // the servlet class cannot load; the user is then simply not registered.
    sUser = userIn.getUserID();
    try {
      //put user in audio table for connection later on
      WnAudioServlet.associateUser(sUser, userIn);
    } catch (NoClassDefFoundError ncdfe){
      if (UtTrace.isDiagnosticTraceEnabled()) {
        WnDebug.wnLog(2,null, "OK if running in static preview mode", ncdfe);
      }
    }
  }

  /**
   * Retrieve the user id associated with this object
   *
   * @return String the user ID
   */
  public String getUser() {
    return sUser;
  }
}
