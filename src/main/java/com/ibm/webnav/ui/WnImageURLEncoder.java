/*
 * Encodes an image's rendering settings as a query URL for an image servlet and parses such a URL
 * back into the same fields. The style parameter packs font size, foreground and background RGB,
 * border and the disabled, outlined and grid flags as comma-separated numbers, in an order encode
 * and decode both rely on. An ImageIcon cannot go into the URL, so setImage stores it in a
 * per-user table held in a static map shared by all encoders and keeps only its generated name;
 * getImage(user) looks it up again.
 */
package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;

/**
 * ImageURLEncoder
 *
 */
public class WnImageURLEncoder implements WnImageAttribs, WnDefines
{
	// Types Definition
	protected Color cBackground		= new Color(255, 255, 255);
	protected Color cForeground		= new Color(0, 0, 0);
	protected int fontSize			= 0;
	protected String sText			= "";
	protected int iBorder			= 3;
	protected String sImage			= "";
	protected int iAlign			= 0;
	protected int iDisabled			= 0;
	protected int iOutlined			= 0;
	/**
	 * Reference for relative font sizes; the constructor sets it and fontSize to 12.
	 */
	protected int iBaseSize			= 14;
	protected String sBase			= "";
	protected int iUseGrid			= 1;
	protected String sEncoded		= null;
	
	// Constants
	private static final String WNBASE	= "WnBase";
	private static final String WNSTYLE	= "WnStyle";
	private static final String WNIMAGE	= "WnImage";
	private static final String WNTEXT	= "WnText";
	private static final String WNALIGN	= "WnTextAlign";
	private static final String EQUALS	= "=";
	private static final String COMMA	= ",";
	private static final String AMPERSAND	= "&";

	/**
	 * Taken from the user at construction; selects which servlet path encode writes.
	 */
	protected boolean bInsidePS			= false;
	protected HttpServletResponse res   = null;
	/** the keys are WnUser objects, values are Hashtables which
	  * in turn are filled with [String sImageName, ImageIcon image]
	  */
	protected static Hashtable commonIconStore = null;
	/** number of icons for per-user storage
	  */
	protected long iconCount = 0;
	/** the icon store of the current owner, keyed by image name
	  */
	protected Hashtable userIconStore = null;
	/** The user whose iconCount and iconstore is associated 
	  * with this encoder
	  */
	protected WnUser owner = null;
	/**
	 * One map for every encoder, keyed by user through the user's equals and hashCode.
	 */
	static
	{
		commonIconStore = new Hashtable();
	}

	private static String getCopyright()
 	{
		return "(C)Copyright Example Vendor 2000, 2001";
	}


	public WnImageURLEncoder(WnUser user)
	{
	    
		// Modify the Default Icon to 12
		iBaseSize = 12;
		fontSize  = 12;
		// Check out if run inside Personalzied Space
		bInsidePS = user.isInsidePS();
		//set up the icon store
		if(commonIconStore.containsKey(user))
		{
			// A user seen before gets the same table back, so icons stored by earlier encoders
			// stay reachable; the counter resumes at the table size.
			userIconStore = (Hashtable)commonIconStore.get(user);
			iconCount = userIconStore.size();
		}
		else
		{
			userIconStore = new Hashtable();
			iconCount = 0; 
			commonIconStore.put(user, userIconStore);	
		}
		owner = user;
	}
	
	public void setServletResponse(HttpServletResponse response)
	{
		res = response;
	}

   /**
	* Construct a URL to point to the API WnImageServlet
	*/

