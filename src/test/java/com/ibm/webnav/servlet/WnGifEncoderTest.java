/*
 * Encodes BufferedImages with WnGifEncoder into a byte array, decodes the bytes with ImageIO, and
 * compares every pixel's RGB, ignoring alpha. One test uses a small two-colour image, and the
 * other uses 200-colour noise large enough to fill the LZW code table.
 */
package com.ibm.webnav.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * WnGifEncoder, with WnLZW and WnBitOutputStream, writes GIFs that an ordinary decoder reads back.
 */
public class WnGifEncoderTest
{
    private static BufferedImage encodeAndRead(BufferedImage image) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // grabPixels has to succeed before writeGIF is called, because writeGIF writes the pixels
        // it grabbed.
        WnGifEncoder encoder = new WnGifEncoder(image, out, null);
        assertTrue(encoder.grabPixels());
        encoder.writeGIF();
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    private static void assertSamePixels(BufferedImage expected, BufferedImage actual)
    {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                assertEquals("pixel " + x + "," + y,
                        expected.getRGB(x, y) & 0xffffff, actual.getRGB(x, y) & 0xffffff);
    }

    @Test
    public void smallTwoColourIconRoundTrips() throws Exception
    {
        BufferedImage image = new BufferedImage(13, 7, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 7; y++)
            for (int x = 0; x < 13; x++)
                image.setRGB(x, y, (x + y) % 3 == 0 ? 0x0000ff : 0xffffff);
        assertSamePixels(image, encodeAndRead(image));
    }

    @Test
    public void manyColoursFillTheCodeTableAndClearIt() throws Exception
    {
        // 200 colours of noise: the LZW table passes 4096 codes and is cleared on the way
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the noise identical on every run, so a failing pixel can be
        // reproduced.
        Random random = new Random(7);
        for (int y = 0; y < 90; y++)
            for (int x = 0; x < 120; x++)
                image.setRGB(x, y, random.nextInt(200) * 0x010203);
        assertSamePixels(image, encodeAndRead(image));
    }
}
