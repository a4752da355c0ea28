package com.ibm.webnav.servlet;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnGrayFilter;
import com.ibm.webnav.ui.WnImageAttribs;
import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.MissingResourceException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;

/**
 * <P><b><u>Description:</u></b>
 * Handles image requests for the Web browser-based UI. Images come
 * either from the icon store or from resources located through the
 * encoded URL, and are cached per session by query string.
 */

public class WnImageServlet extends HttpServlet implements WnImageAttribs, 
                                                           WnDefines, 
                                                           WnMriKeys {

   // ImageCache stored as an attribute of the HTTPSession
   protected static final String WN_IMAGE_CACHE = "WnImageCache";

   /**
    * Copyright
    */
	private static String getCopyright() {
		return
		"(C)Copyright Example Company 2000, 2001";
	}

	/**
	 * Determine if the user already has an image cache, otherwise, create one
	 */
	protected WnImageCache getImageCache(WnUser user, HttpSession session) {
		// One cache per session, created on the first image request and bound to the user current
		// at that time.
		WnImageCache image_cache = (WnImageCache) session.getAttribute(WN_IMAGE_CACHE);
		if (image_cache == null) {
			image_cache = new WnImageCache(user);
			// Binding the attribute triggers WnImageCache.valueBound.
			session.setAttribute(WN_IMAGE_CACHE, image_cache);
		}
		return image_cache;
	}

	/**
	 * Find the user context stored in the session
	 */
	protected WnUser findUser(HttpSession session) throws Exception {
            // Same session key that WnHelpServlet.getUser reads.
            WnUser user = (WnUser) session.getAttribute("WnUserContext");
 		if (user == null) {
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, null, "WnImageServlet:doGet error- no userContext found.");
			return null;
		}
		return user;
	}// findUser

	/**
	 * Servlet handler called from web browser
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			// now try and get the session and the user
			HttpSession session = request.getSession(false);
			// Without a session or user the answer is 404; unlike the help servlet, no dummy user
			// is built.
			if (session == null) {
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, null, "WnImageServlet:doGet error- no session found");
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			if (UtTrace.isDiagnosticTraceEnabled()) {
				String sessionID = request.getRequestedSessionId();
				WnDebug.wnLog(2, null, "WnImageServlet:doGet sessionID=" + sessionID);
			}

			WnUser user = findUser(session);

			if (user == null) {
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, user, "WnImageServlet:doGet error- no user found.");
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			// now build the image
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// this will contain one possible instance of this user's image cache
			WnImageCache image_cache = this.getImageCache(user, session);

			// If the cache was found, then use it. Otherwise, build the
			// encoder and use it to produce and cache the requested image.
			// This works since the searched attributes are encoded in
			// the queryString used as the cache lookup key
			String qs = request.getQueryString();
			// The raw query string is the whole key, so the same parameters in another order or
			// encoding form a separate entry; Hashtable rejects a null key, so a request without a
			// query string ends in the 404 handler.
			byte[] image = (byte[])image_cache.get(qs);
			if (image != null) {
				  // A cache hit is sent without caching it again.
				  sendImage(image, response, null, false, null);
				  return;
			}
                        
			// the image was not found. build the encoder and use it
			// with parameters from the query string
			WnImageURLEncoder encoder = new WnImageURLEncoder(user);
			encoder.decode(qs);
			if (UtTrace.isDiagnosticTraceEnabled()){
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+request.getQueryString());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getAbsoluteFontSize());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getColor());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getBackgroundColor());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getBorder());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getImage());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getTextAlignment());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getText());
				WnDebug.wnLog(2, user ,"WnImageServlet: doGet: "+encoder.getBase());
			}

			encoder.getText();
			encoder.getImage();

			// false covers both a missing resource and any encoding failure; nothing has been
			// written to the response yet, so 404 can still be set.
			if (!streamImageOnly(os, encoder, user))
			{
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			// streaming succeeded: collect the image bytes
			os.flush();
			// The image is fully buffered so that Content-Length can be set and the same bytes
			// cached.
			image = os.toByteArray();
			os.close();

			// IMAGE WAS FOUND : caching image is appropriate
			sendImage(image, response, qs, true, image_cache);

     		} catch (SocketException e) {
     		     // Socket errors are only traced and get no status.
     		     if (UtTrace.isDiagnosticTraceEnabled())
                        WnDebug.wnLog(2, null, "WnImageServlet: goGet: Info: " + e); 

     		} catch (Exception e) {
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, null, "", e);
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
	}   // doGet()

	/**
	 * Send an image to the client and maybe update the cache
	 */
	protected void sendImage(byte image[], HttpServletResponse response, String qs, boolean cacheIt, WnImageCache image_cache) throws Exception {
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("image/gif");
		// The content type is always image/gif, including resources copied byte for byte from
		// their file.
		response.setContentLength(image.length);
		
		OutputStream outs = response.getOutputStream();
		outs.write(image);
		outs.flush();
		outs.close();
		// An entry is added only after the write succeeded; if the write throws, nothing is
		// cached.
		if (cacheIt)
			image_cache.put(qs, image);
		return;
	}   // sendImage()

	/**
	 * Write the image described by the encoded URL to the outputstream.
	 * Icon store images are encoded directly, other images are streamed
	 * from their resource.
	 */
	protected boolean streamImageOnly(OutputStream outputstream, WnImageURLEncoder encoder, WnUser user) {
		try {
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, user, "WnImageServlet: streamImageOnly init");
			if (UtTrace.isDiagnosticTraceEnabled())
				WnDebug.wnLog(2, user, "WnImageServlet.streamImageOnly: " + createFullyQualifiedName(encoder));

			// if this is an iconstore image, get the image directly.
			if (encoder.getBase().trim().equalsIgnoreCase("iconstore"))
			{
				// Icon store images are drawn and re-encoded as GIF; all other images are copied
				// unchanged.
				ImageIcon image_icon = encoder.getImage(user);
				// TYPE_3BYTE_BGR has no alpha channel, so any transparency is reintroduced only in
				// encodeImage, through the background color.
				BufferedImage bufferedImage = new BufferedImage(image_icon.getIconWidth(),
										  image_icon.getIconHeight(),
										  BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g = bufferedImage.createGraphics();
				g.drawImage(image_icon.getImage(), null, null);
				encodeImage(outputstream, bufferedImage, encoder, user);
				g.dispose();
				return true;
			}

			InputStream in = null;
			
			// First the base-derived path is looked up in the user's locale, then the bare image
			// name through the user.
			try
			{
				in = CmResourceSupplier.getResource(createFullyQualifiedName(encoder), ((UserContext)user).getLocale()).openStream();
			}
			catch(MissingResourceException mre)
			{
				if (UtTrace.isDiagnosticTraceEnabled())
					WnDebug.wnLog(2, user, "WnImageServlet: streamImageOnly URL:" + encoder.getImage());
				try
				{
				in = ((CmUser)user).getResourceAsStream(encoder.getImage());
				}
				catch(NullPointerException npe)
				{
					in = null;
				}
				
				if (in == null) 
				{
					if (UtTrace.isErrorTraceEnabled())
						WnDebug.wnLog(8, user, "WnImageServlet: streamImageOnly Error Image not found:" + encoder.getImage());
					return false;
				} 
			}
    		// stream the image bytes to the outputstream
			int i;
			// 512-byte chunks; the finally block closes the input even when a write fails.
			byte buf[] = new byte[512];
			try {
				while ((i = in.read(buf)) != -1) {
					outputstream.write(buf, 0, i);
				}
			} finally {
				in.close();
			}
			return true;
		}
		catch (Exception e) {
			// Any failure yields false, which doGet answers with 404.
			if (UtTrace.isErrorTraceEnabled())
				WnDebug.wnLog(8, user, "", e);
			e.printStackTrace();
			return false;
		}
	}   // streamImageOnly()

	/**
	 * Encode the specified image object into the specified
	 * OutputStream as a GIF
	 */
	protected void encodeImage(OutputStream outputstream, BufferedImage image, WnImageURLEncoder encoder, WnUser user) throws IOException {
		// if the image being encoded should be disabled,
		// then gray filter it
		Image now_image = image;
		if (encoder.isDisabled()) {
			// Stays 0 unless the border is 0 or 3.
			int bkrgb = 0;
			// Only borders 0 and 3 use the background color, both here and for transparency below;
			// keep the two conditions in step.
			if (encoder.getBorder() == 3 ||
				encoder.getBorder() == 0) {
				bkrgb = encoder.getBackgroundColor().getRGB();
			}

			// use gray filter on the image
			Image new_mask = WnGrayFilter.createDisabledImage(image, bkrgb);
			now_image = new_mask;
		}
				
		// create an encoder and enable transparency
		WnGifEncoder gecoder = new WnGifEncoder(now_image, outputstream, user);
		if (encoder.getBorder() == 3 ||
			encoder.getBorder() == 0) {
			gecoder.setTransparentColor(encoder.getBackgroundColor().getRGB());
		}

		// startup and go
		gecoder.grabPixels();
		gecoder.writeGIF();
	}   // encodeImage()

	/**
	 * Create the resource name from the encoder's base and image
	 */
	protected String createFullyQualifiedName(WnImageURLEncoder encoder) {
		// make sure . translate to /
		String base = encoder.getBase().replace('.', '/');
		String name = encoder.getImage();
		return(base + "/" + name);
	}   // createFullyQualifiedName()

}   // class WnImageServlet
