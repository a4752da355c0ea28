/*
 * Renders an HTML body start tag, its children and the end tag into a StringBuffer. init fills a
 * static table of tag and attribute strings on first use and stores the colors, background URL and
 * language. getAttributes turns these into a name/value table, and outAttributes writes that table
 * out. out also compares the parent data group's REFRESHINTERVAL style property with the user's
 * configured interval. When a refresh applies, it adds an onload call and polling markup chosen by
 * the browser type and version the user reports.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebRendererContainer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

//Body of the HTML page
public class WnHtmlBodyElement extends WnHtmlElement {
	
	private static final String EQUALQUOTE = "=\"";

	private static String getCopyright() {
		return "(C)Copyright IBM Corp. 2000, 2001";
	}
	
	/**
	 * The defaults come from the shared color builder when the class loads, and the no-argument
	 * constructor passes them to init.
	 */
	public static final String DEFAULT_BACK_COLOR = WnWebUtils.colorBuilder.getColorString("DEFAULT_BODY_BACKGROUND") ;
	public static final String DEFAULT_TEXT_COLOR = WnWebUtils.colorBuilder.getColorString("DEFAULT_BODY_TEXT") ;
	public static final String DEFAULT_LINK_COLOR = WnWebUtils.colorBuilder.getColorString("DEFAULT_BODY_LINK") ;
	public static final String DEFAULT_VLINK_COLOR =WnWebUtils.colorBuilder.getColorString("DEFAULT_BODY_VLINK") ;
	public static final String DEFAULT_ALINK_COLOR =WnWebUtils.colorBuilder.getColorString("DEFAULT_BODY_ALINK") ;
	/**
	 * A null background URL makes getAttributes emit BGCOLOR instead of BACKGROUND.
	 */
	public static final String DEFAULT_BACK_URL = null ;

	/**
	 * Static and shared by every instance, indexed by the BODY_* constants below, and left null
	 * until the first init call.
	 */
	protected static String[] saHtmlTag = null ;
	
	protected String sBackColor =  null ;
	protected String sTextColor =  null ;
	protected String sLinkColor =  null ;
	protected String sVLinkColor =  null ;
	protected String sALinkColor =  null ;
	protected String sBackUrl =  null ;
	//Default language for page.
	protected String sLang = null;
	
	/**
	 * These are slots of saHtmlTag; BODY_TAG_LENGTH is one past the last slot, so the array holds
	 * 11 entries.
	 */
	protected final static int BODY_OPEN_TAG_START = 0 ;
	protected final static int BODY_OPEN_TAG_BACK_COLOR = 1 ;
	protected final static int BODY_OPEN_TAG_TEXT_COLOR = 2 ;
	protected final static int BODY_OPEN_TAG_LINK_COLOR = 3 ;
	protected final static int BODY_OPEN_TAG_VLINK_COLOR = 4 ;
	protected final static int BODY_OPEN_TAG_ALINK_COLOR = 5 ;
	protected final static int BODY_OPEN_TAG_BACK_URL = 6 ;
	protected final static int BODY_OPEN_TAG_TITLE = 7 ;
	protected final static int BODY_OPEN_TAG_LANG = 8 ;
	protected final static int BODY_OPEN_TAG_END = 9 ;
	protected final static int BODY_CLOSE_TAG = 10 ;
	protected final static int BODY_TAG_LENGTH = BODY_CLOSE_TAG + 1 ;
	
	/**
	 * Uses the default colors, no background URL and language en, without a helper or data
	 * element.
	 */
	public WnHtmlBodyElement() {
		init(
			DEFAULT_BACK_COLOR,
			DEFAULT_TEXT_COLOR,
			DEFAULT_LINK_COLOR,
			DEFAULT_VLINK_COLOR,
			DEFAULT_ALINK_COLOR,
			DEFAULT_BACK_URL,
			"en");
	}

	/**
	 * Takes the page language from the data element's user locale, and falls back to en when there
	 * is no user context or no locale.
	 */
	public WnHtmlBodyElement(
		WnWebHelper oHelper,
		CmDataElement oElement,
		String sBackColor,
		String sTextColor,
		String sLinkColor,
		String sVLinkColor,
		String sALinkColor,
		String sBackUrl
		) 
	{
		super(oHelper, oElement);
		//initialize language variable
		String sLanguage = "en"; 
		//Get user context
		UserContext userContext = oElement.getUser();
		//Test user context
		if (userContext != null) {
			//Get locale from context
			Locale locale = userContext.getLocale();
			//Test locale
			if (locale != null) {
				//Get language
				sLanguage = locale.getLanguage();
			}
		}
		init(
			sBackColor,
			sTextColor,
			sLinkColor,
			sVLinkColor,
			sALinkColor,
			sBackUrl,
			sLanguage);
	}
	
	/**
	 * Fills the shared tag table if it is still null, then stores the attribute values through the
	 * setters; calling it again replaces those values.
	 */
	public void init(
		String sBackColor,
		String sTextColor,
		String sLinkColor,
		String sVLinkColor,
		String sALinkColor,
		String sBackUrl,
		String sLang) {
		 	
		if (UtTrace.isDiagnosticTraceEnabled()) {
			WnDebug.wnLog(
			  2,
			  null!=this.dataElement?this.dataElement.getUser():null,
			  "\tWnHtmlBodyElement.init");
		}

		// the tag strings are shared by all instances and built once
		if( saHtmlTag == null ) {
			saHtmlTag = new String[BODY_TAG_LENGTH] ;
			saHtmlTag[BODY_OPEN_TAG_START] = "<body " ;
			saHtmlTag[BODY_OPEN_TAG_BACK_COLOR] = "BGCOLOR" ;
			saHtmlTag[BODY_OPEN_TAG_TEXT_COLOR] = "TEXT" ;
			saHtmlTag[BODY_OPEN_TAG_LINK_COLOR] = "LINK" ;
			saHtmlTag[BODY_OPEN_TAG_VLINK_COLOR] = "VLINK" ;
			saHtmlTag[BODY_OPEN_TAG_ALINK_COLOR] = "ALINK" ;
			saHtmlTag[BODY_OPEN_TAG_BACK_URL] = "BACKGROUND" ;
			saHtmlTag[BODY_OPEN_TAG_TITLE] = "TITLE" ;
			saHtmlTag[BODY_OPEN_TAG_LANG] = "LANG" ;
			// Slot 0 opens the tag and this slot closes it, and out writes the attribute pairs
			// between the two.
			saHtmlTag[BODY_OPEN_TAG_END] = ">" ;
			saHtmlTag[BODY_CLOSE_TAG] = "</body>" ;
		}

		this.setBackColor( sBackColor ) ;
		this.setTextColor( sTextColor ) ;
		this.setLinkColor( sLinkColor ) ;
		this.setVLinkColor( sVLinkColor ) ;
		this.setALinkColor( sALinkColor ) ;
		this.setBackUrl( sBackUrl ) ;
		//Initialize default language
		this.sLang = sLang;
	}


	/**
	 * The parent must be a WnHtmlElement whose data element's renderer is a WnWebRenderer, or the
	 * casts below fail.
	 */
	public void out(StringBuffer aBuffer, int iIndentLevel) {
		if (UtTrace.isDiagnosticTraceEnabled()) {
			WnDebug.wnLog(
			  2,
			  null!=this.dataElement?this.dataElement.getUser():null,
			  "WnHtmlBodyElement.out ") ;
		}
		indent( aBuffer, iIndentLevel) ;

		// The space after "<body " is followed by attribute pairs that each end in a space.
		aBuffer.append( this.saHtmlTag[WnHtmlBodyElement.BODY_OPEN_TAG_START]).append(" ");
		aBuffer.append( this.outAttributes());

		WnUser user = (WnUser)((WnHtmlElement)this.getParent()).getDataElement().getUser();

		CmDataElement oElement = ((WnHtmlElement) this.getParent()).getDataElement();
		WnWebRenderer renderer = (WnWebRenderer) oElement.getRenderer();
		// The author's interval is a string style property of the renderer's data group, so a null
		// or non-numeric value makes Long.parseLong throw and leaves no refresh.
		String myinterval = ((CmDataElement) renderer.getDataGroupElement()).getStyleProperty("REFRESHINTERVAL");

		String rInt = null;

		// retrieve the admin set refresh interval						
		long keeperRefrInt = renderer.getUser().getCfgRefreshInterval();

		// The effective interval is the larger of the author and admin values, multiplied by 1000.
		// For example, author 30 with admin 60 gives "60000", and author 90 with admin 60 gives
		// "90000". An admin value of -1, or an author value of zero or less, leaves rInt null.
		try {				
			// refresh if not equal to -1
			if(keeperRefrInt !=  -1) {
				// retrieve the author set refresh interval
				long dgInt = Long.parseLong(myinterval);

				if(dgInt >  0) {
					// compare the admin set to author set refresh interval
					if(dgInt <  keeperRefrInt) {
						rInt = Long.toString(keeperRefrInt * 1000);
							if (UtTrace.isDiagnosticTraceEnabled()) {
								WnDebug.wnLog(
									2,
									null!=this.dataElement?(this.dataElement.getUser()):null,
									"\nThe REFRESHINTERVAL of: "+dgInt+" is set to the Administrator allowed interval of: "+keeperRefrInt+" for the DATA-GROUP name: "+
									((CmElement)renderer.getDataGroupElement()).getName() ) ;
							}
					} else if (dgInt >= keeperRefrInt) {
						if (UtTrace.isDiagnosticTraceEnabled()) {
							WnDebug.wnLog(
								2,
								null!=this.dataElement?(this.dataElement.getUser()):null,
								"\nThe REFRESHINTERVAL of: "+dgInt+" is set for the DATA-GROUP name: "+
								((CmElement)renderer.getDataGroupElement()).getName() ) ;
						}		
						rInt = Long.toString(dgInt * 1000);
					}
				}
			}
		} catch (NumberFormatException nfe) {
			// An author interval that cannot be parsed means the page renders without refresh
			// markup.
			rInt = null;
		}

		// For browser type 20 at version 5.0 or above, the body calls init() on load, and the
		// matching service div is added after the children.
		if(rInt != null) {					
			if( user.getClientBrowserType() == 20 ) {
				if( user.getClientBrowserVersion() >= 5.0) {
					aBuffer.append(" onload=\"init();\" ");						
				}
			} 
		}

		aBuffer.append( saHtmlTag[BODY_OPEN_TAG_END]).append( "");

		// Children are written one indent level deeper than the body tag.
		this.outChildren( aBuffer, iIndentLevel) ;

		Object oClientLogicBuilder = null;
		Object oActionPlugin = null;
		Object oClientLogicType = null;
		
		// The same rInt check as before the children decides whether polling markup follows.
		// Browser type 20 gets the service div, and types 10 and 30 at their minimum versions get
		// a 1-by-1 applet given the interval and a client ID.
		if ( rInt != null ){
			if( user.getClientBrowserType() == 20 ) {
				if( user.getClientBrowserVersion() >= 5.0) {
					aBuffer.append( "<div id=\"service\" style=\"BEHAVIOR: url(html/webservice.htc)\"></div>");
				}
			} else if ( (user.getClientBrowserType() == 10 && user.getClientBrowserVersion() >= 4.0)
					|| (user.getClientBrowserType() == 30 && user.getClientBrowserVersion() >= 5.0) ) {
				aBuffer.append( "<applet code=\"com/ibm/webnav/applet/ServerPoll.class\" archive=\"./html/ServerPoll.jar\" WIDTH=1 HEIGHT=1 MAYSCRIPT><PARAM NAME=\"RefreshInterval\" VALUE=");
				aBuffer.append(rInt);
				aBuffer.append(" /><PARAM NAME=\"ClientID\" VALUE=\"");
				// ClientID is the renderer container ID and the renderer ID joined by a colon.
				aBuffer.append(((WnWebRendererContainer)renderer.getRendererContainer()).getID());
				aBuffer.append(":");
				aBuffer.append(((WnWebRenderer)oElement.getRenderer()).getID());
				aBuffer.append("\" /></APPLET>");
			}
		}
		// The end tag gets its own indent after the child and polling markup.
		indent( aBuffer, iIndentLevel) ;
		aBuffer.append( saHtmlTag[BODY_CLOSE_TAG]).append( "");
	}
		
	/**
	 * Clears this instance's attribute values before the superclass teardown; the shared tag table
	 * and sLang stay as they are.
	 */
	public void destroy() {
		
		this.sBackColor=null;
		this.sTextColor=null;
		this.sLinkColor=null;
		this.sVLinkColor=null;
		this.sALinkColor=null;
		this.sBackUrl=null;

		super.destroy() ;
	}

	public void setBackColor( String sBackColor) {
		this.sBackColor = sBackColor ;
	}

	public String getBackColor() {
		return sBackColor ;
	}

	public void setBackUrl( String sBackUrl) {
		this.sBackUrl = sBackUrl ;
	}

	public String getBackUrl() {
		return sBackUrl ;
	}
	
	public void setLinkColor( String sLinkColor) {
		this.sLinkColor = sLinkColor ;
	}

	public String getLinkColor() {
		return sLinkColor ;
	}
	
	public void setVLinkColor( String sVLinkColor) {
		this.sVLinkColor = sVLinkColor ;
	}

	public String getVLinkColor() {
		return sVLinkColor ;
	}

	public void setALinkColor( String sALinkColor) {
		this.sALinkColor = sALinkColor ;
	}

	public String getALinkColor() {
		return sALinkColor ;
	}

	public void setTextColor( String sTextColor) {
		this.sTextColor = sTextColor ;
	}

	public String getTextColor() {
		return sTextColor ;
	}

	public int getClassType() {
		return 30;
	}

	/**
	 * Accepts block or text content, and otherwise defers to generalHtmlElementsAllowed with the
	 * child's type code.
	 */
	protected boolean isChildAllowed( WnHtmlElement oChild) {
		int iOtherType = oChild.getClassType();
		if ( oChild.isBlockContent() || oChild.isTextContent()) {
			return true;
		} else if ( generalHtmlElementsAllowed( iOtherType)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean autoAssignId(){
		return false;
	}

	/**
	 * Writes each pair as KEY="value" followed by a space, in Hashtable enumeration order, so the
	 * attribute order in the output is not fixed.
	 */
	public String outAttributes(){
		String sOut = "";
		Hashtable attrs = getAttributes();
		Enumeration eKeys = attrs.keys();
		while(eKeys.hasMoreElements()){
			String key = (String)eKeys.nextElement();
			String val = (String)attrs.get(key);
			sOut += key+EQUALQUOTE+val+"\" ";
		}

		return sOut;
	}

	/**
	 * Builds a fresh table on each call. Hashtable rejects null values, so the text and link
	 * colors must be non-null before rendering, and so must the background color when no URL is
	 * set.
	 */
	public Hashtable getAttributes() {
		Hashtable htAttrs = new Hashtable();
		htAttrs.put(saHtmlTag[BODY_OPEN_TAG_TEXT_COLOR],this.getTextColor());
		htAttrs.put(saHtmlTag[BODY_OPEN_TAG_LINK_COLOR],this.getLinkColor());
		htAttrs.put(saHtmlTag[BODY_OPEN_TAG_VLINK_COLOR],this.getVLinkColor());
		htAttrs.put(saHtmlTag[BODY_OPEN_TAG_ALINK_COLOR],this.getALinkColor());
		// The margins are always written as 2, whatever the other settings.
		htAttrs.put("TOPMARGIN","2");
		htAttrs.put("LEFTMARGIN","2");
		
		if ( this.getTooltip() != null )  {
		   htAttrs.put(this.saHtmlTag[BODY_OPEN_TAG_TITLE], this.getTooltip()) ;
		}
		
		if(sLang != null) {
			htAttrs.put(this.saHtmlTag[BODY_OPEN_TAG_LANG],sLang);
		}

		// A background URL takes the place of BGCOLOR, so the two are never emitted together.
		if(getBackUrl() != null) {							
			htAttrs.put(this.saHtmlTag[BODY_OPEN_TAG_BACK_URL],this.getBackUrl());
		} else {
			htAttrs.put(this.saHtmlTag[BODY_OPEN_TAG_BACK_COLOR],this.getBackColor());									
		}

		return htAttrs;
	}

	/**
	 * Renders the children into a new buffer at base level 0, so each child is written at level 1.
	 */
	public String outChildren(){
		StringBuffer sb = new StringBuffer();
		outChildren(sb,0);
		return sb.toString();
	}

  	/**
  	 * Each child must be a WnHtmlElement, and it renders itself at the next indent level.
  	 */
  	public void outChildren(StringBuffer aBuffer, int iIndentLevel) {
		
		Enumeration eChildren = getChildrenEnum() ;
		while( eChildren.hasMoreElements()) {
			( (WnHtmlElement)eChildren.nextElement()).out( aBuffer, iIndentLevel + 1) ;
		}
	}
}
