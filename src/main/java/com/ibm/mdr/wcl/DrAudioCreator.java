/*
 * Builds a hyperlink widget for an audio element. After checking the element and its descriptor
 * and stamping this creator into the descriptor, it uses the caption text as link text, or the
 * audio source when there is none. The link points at a URL from one of two static helpers, chosen
 * by whether the user is a portlet user. Both helpers resolve the source through
 * DrUtilities.findMediaPath and split the result at its last slash into a base path and a file
 * name. The portlet form prefixes the user's resource path, while the other form hands the
 * original file and the base to WnAudioURLEncoder after registering the user with WnAudioServlet.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmAudioElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrComponentCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.markup.WImage;
import com.ibm.webnav.servlet.WnAudioServlet;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnUser;

public class DrAudioCreator extends DrComponentCreator implements IDrDefines
{
  private static final String CLAS = "DrAudioCreator";
  private static final boolean DEBUG = false;

  public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";


	/*************************************************************************************************************************
	 * Create a hyperlink to the audio source
	 *************************************************************************************************************************/
    public void create(CmDataElement aud, DrRenderer wc)
    {
	  if (ISDIAGHON)
		 DrLog.log (7, wc.getUser(), CLAS + ".create");

      //Make sure this is the right kind of element.
	  CmAudioElement de_audio = null;
	  
	  // An element that is not a CmAudioElement makes this cast throw ClassCastException, which is
	  // caught below so creation stops after a log entry.
	  try 
	  {
         de_audio = (CmAudioElement) aud;
      }
      catch (Exception e)
      {
        DrLog.log(4, wc.getUser(),
        	CLAS + ".create could not cast tag "  + ((CmElement) aud).getType() + " to " + getClass() + e);
      	return;
      }

      WnUser user = wc.getUser();
      DrDescriptor dr_audio = getDescriptor(de_audio);
      if (null == dr_audio)
      {
        DrLog.log (4, user, CLAS + ".create - the descriptor is null for " + 
        ((CmElement) de_audio).getName());
        return;
      }

      // Stamping the creator lets later lookups through the descriptor reach this object.
      dr_audio.creator = this;


      //Keep references to the choice widget in the conversation hierarchy. If
	  //this is indeed a choice
      DrUtilities.setMyChoiceWidget(de_audio);

      //Check for the source
      if (null == de_audio.getSrc())
      {
		// Without a source no URL can be built, so creation ends here and body is never assigned.
		DrLog.log (4, wc.getUser(), CLAS + ".create - no source Audio for the following " +
		           ((CmElement) de_audio).getName() + " so we did not create the widget");
		return;
      }
	   
	  String captionTextString = DrUtilities.getActualCaptionText(de_audio);
      // Example: with no caption and source "sounds/intro.wav", the link text is
      // "sounds/intro.wav".
      if (null == captionTextString)
      	  captionTextString= de_audio.getSrc();

	  createCaptionImage((CmDataElement) de_audio);
	  createCaptionAudio((CmDataElement) de_audio);

      WHyperlink link = new WHyperlink();
      link.setText(captionTextString);
      
      // Portlet users get a direct resource-path URL; all others get the encoder-built URL.
      if(wc.getUser().isPortletUser())
        link.setURL(createPortletAudioUrl(((CmAudioElement) de_audio).getSrc(), (CmDataElement) de_audio));
      else
        link.setURL(createNonPortletAudioUrl(((CmAudioElement) de_audio).getSrc(), (CmDataElement) de_audio));
      
      String hintText = ((CmDataElement) de_audio).getHintText();
      if (hintText != null)
        link.setTitle(hintText);
          
	  // The link becomes the body component, which the visibility and description calls below act
	  // on.
	  body = link;
		
	  setComponentsVisible(((CmAudioElement) de_audio).isShown());
	  setComponentsDescription(((CmDataElement) de_audio).getHintText());
    }


    public static String createPortletAudioUrl(String url, CmDataElement de)
    {
    	DrRenderer wc = (DrRenderer) de.getRenderer();
    	WnUser user = wc.getUser();
    	 

		// A null source yields a null URL after a log entry, without touching the media path
		// lookup.
		if (url == null)
		{
	 		DrLog.log (4, user, CLAS + ".createPortletAudioUrl was given a null source for "
			                                  + ((CmElement) de).getName());
			return null;
		}
		
		String base = "", rel_path = "";
		String rel_url = DrUtilities.findMediaPath(url, wc.getURI(), user.getLocale());
		
		// A failed lookup is treated as an empty path, so the split below gives an empty base and
		// file name.
		if (rel_url == null)
			rel_url = "";
			
		//Break the relative url into the filename and the base path.
		int filenameIndex = rel_url.lastIndexOf('/');
		//Separate the portions of the URL.
		if ( filenameIndex > -1 )
		{
			// Example: "media/en/intro.wav" gives base "media/en" and file "intro.wav", returning
			// the resource path plus "media/en/intro.wav"; a path with no slash such as
			// "intro.wav" gives an empty base and returns the resource path plus "/intro.wav".
			base = rel_url.substring(0, filenameIndex);
			rel_path = rel_url.substring(filenameIndex+1, rel_url.length());
		}
		else
			rel_path = rel_url;
		return (user.getResourcePath() + base + "/" + rel_path);
	}

    public static String createNonPortletAudioUrl(String audioFile, CmDataElement de)
    {
    	DrRenderer wc = (DrRenderer) de.getRenderer();
    	WnUser user = wc.getUser();
    	 

		if (audioFile == null)
		{
	 		DrLog.log (4, user, CLAS + ".createNonPortletAudioUrl was given a null source for "
			                                  + ((CmElement) de).getName());
			return null;
		}
		
		String base = "", rel_path = "";
		// The encoder receives the original unresolved file name, while only the base comes from
		// the resolved media path.
		String audioFileLocal = audioFile;
		String rel_url = DrUtilities.findMediaPath(audioFile, wc.getURI(), user.getLocale());
		
		if (rel_url == null)
			rel_url = "";
			
		//Break the relative url into the filename and the base path.
		int filenameIndex = rel_url.lastIndexOf('/');
		//Separate the portions of the URL.
		if ( filenameIndex > -1 )
		{
			base = rel_url.substring(0, filenameIndex);
			rel_path = rel_url.substring(filenameIndex+1, rel_url.length());
		}
		else
			rel_path = rel_url;

		WnAudioURLEncoder enc = new WnAudioURLEncoder((WnUser) de.getUser());	
		enc.setFile(audioFileLocal);
		enc.setBase(base);
		// The user object is registered under its UserContext name with WnAudioServlet before the
		// encoded URL is returned.
		WnAudioServlet.associateUser(((UserContext) user).getName(), user);
		return(enc.encode());
	}

	/*************************************************************************************************************************
	 * set Caption Image Source Not implemented
	 *************************************************************************************************************************/
	public void setCaptionImageSource(CmDataElement de, String s)
	{
	}

	/*************************************************************************************************************************
	 * set Caption Audio Not implemented
	 *************************************************************************************************************************/
  	public void setCaptionAudioSource(CmDataElement de, String audioSource)
	{
	}

	/**
	 * Delegates unchanged to the inherited caption handling.
	 */
	public void setCaptionText(CmDataElement de, String s)
	{
		super.setCaptionText(de, s); 
	}

	/*************************************************************************************************************************
	 * set Hint Text
	 *************************************************************************************************************************/
  	public void setHintText(CmDataElement de, String s)
	{
		super.setHintText(de, s);

    	// After the inherited hint handling, an image body also gets the hint as its alt text; any
    	// other body type is left as is.
    	WComponent body = getBodyComponent();
		if (body != null && body.isOfType(WImage.WIMAGE_TYPE))
    		((WImage) body).setAltText(s);
	}
}
