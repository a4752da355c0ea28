/*
 * Builds and parses slash-separated help paths made of a type, a file name and optional data;
 * encode writes the current fields below a prefix and decode fills them back in. For the absolute
 * type the data goes through WnCharEncoder both ways; for the relative type decode can join data
 * and file into one path.
 */
package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;

import java.util.StringTokenizer;

/**
 * HelpURLEncoder
 * This class try to matche the help url encode/decode
 */
public class WnHelpURLEncoder implements WnDefines
{
	// Types Definition
	protected String sType			= null;
	protected String sData			= null;
	protected String sEncoded		= null;
	protected String sFile			= "none";

	// Constants
	private static final String WNTYPE	= "WnType";
	private static final String WNFILE	= "WnFile";
	private static final String EQUALS	= "=";
	private static final String COMMA	= ",";
	private static final String AMPERSAND	= "&";
	private static final String SLASH	= "/";
    public static final String TYPE_RAW = "RAW_DATA";
    public static final String TYPE_RELATIVE = "REL_DATA";
    public static final String TYPE_ERROR = "ERROR_DATA";
    public static final String TYPE_ABSOLUTE = "ABS_DATA";

	private static String getCopyright()
 	{
		return "(C)Copyright Example Vendor 2000, 2001";
	}


   /**
	* Construct a help URL below the given prefix
	*/

	public String encode(String sPrefix)
	{
		return encode(sPrefix, "WnRemove.html");
	}


   /**
	* Construct a help URL below the given prefix; the anchor is not used
	*/

	public String encode(String sPrefix, String anchor)
	{
		String sEncodedURL = null;

		sEncodedURL			= sPrefix+SLASH;
		sEncodedURL			= sEncodedURL+WNTYPE+EQUALS+sType+SLASH;
		sEncodedURL			= sEncodedURL+WNFILE+EQUALS+sFile+SLASH;
		if(sData!=null)
		{ 
		    // sType must be set whenever sData is non-null; encoding overwrites sData itself, so a
		    // second encode call encodes it again.
		    if(sType.equals(TYPE_ABSOLUTE))
		    {
				sData = WnCharEncoder.encode(sData);
		    }
			// Example: prefix "/help", type REL_DATA, file "none", data "a/b" gives
			// "/help/WnType=REL_DATA/WnFile=none/a/b/".
			sEncodedURL		= sEncodedURL+sData+SLASH;
		}
			
		return sEncodedURL;
	}


   /**
	* Decode encoded string and extract related properties
	*/
	public void decode(String sEncoded)
	{
		int d;
		this.sEncoded			= sEncoded;
		boolean match			= false;
		try 
		{
			// A '#' fragment is cut off; a fragment or a trailing slash marks the path as
			// complete, which later lets relative data take in the file name.
			if((d = this.sEncoded.indexOf("#")) != -1)
			{
				this.sEncoded 		= this.sEncoded.substring(0, d);
				match				= true;
			}
			else
			{
				if(this.sEncoded.endsWith("/"))
					match = true;
			}

			// Empty segments are skipped and the first two are read as type and file, so the input
			// must start at the type segment; the text after the first '=' is kept, or the whole
			// segment if it has none.
			StringTokenizer st		= new StringTokenizer(this.sEncoded, SLASH);
			String sToken			= st.nextToken();
			sToken		= sToken.substring(sToken.indexOf(EQUALS)+1);
			sType			= sToken;
			

			sToken						= st.nextToken();
			sToken		= sToken.substring(sToken.indexOf(EQUALS)+1);
			sFile						= sToken;

			if(st.hasMoreTokens())
			{
				// Remaining segments are rejoined with slashes because the data may itself be a
				// path.
				sToken					= st.nextToken();
				while(st.hasMoreTokens())
				{
					sToken				= sToken+SLASH+st.nextToken();
				}
				sData						= sToken;
			}

		    if(sType.equalsIgnoreCase(TYPE_ABSOLUTE))
		    {
				sData = WnCharEncoder.decode(sData);
		    }
		    else if(match && sType.equalsIgnoreCase(TYPE_RELATIVE))
		    {
                // Example: "WnType=REL_DATA/WnFile=x.html/docs/en/" yields data "docs/en/x.html".
                sData = sData + SLASH + sFile;
		    }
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
    public void setFile(String s)			{sFile = s; }
    public void setType(String s)			{if (s==null||s.equals("")) return; sType = s; }
    public void setData(String s)			{if (s==null||s.equals("")){sData = null; return;} sData = s; }
   /**
    * Gets related properties
    */
    public String getType()					{return this.sType; }
    public String getData()					{return this.sData; }

   /**
    * Clean properties
    */
	public void destroy()
 	{
		sType					= null;
		sData					= null;
 	}
}
