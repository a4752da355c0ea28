package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.html32.WnHtml32MRI;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Chooses a plain 12 point font for each locale and keeps it in hashFonts. Once a locale has an
 * entry, neither getFont nor mapFont looks for another, so mapFont must run before the first
 * getFont for that locale to have any effect.
 */
public class WnLocaleToFont {
	
	/**
	 * Keyed by Locale. Each get and put is synchronized on its own, but a lookup followed by a
	 * store is not, so two threads may both search for the same locale; the later put wins.
	 */
	private static Hashtable hashFonts = new Hashtable(5,5);
	private static final boolean debugMe = false;
	
    /**
     * Find the first installed font that can display the whole string.
     */
    public static Font getFont(String string) {

        Font[]      fonts           = null;
        Font        tempFont        = null;

        // Query the list of fonts in the global graphics environment
        fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

        // Loop through the list of fonts
        for( int i = 0; i < fonts.length; i++) {

            // Nab a font from the list
            tempFont = fonts[i] ;

            // If the font can display the entire string, return it
            if( tempFont.canDisplayUpTo(string) == string.length() ) {
                return tempFont;
            }
        }

        // Otherwise, the calling method needs to decide what to do

        return null;
    }



    /**
     * Get the appropriate font based on the locale.
     *
     * @param aLocale       The current locale object for the current user session
     *
     * @return              The found font, Serif if none was found, or null on error.
     */
	public static Font getFont( Locale aLocale ) {

		// Bundle lookups in the font tests can throw, for a missing bundle or one that is not a
		// ListResourceBundle. They land in the catch below, which returns null and caches nothing,
		// so the next call searches again.
		try {
			Font	fontForLocale 	= null;
			
			// check if the font was already set for this locale
			fontForLocale = (Font)hashFonts.get(aLocale);

			// Success, found a matching font for locale
			if (fontForLocale != null )
			{
				return fontForLocale;
			}
			
			// the font was not found try to determine it from the installed fonts
			fontForLocale = determineFirstSupportedFont( aLocale );
			// An autodetected font is cached, so the scan of all installed fonts runs at most once
			// per locale.
			if (fontForLocale != null) 
			{
				System.err.println("WnLocalToFont.mapFont() Info: Autodetected font: " + fontForLocale + " - "+ fontForLocale.getFontName());
                // set the font
				hashFonts.put(aLocale, fontForLocale);
				return fontForLocale;
			}
			
			if (UtTrace.isErrorTraceEnabled()) 
			{
				WnDebug.wnLog(8, null, "WnLocalToFont.getFont() Error: Could not determine font for "+aLocale);
				WnDebug.wnLog(8, null, "WnLocalToFont.getFont() Error: A font for the given local has not been installed.");
				WnDebug.wnLog(8, null, "WnLocalToFont.getFont() Error: Using Serif.");
			}
			System.err.println("WnLocalToFont.getFont() Error: Could not determine font for "+aLocale);
			System.err.println("WnLocalToFont.getFont() Error: A font for the given local needs to be installed.");
			System.err.println("WnLocalToFont.getFont() Error: Using Serif.");
			// return default so we don't goof the page.
			fontForLocale = new Font("Serif", Font.PLAIN, 12);
			// The Serif fallback is cached too. Later calls for this locale keep returning Serif,
			// and later mapFont calls for it return early, even if a suitable font is installed
			// afterwards.
			hashFonts.put(aLocale, fontForLocale);
			return fontForLocale;

		}	
		catch( Exception e) {

			e.printStackTrace() ;
				
		}

	    // Failed because of a error
		return null;

	}

		
	/**
	 * Returns the first installed font, in getAllFonts order, that passes testFont, or null if
	 * none does. Exceptions from the bundle lookups propagate to the caller.
	 */
	protected static Font determineFirstSupportedFont(Locale aLocale) throws Exception {
		// Query the list of fonts in the global graphics environment
		Font[]	fonts	= GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

		// Loop through the list of fonts
		for( int i = 0; i < fonts.length; i++) {

			// Nab a font from the list
			Font	tempFont = fonts[i] ;

			// Test it.
			if( WnLocaleToFont.testFont(tempFont, aLocale) ) {
				// getAllFonts returns one point instances, so the match is derived to plain 12
				// point before use.
				return tempFont.deriveFont(Font.PLAIN, 12);							
			}
		}
		// Else nothing was found.
		return null;
	}

