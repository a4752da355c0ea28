/*
 * Checks that WnImageURLEncoder.decode recovers every setting that encode wrote into an image URL.
 * One test sets every field and compares each one decoded from the query string. The other uses
 * empty text and a session id in the URL.
 */
package com.ibm.webnav.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Locale;

import org.junit.Test;

/**
 * The image URL is decoded by position, in the order encode() writes it; its text part goes through WnCharEncoder.
 */
public class WnImageURLEncoderTest
{
    /**
     * One user with Locale.US serves both encoder and decoder.
     */
    private static final WnUser USER = new WnUser(Locale.US, "urlUser");

    /** The query string the image servlet gets for the encoded URL (a browser drops line ends from URLs). */
    private static String query(String url)
    {
        // Takes everything after '?'; if there is none, indexOf gives -1 and the whole URL is
        // kept.
        return url.substring(url.indexOf('?') + 1).replace("\n", "");
    }

    @Test
    public void allPartsComeBackFromTheQueryString()
    {
        WnImageURLEncoder encoder = new WnImageURLEncoder(USER);
        encoder.setImage("media/WnTrue.gif");
        encoder.setBase("com.example.app");
        encoder.setRelativeFontSize(2);
        encoder.setColor(new Color(1, 2, 3));
        encoder.setBgColor(new Color(250, 251, 252));
        encoder.setBorder(0);
        encoder.setDisabled(true);
        encoder.setOutlined(true);
        encoder.setUseGrid(false);
        encoder.setTextAlignment(2);
        // '&' and '=' are query separators, so the text checks escaping, and its non-ASCII letter
        // and length check line breaking.
        String text = "Name & number = \u00fcber, longer than one 48 byte line of the UC encoding";
        encoder.setText(text);

        WnImageURLEncoder decoder = new WnImageURLEncoder(USER);
        decoder.decode(query(encoder.encode()));
        assertEquals("media/WnTrue.gif", decoder.getImage());
        assertEquals("com.example.app", decoder.getBase());
        // The relative size 2 set above comes back as the absolute size 14.
        assertEquals(14, decoder.getAbsoluteFontSize());
        assertEquals(new Color(1, 2, 3), decoder.getColor());
        assertEquals(new Color(250, 251, 252), decoder.getBackgroundColor());
        assertEquals(0, decoder.getBorder());
        assertTrue(decoder.isDisabled());
        assertTrue(decoder.isOutlined());
        assertEquals(false, decoder.getUseGrid());
        assertEquals(2, decoder.getTextAlignment());
        assertEquals(text, decoder.getText());
    }

    @Test
    public void emptyTextAndSessionIdInTheUrl()
    {
        WnImageURLEncoder encoder = new WnImageURLEncoder(USER);
        encoder.setImage("WnBlank.gif");
        encoder.setBase("media");
        encoder.setText("");
        String url = encoder.encode();
        // Empty text is still written, as a last parameter with no value.
        assertTrue(url, url.endsWith("&WnText="));

        WnImageURLEncoder decoder = new WnImageURLEncoder(USER);
        // The full URL is decoded, not just its query, with a ;jsessionid path parameter before
        // '?', so the decoder has to find the query itself.
        decoder.decode(url.replace("WnImageServlet?", "WnImageServlet;jsessionid=node0abc?"));
        assertEquals("WnBlank.gif", decoder.getImage());
        assertEquals("media", decoder.getBase());
        // Empty text comes back as null, not as "".
        assertNull(decoder.getText());
    }
}