	public String encode()
	{
		String sEncodedURL = null;
		String sPrefix = "";
		
		if(bInsidePS)
			sEncodedURL = sPrefix+"/servlet/com.tivoli.pfdk.ful.aui.html32.FulWnPsImageServlet?";
		else
			sEncodedURL = sPrefix+"WnImageServlet?";

		sEncodedURL			= sEncodedURL+WNIMAGE+EQUALS+sImage+AMPERSAND;
		sEncodedURL			= sEncodedURL+WNBASE+EQUALS+sBase+AMPERSAND;
		sEncodedURL			= sEncodedURL+WNSTYLE+EQUALS;
		sEncodedURL			= sEncodedURL+fontSize;
		// Example with the values left by the constructor (size 12, black on white, border 3,
		// flags off, grid on): "12,0,0,0,255,255,255,3,0,0,1".
		sEncodedURL			= sEncodedURL+COMMA+cForeground.getRed()+COMMA+cForeground.getGreen()+COMMA+cForeground.getBlue();
		sEncodedURL			= sEncodedURL+COMMA+cBackground.getRed()+COMMA+cBackground.getGreen()+COMMA+cBackground.getBlue();
		sEncodedURL			= sEncodedURL+COMMA+iBorder;
		sEncodedURL			= sEncodedURL+COMMA+iDisabled;
		sEncodedURL			= sEncodedURL+COMMA+iOutlined;
		sEncodedURL			= sEncodedURL+COMMA+iUseGrid+AMPERSAND;
		//append the aligment
		sEncodedURL			= sEncodedURL+WNALIGN+EQUALS+iAlign+AMPERSAND;

		// The text goes last because decode rejoins every token after the fourth with '&'.
		String sCharEncText = WnCharEncoder.encode(sText);

		sEncodedURL			= sEncodedURL+WNTEXT+EQUALS+sCharEncText;
		if(res != null)
		{
			// The container may add a session id to the URL, which decode strips; clearing res
			// means later encode calls skip this step unless setServletResponse is called again.
			sEncodedURL = res.encodeRedirectURL(sEncodedURL);
			res = null;
		}
		sEncoded			= sEncodedURL;
		     
		return sEncoded;
	}


   /**
	* Decode encoded string and extract related properties
	*/
	public void decode(String sEncoded)
	{
		this.sEncoded			= sEncoded;
		// Cuts from the character before "jsessionid" up to the '?', e.g.
		// "WnImageServlet;jsessionid=AB?WnImage=x" becomes "WnImageServlet?WnImage=x", or to the
		// end when there is no '?'.
		if (this.sEncoded.indexOf("jsessionid")!=-1)
		{
			String encodedUrl = this.sEncoded;
			int first = encodedUrl.indexOf("jsessionid")-1;
			int delimeter = encodedUrl.indexOf("?");
			String newEncodedUrl;
			if (delimeter == -1)
				newEncodedUrl = encodedUrl.substring(0, first);
			else
				newEncodedUrl = encodedUrl.substring(0, first)+encodedUrl.substring(delimeter);
			this.sEncoded = newEncodedUrl;

		}

		try 
		{
			StringTokenizer st		= new StringTokenizer(this.sEncoded, AMPERSAND);
			// The first token still holds the servlet path, but keeping only the text after its
			// first '=' leaves the image name.
			String sToken			= st.nextToken();
			sToken					= sToken.substring(sToken.indexOf(EQUALS)+1);
			String f_sImage			= sToken;
			sToken					= st.nextToken();
			sToken					= sToken.substring(sToken.indexOf(EQUALS)+1);
			String f_sBase			= sToken;

			sToken					= st.nextToken();
			sToken					= sToken.substring(sToken.indexOf(EQUALS)+1);
			String f_sStyle			= sToken;
			sToken					= st.nextToken();
			sToken					= sToken.substring(sToken.indexOf(EQUALS)+1);
			String f_sAlign			= sToken;
			sToken					= st.nextToken();
			while(st.hasMoreTokens())
			{
				sToken				= sToken+AMPERSAND+st.nextToken();
			}
			String f_sText		= sToken;

			// Eleven numbers are read in encode's order; too few or a non-number throws and is
			// logged. Fields assigned before the failure keep their new values, while image, base,
			// alignment and text change only after the whole style parses.
			st	= new StringTokenizer(f_sStyle, COMMA);
			fontSize			= (new Integer(st.nextToken())).intValue();
			cForeground			= new Color((new Integer(st.nextToken())).intValue(), (new Integer(st.nextToken())).intValue(),(new Integer(st.nextToken())).intValue());
			cBackground			= new Color((new Integer(st.nextToken())).intValue(), (new Integer(st.nextToken())).intValue(),(new Integer(st.nextToken())).intValue());
			iBorder				= (new Integer(st.nextToken())).intValue();
			iDisabled			= (new Integer(st.nextToken())).intValue();
			iOutlined			= (new Integer(st.nextToken())).intValue();
			iUseGrid			= (new Integer(st.nextToken())).intValue();

			setImage(f_sImage);
			setBase(f_sBase);
			iAlign				= (new Integer(f_sAlign)).intValue();	
			setText(WnCharEncoder.decode(f_sText));
		}
		catch(Exception e)
		{
			if(UtTrace.isErrorTraceEnabled()) 
			WnDebug.wnLog(8, null, "", e);

		    e.printStackTrace();
		}
	}