	/**
	 * A font qualifies only if every check passes, and the checks stop at the first failure. A
	 * null font is rejected here, so mapFont can pass the result of a failed name lookup straight
	 * in.
	 */
	protected static boolean testFont( Font aFont, Locale aLocale ) throws Exception {

		if (null == aFont) {
			System.err.println( "WnLocaleToFont.testFont - font was null");
			return false;
		}

		if (!testLocaleElements( aFont, aLocale ))
			return false;
		
		if (!testHtml32Mri( aFont, aLocale ))
			return false;
		
		if (!testUiMri( aFont, aLocale ))
			return false;
			
		if (!testMri( aFont, aLocale ))
			return false;
		
		return true;
	}

	protected static boolean testUiMri( Font aFont, Locale aLocale ) throws Exception {
		ListResourceBundle	messagesOne;
		// The located bundle must be a ListResourceBundle, otherwise the cast throws
		// ClassCastException.
		messagesOne = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.webnav.ui.WnUiMRI", aLocale);
		WnUiMRI uiMRI = new WnUiMRI();
		// Keys come from the base WnUiMRI class, so keys that exist only in a localized bundle are
		// never checked. getString falls back to parent bundles and throws
		// MissingResourceException if a key is absent from all of them.
		Object[][] pairs = uiMRI.getContents();
		for( int i = 0; i < pairs.length; i++ ) {			
			String key = (String)pairs[i][0];
			String value = messagesOne.getString(key);
			if( value != null ) {
				if( aFont.canDisplayUpTo( value ) != value.length() )
					return false;
			}
		}
		return true;
	}

	protected static boolean testMri( Font aFont, Locale aLocale ) throws Exception {
		ListResourceBundle	messagesOne;
		messagesOne = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.webnav.ui.WnMRI", aLocale);
		WnMRI mRI = new WnMRI();
		Object[][] pairs = mRI.getContents();
		for( int i = 0; i < pairs.length; i++ ) {			
			String key = (String)pairs[i][0];
			String value = messagesOne.getString(key);
			if( value != null ) {
				if( aFont.canDisplayUpTo( value ) != value.length() )
					return false;
			}
		}
		return true;
	}

	protected static boolean testHtml32Mri( Font aFont, Locale aLocale ) throws Exception {
		ListResourceBundle	messagesOne;
		messagesOne = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.webnav.html32.WnHtml32MRI", aLocale);
		WnHtml32MRI html32MRI = new WnHtml32MRI();
		Object[][] pairs = html32MRI.getContents();
		for( int i = 0; i < pairs.length; i++ ) {			
			String key = (String)pairs[i][0];
			String value = messagesOne.getString(key);
			if( value != null ) {
				if( aFont.canDisplayUpTo( value ) != value.length() )
					return false;
			}
		}
		return true;
	}

	protected static boolean testLocaleElements( Font aFont, Locale aLocale ) throws Exception {

		ListResourceBundle	messages;
		// Looked up by name at run time. If the runtime has no such bundle, getBundle throws
		// MissingResourceException and the font is not accepted.
		messages    = (ListResourceBundle) ResourceBundle.getBundle("java.text.resources.LocaleElements", aLocale);
		// check the month names
	    String[] months = (String[])messages.getObject("MonthNames");
	    for(int i = 0; i < months.length; i++) {
	        // get the month  
	        String aMonth = months[i];
	        // check if the font can show all the characters
	        if (aFont.canDisplayUpTo(aMonth) != aMonth.length())
	        	return false;
	    }
		
		// check the day names
 	    String[] days = (String[])messages.getObject("DayNames");
		for(int i = 0; i < days.length; i++) {
	        // get the day
	        String aDay = days[i];
	        // check if the font can show all the characters
	        if (aFont.canDisplayUpTo(aDay) != aDay.length())
	        	return false;
	    }
		return true;
	}

