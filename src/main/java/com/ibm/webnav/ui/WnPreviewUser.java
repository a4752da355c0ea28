package com.ibm.webnav.ui;

import com.ibm.aui.UserContext;

import java.util.Locale;

/*
 * This class extends WnUser and holds data needed to repeat a preview session
 */
public class WnPreviewUser extends WnUser {

  private String m_PreviewFilePath = null;
  private String m_PreviewDataGroupName = null;
  /**
   * Kept as a String ("false" by default), not a boolean. Callers compare the text.
   */
  private String m_PreviewInteractive = "false";

  private static final boolean DEBUG = false;
  private static String getCopyright()
  {
   return "(C)Copyright IBM Corp. 2000, 2001";
  }
  /**
   * default constructor
   */
  public WnPreviewUser(){
    super();
  }
  /**
   * constructor, user specifies locale and user name
   * @param locale    The user's locale
   * @param userName  The user's name
   */
  public WnPreviewUser( Locale locale, String userName )
  {
    super(locale, userName);
  }


  /**
   * @return String representation of the user.
   */
  public String toString()
  {
    return( new StringBuffer().append( "WnPreviewUser(" ).append( getName() ).append( ")" ).toString() );
  }

  /**
   * Returns the name of the driver used for previewing.
   * @return  String  name of the preview driver ("com.ibm.webnav.ui.PreviewAppDriver").
   */
  public String getDriver()
  {
    // Same class name as getApplicationAdapterName, so the driver and the adapter are one class.
    return "com.ibm.webnav.ui.PreviewAppDriver";
  }
  
  public String getApplicationAdapterName()
  {
    return "com.ibm.webnav.ui.PreviewAppDriver";
  }
  
  
  /**
   * The setters store the value as given; null is accepted.
   */
  public void setPreviewFilePath(String s){
    m_PreviewFilePath = s;
  }
  public String getPreviewFilePath(){
    return m_PreviewFilePath;
  }

  public void setPreviewDataGroupName(String s){
    m_PreviewDataGroupName = s;
  }
  public String getPreviewDataGroupName(){
    return m_PreviewDataGroupName;
  }

  public void setPreviewInteractive(String s){
    m_PreviewInteractive = s;
  }
  public String getPreviewInteractive(){
    return m_PreviewInteractive;
  }
}