   /**
    * Sets related properties
    */
	public void setImage(String s)
	{
		if ( s==null || s.equals("")) 
			{
				sImage = null; 
				return; 
			} 
			sImage = s; 
	}
	public void setImage(ImageIcon image)
	{
			//check to see if this image 
			//is already in the user's images database
			boolean foundIt = false;
			// Reuses the existing name when an equal icon, or one with the same string form, is
			// already stored for this user.
			Enumeration keys = userIconStore.keys();
			while(keys.hasMoreElements())
			{
				Object oKey = keys.nextElement();
				if(((userIconStore.get(oKey)).equals(image)) || 
				   ((userIconStore.get(oKey).toString()).equals(image.toString())))
				{
					sImage = ((String)oKey).trim();
					foundIt = true;
					break;
				}
				else
				{
					continue;
				}
			}
			if(!foundIt)
			{
				// Locking the table keeps two encoders of one user from taking the same free name;
				// the loop steps over taken names, e.g. a new encoder whose table holds icon1 and
				// icon2 starts its counter at 2 and picks icon3.
				synchronized(userIconStore)
				{
					do
					{
						iconCount++;
						if (iconCount >Integer.MAX_VALUE -7)
							iconCount = 0;
						sImage = "icon"+iconCount;
					} while(userIconStore.containsKey(sImage));
					userIconStore.put(sImage, image);
				}
			}
			// Both paths end here, so encode then writes WnBase=iconStore next to the icon name.
			setBase("iconStore");
	}
	public void setBase(String s)		
	{
		 	if (s==null || s.equals("")) 
		 	{
			 	sBase = null; 
		 		return; 
		 	} 
		 	sBase = s;	
	}
	public void setText(String s)
	{
		if (s==null||s.equals("")) 
			{
				sText = null; 
				return; 
			} 
			sText = s;	
	}
	/**
	 * Example: with base 12, setRelativeFontSize(2) gives 14 and getRelativeFontSize returns 2.
	 */
	public void setRelativeFontSize(int s)	{fontSize = iBaseSize+s; }
	public int getAbsoluteFontSize()	{return fontSize;}
	public int getBaseFontSize()	{return iBaseSize;}
	public void setColor(Color c)		{cForeground = c; }
	public void setBgColor(Color c)		{cBackground = c; }
	public void setBorder(int i)		{iBorder = i; }
	public void setTextAlignment(int aAlignment)		{iAlign = aAlignment; }
   /**
    * Gets related properties
    * HUGE CAVEAT: when doing a setImage and then getting
    * it, make sure you pass in the non null WnUser, b/c
    * it's changed here in the getImage.
    */
	public String getImage()			{return sImage; }
	public ImageIcon getImage(WnUser user)			
	{
		// For another user the encoder switches to that user's table and owner. A user with no
		// table gets a new empty one and null is returned; there owner stays as before while
		// userIconStore already points to the new table.
		if(! user.equals(owner))
		{
			if(! commonIconStore.containsKey(user))
			{
				userIconStore = new Hashtable();
				iconCount = 0; 
				commonIconStore.put(user, userIconStore);	
				return null;
			}
			else
			{
				userIconStore = (Hashtable)commonIconStore.get(user);
				iconCount = userIconStore.size();
				owner = user;
			}
		}
		return ((ImageIcon)userIconStore.get(sImage)); 
	}

	public String getBase()				{return sBase; }
	public String getText()				{return sText; }
	public int getRelativeFontSize()		{return (fontSize - iBaseSize); }
	public Color getColor()				{return cForeground; }
	public Color getBackgroundColor()		{return cBackground; }
	public int getBorder()				{return iBorder; }
	public void setDisabled(boolean flag)	{if(flag) iDisabled=1; else iDisabled=0 ; }		
	public boolean isDisabled()			{return (iDisabled==1); }
	public void setOutlined(boolean flag)	{if(flag) iOutlined=1; else iOutlined =0; }		
	public boolean isOutlined()			{return (iOutlined==1); }
	public void setUseGrid(boolean flag)	{if(flag) iUseGrid=1; else iUseGrid =0; }		
	public boolean getUseGrid()			{return (iUseGrid==1); }
	public int getTextAlignment()		{return iAlign; }
   /**
    * Clean properties
    */
	public void destroy()
 	{
		// The colours are cleared as well, so encode needs new colours set before it runs again.
		cBackground				= null;
		cForeground				= null;
		sText					= null;
		sImage					= null;
		sBase					= null;
 	}
}