	/**
	 * Matching ignores case. The first pass wants a name that starts with the given name and
	 * contains neither "bold" nor "italic"; the second accepts any name containing it, styled or
	 * not. Given "Arial", the first pass takes "Arial" over "Arial Bold", but if only "Arial Bold"
	 * is installed the second pass returns it. An empty name matches the first unstyled font, and
	 * a null name throws NullPointerException.
	 */
	protected static Font findFontByName( String aFontname ) throws Exception {
		
		// Convert the incoming font name to lower case
		String				fontName    = aFontname.toLowerCase() ;
		String              tempName    = null ;
		Font				tempFont	= null ;
		Font[]              fonts       = null ;

		// Query the list of available fonts in the global graphics
        // environment
		fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts() ;
		
		// Loop through the list of available fonts looking
        // for a font which starts with the given font name.
		for( int i = 0; i < fonts.length; i++ ) {

            // Nab a font from the list of fonts
			tempFont = fonts[i] ;

			// Convert the font's name to lower case for
            // string comparison
			tempName = tempFont.getName().toLowerCase() ;

			// Test if the fontname starts with the given font name,
            // if so make sure the font's name does not contain the
            // words "bold" or "italic" - if not, then return it.
			if( tempName.startsWith( fontName ) &&
			    (tempName.indexOf( "bold" )   == -1   &&
			     tempName.indexOf( "italic" ) == -1)  )  {
                return tempFont.deriveFont(Font.PLAIN, 12) ;							
			}
		}

		// Loop through the list of available fonts looking
        // for a font which contains the given font name.
		for( int i = 0; i < fonts.length; i++ ) {

            // Nab a font from the list
			tempFont = fonts[i] ;

			// Test if the font's name contains the given
            // font name, if so, return it
			if( tempFont.getName().toLowerCase().indexOf( fontName ) != -1 ) {
				return tempFont.deriveFont(Font.PLAIN, 12) ;							
			}
		}

		// Failed, could not find a font matching the given
        // font name, return null
		return null;
	}



  /**
   * Only the language code is compared; country and variant are ignored. A code not in the list,
   * such as "nb", counts as not Latin.
   */
  public static boolean isLatin(Locale loc)
   {
    String language = loc.getLanguage ();
    if( language.equalsIgnoreCase("en") || // English
        language.equalsIgnoreCase("es") || // Spanish
        language.equalsIgnoreCase("de") || // German
        language.equalsIgnoreCase("fr") || // French
        language.equalsIgnoreCase("fi") || // Finnish
        language.equalsIgnoreCase("af") || // Afrikaans
        language.equalsIgnoreCase("cs") || // Czech
        language.equalsIgnoreCase("da") || // Danish
        language.equalsIgnoreCase("sq") || // Albanian
        language.equalsIgnoreCase("nl") || // Dutch
        language.equalsIgnoreCase("et") || // Estonian
        language.equalsIgnoreCase("hu") || // Hungarian
        language.equalsIgnoreCase("is") || // Icelandic
        language.equalsIgnoreCase("id") || // Indonesian
        language.equalsIgnoreCase("ga") || // Irish/Gaelic
        language.equalsIgnoreCase("it") || // Italian
        language.equalsIgnoreCase("lv") || // Latvian
        language.equalsIgnoreCase("lt") || // Lithuanian
        language.equalsIgnoreCase("mg") || // Malagasy
        language.equalsIgnoreCase("no") || // Norwegian
        language.equalsIgnoreCase("pl") || // Polish
        language.equalsIgnoreCase("pt") || // Portugese
        language.equalsIgnoreCase("sm") || // Samoan
        language.equalsIgnoreCase("sk") || // Slovak
        language.equalsIgnoreCase("sl") || // Slovenian
        language.equalsIgnoreCase("sw") || // Swahili
        language.equalsIgnoreCase("sv") || // Swedish
        language.equalsIgnoreCase("tr") || // Turkish
        language.equalsIgnoreCase("vi") ) // Vietnamese
        return true;

    return false;
   }




