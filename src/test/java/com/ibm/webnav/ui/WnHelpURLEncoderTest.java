/*
 * Checks that WnHelpURLEncoder.decode gets back what encode wrote, for absolute, raw and relative
 * help data. Links are encoded under a servlet name, and the decoder gets the path info after it
 * with line ends removed.
 */
package com.ibm.webnav.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A help link made by WnHelpURLEncoder.encode decodes, from the servlet's path info, to the same type and data.
 */
public class WnHelpURLEncoderTest
{
    /** The path info WnHelpServlet gets for a link encoded below "WnHelpServlet" (line ends dropped by the browser). */
    private static WnHelpURLEncoder roundTrip(String type, String data)
    {
        WnHelpURLEncoder encoder = new WnHelpURLEncoder();
        encoder.setType(type);
        encoder.setData(data);
        String link = encoder.encode("WnHelpServlet");
        WnHelpURLEncoder decoder = new WnHelpURLEncoder();
        // Drops the servlet-name prefix and every line end the encoder may have put into the link.
        decoder.decode(link.substring("WnHelpServlet".length()).replace("\n", ""));
        return decoder;
    }

    @Test
    public void typeAndDataComeBack()
    {
        // Markup, a slash, a non-ASCII letter and a length over one line all have to survive
        // encoding.
        String text = "Type the <b>name</b> / number of the customer, \u00fcber 48 bytes long.";
        WnHelpURLEncoder absolute = roundTrip("ABS_DATA", text);
        assertEquals("ABS_DATA", absolute.getType());
        assertEquals(text, absolute.getData());

        WnHelpURLEncoder raw = roundTrip("RAW_DATA", "com/example/app/OrderPanel.html");
        assertEquals("RAW_DATA", raw.getType());
        assertEquals("com/example/app/OrderPanel.html", raw.getData());
    }

    @Test
    public void relativeLinksOfTheBaseNameTheFileBelowIt()
    {
        WnHelpURLEncoder base = new WnHelpURLEncoder();
        base.setType("REL_DATA");
        base.setData("com/example/app");
        base.setFile("OrderPanel.html");
        // An empty prefix leaves only the encoded part, which the decodes below take as their path
        // info.
        String href = base.encode("");

        WnHelpURLEncoder self = new WnHelpURLEncoder();
        self.decode(href);
        assertEquals("com/example/app/OrderPanel.html", self.getData());

        WnHelpURLEncoder anchor = new WnHelpURLEncoder();
        // A trailing anchor is ignored, so the data is still the base folder plus the file.
        anchor.decode(href + "#fields");
        assertEquals("com/example/app/OrderPanel.html", anchor.getData());

        WnHelpURLEncoder linked = new WnHelpURLEncoder();
        // A path appended to the href replaces the file name: com/example/app plus images/form.gif
        // gives com/example/app/images/form.gif.
        linked.decode(href + "images/form.gif");
        assertEquals("com/example/app/images/form.gif", linked.getData());
    }
}