  /**
   * Presets the font for a locale from a font name. Nothing is stored unless the font passes
   * testFont, and for a Latin locale Lucida Sans Regular is tried next. If both fail, the locale
   * stays unmapped and getFont autodetects on its first call.
   */
  public static void mapFont( Locale aLocale, String fName )
  {
      try
      {
          // check if the font was already set for this locale
        Font fontFound = (Font)hashFonts.get(aLocale);
        // Success, found a matching font for locale
        if (fontFound != null )
        {
            return;
        }

        // lookup the font
        Font fontForLocale = findFontByName( fName );
        if (fontForLocale == null)
        {
          // Failed to find the named font; testFont below rejects null

          if (UtTrace.isErrorTraceEnabled())
            WnDebug.wnLog( 8, null, "WnLocalToFont.mapFont() Error: Font " + fName + " not found in system.");
          System.err.println("WnLocalToFont.mapFont() Error: Font " + fName + " not found in system.");
        }

          if( testFont( fontForLocale, aLocale ))
          {
              if (UtTrace.isInformationTraceEnabled())
              {
                  WnDebug.wnLog( 1, null, "WnLocalToFont.mapFont() Info: Using font " + fontForLocale);
              }
              System.err.println("WnLocalToFont.mapFont() Info: Using font: " + fontForLocale + " - "+ fontForLocale.getFontName());
              // set the font
              hashFonts.put(aLocale, fontForLocale);
              return;
          }
          else
          {
          // If the locale is Latin (Western Languages)
          // try a specific font - Lucida Sans Regular - known to have Latin
              if (UtTrace.isInformationTraceEnabled())
              {
                  WnDebug.wnLog(1, null,"WnLocalToFont.mapFont() Error: "+ fontForLocale + " does not support necessary characters for locale " + aLocale );
              }
              // check if this locale is Latin
              if (isLatin(aLocale))
              {
                  // findFontByName lower-cases this, so its first pass looks for installed names
                  // starting with "lucida sans regular".
                  fontForLocale = findFontByName( "Lucida Sans Regular" );
                  if( testFont( fontForLocale, aLocale ))
                  {
                      if (UtTrace.isInformationTraceEnabled())
                      {
                          WnDebug.wnLog( 1, null, "WnLocalToFont.mapFont() Font set to " + fontForLocale);
                      }
                      System.err.println("WnLocalToFont.mapFont() Info: Autodetected font: " + fontForLocale);
                      // set the font
                      hashFonts.put(aLocale,fontForLocale);
                      return;
                  }
                  else {
                      if (UtTrace.isInformationTraceEnabled()) {
                          WnDebug.wnLog(1, null,"WnLocalToFont.mapFont() Error: "+ fontForLocale + " does not support necessary characters for locale " + aLocale );
                      }
                  }
              }
          // If the above fails, the font is left to be autodetected later.
          System.err.println("WnLocalToFont.mapFont() Info: " + fontForLocale +" does not support necessary characters for locale "+ aLocale);
          // Nothing was cached, so the next getFont for this locale scans all installed fonts.
          System.err.println("WnLocalToFont.mapFont() Info: A new font will be Autodetected....");
          }
      }
      catch( Exception e ) {
          e.printStackTrace() ;
      }
  }


}
