/*
 * Encodes an AWT image as a GIF89a file of at most 256 colors onto an output stream. Callers
 * construct it, optionally set the transparent color, call grabPixels to copy the image into an
 * ARGB array, and then call writeGIF. writeGIF builds the palette, picks the bit depth and writes
 * the header, color table, optional transparency extension, LZW-compressed pixel indices and
 * trailer. The pixel array, palette, bit depth and read cursor are fields shared across these
 * steps, so writeGIF must follow a successful grabPixels, and destroy drops them all.
 */
package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;

import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

public class WnGifEncoder implements WnDefines {
	private OutputStream out;
	private java.awt.Image image;
	private int width;
	private int height;
	/**
	 * ARGB value per pixel in row-major order, filled by grabPixels and rewritten in place by
	 * makeColorTable for transparent pixels.
	 */
	private int[] pixels;
	private ImageColors colors;
	/**
	 * Bits per palette index: 1, 2, 4 or 8. It sets both the global color table size and the LZW
	 * starting code size.
	 */
	private int bitsRequired;
	private int initCodeSize;
	/**
	 * Row-major read cursor for getNextPixel; reset at the start of compress.
	 */
	private int curCol = 0;
	private int curRow = 0;
	private int total;
	private int packetCount = 0;
	private byte[] packet;
	private WnUser user = null;
	/**
	 * ARGB value treated as transparent; the default 0 matches fully transparent black.
	 */
	private int iTransColor = 0;
	
	final static int EOF = -1;

	private static String getCopyright() {
		return "(C)Copyright Example Corp. 2000, 2001";
	}

	/**
	 * Constructor for gifEncoder.
	 * @param image
	 */
	public WnGifEncoder(java.awt.Image image, OutputStream out, WnUser user)
		throws IOException {
		this.image = image;
		this.out = out;
		this.user = user;
	}
	
	/**
	 * Releases the stream, image, arrays and palette, so the encoder cannot write again
	 * afterwards.
	 */
	public void destroy() {
		out = null;
		image = null;
		pixels = null;
		if (colors != null) {
			colors.clear();
		}
		colors = null;
		packet = null;
	}
	
	public void setTransparentColor(int i) {
		iTransColor = i;
	}

	/**
	 * Reads width and height without an observer, so the image's size must already be known.
	 * Returns false if the grab is interrupted or does not complete.
	 */
	public boolean grabPixels() {
		width = image.getWidth(null);
		height = image.getHeight(null);
		pixels = new int[width * height];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		InterruptedException e = null;
		boolean done = false;
		try {
			done = pg.grabPixels();
		}
		catch (InterruptedException ie) {
			e = ie;
		}
		if (!done || e != null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns without writing anything when makeColorTable reports 0 colors, which happens for an
	 * empty image or for more than 256 distinct colors. Depth steps: 3 colors need 2 bits, 5 to 16
	 * need 4, and 17 and up need 8.
	 */
	public void writeGIF() throws IOException {
		int colorCount = makeColorTable();

		if (colorCount == 0) {
			return;
		}

		if (colorCount <= 2) {
			bitsRequired = 1;
		}
		else if (colorCount <= 4) {
			bitsRequired = 2;
		}
		else if (colorCount <= 16) {
			bitsRequired = 4;
		}
		else {
			bitsRequired = 8;
		}
		encodeGIF();
	}

	/**
	 * Registers each distinct ARGB value in the palette in first-seen order and counts them. A
	 * pixel equal to iTransColor is registered once as the transparent entry, and later matches
	 * are rewritten to the palette's transparentRGB. Meeting a 257th distinct value aborts with 0.
	 */
	private int makeColorTable() {

		colors = new ImageColors();
		int colorCount = 0;

		for (int i = 0; i < pixels.length; i++) {

			int rgb = pixels[i];
			boolean bSetTransparent = false;
			if (rgb == iTransColor) {
				bSetTransparent = true;
			}

			if (bSetTransparent && colors.hasTransparent() == true) {
				pixels[i] = colors.transparentRGB;
			}
			else if ((Integer) colors.get(rgb) == null) {

				if (colorCount >= 256) {
					if (UtTrace.isErrorTraceEnabled()) {
						WnDebug.wnLog(8, user,
								"WnGifEncoder.makeColorTable(): Error-too many colors in GIF file. Limit is 256 Colors.");
					}
					return 0;
				}

				Integer c = new Integer(rgb);
				colors.put(c);
				if (bSetTransparent) {
					colors.putTransparent(c);
				}
				colorCount++;
			}
		}

		return colorCount;
	}

	/**
	 * The packed flag byte sets a global color table, 8-bit color resolution and a table size of
	 * 2^bitsRequired; for example, bitsRequired 4 gives 0xF3 and 16 entries.
	 */
	private void encodeGIF() throws IOException {
		writeString("GIF89a"); // header
		writeInt(width); // logical screen width
		writeInt(height); // logical screen height

		// flags: global color table + color resolution + size of GCT (bitsRequired - 1)
		writeByte((byte) (0x80 | 0x70 | (byte) (bitsRequired - 1)));
		writeByte((byte) 0); // background color index
		writeByte((byte) 0); // pixel aspect ratio - assume 1:1
		writeColorMap(); // color map
		writeByte((byte) 0x2C); // image separator
		writeInt(0); // image position x,y = 0,0
		writeInt(0);
		writeInt(width); // image size
		writeInt(height);

		writeByte((byte) 0); // flags - no color table

		writeImageData(); // image data
		writeByte((byte) 0); // zero-size packet ends image data
		writeByte((byte) 0x3b); // gif trailer
	}

	private void writeImageData() throws IOException {

		// GIF forbids an LZW minimum code size below 2, so one-bit images still encode with 2.
		int initCodeSize = bitsRequired < 2 ? 2 : bitsRequired;
		writeByte((byte) initCodeSize); // initial code size
		compress(initCodeSize);
	}

	/**
	 * LZW-encodes the palette indices with codes one bit wider than initCodeSize, leaving room for
	 * the clear and stop codes. With initCodeSize 2, clear is 4, stop is 5, and codes start at 3
	 * bits, widening when an added entry exceeds 7. Past 12 bits, a clear code is sent at the old
	 * width and the table restarts.
	 */
	private void compress(int initCodeSize) throws IOException {

		total = width * height;
		WnLZW compressor = new WnLZW();
		curCol = 0;
		curRow = 0;
		int pixelCount = 0;
		WnBitOutputStream bos = new WnBitOutputStream(out, true);
		short prevString = (short) (getNextPixel() & 0xff); // get first pixel index
		byte suffixChar;
		short prefixCode;

		int clear = 1 << initCodeSize;
		int stop = clear + 1;

		int numCodeBits = initCodeSize + 1;

		int maxCodePlus1 = (1 << numCodeBits) - 1;

		compressor.clearTable(initCodeSize);
		bos.writeBits(clear, numCodeBits); // clear table
		for (pixelCount = 1; pixelCount < pixels.length; pixelCount++) {
			suffixChar = (byte) (getNextPixel() & 0xff); // next pixel index
			// A return of -1 means prefix plus pixel is not in the table yet; any other value
			// extends the current string.
			if ((prefixCode = compressor.findCharString(prevString, suffixChar)) != -1) {
				prevString = prefixCode; // found this prefix
			}
			else { // new prefix
				bos.writeBits(prevString, numCodeBits); // send previous string code
				if (compressor.addCharString(prevString, suffixChar) > maxCodePlus1) {
					// increment bits in code
					if (++numCodeBits > 12) {
						bos.writeBits(clear, numCodeBits - 1); // send the table clear code
						compressor.clearTable(initCodeSize); // init. the LZW table
						// reset numCodeBits and max code +1
						numCodeBits = initCodeSize + 1;
						prevString = -1;
					}
					maxCodePlus1 = (1 << numCodeBits) - 1;
				}
				// The unmatched pixel starts the next string, masked to keep its index in 0..255.
				prevString = (short) ((short) suffixChar & 0xff);
			}
		}
		if (prevString != 65535) {
			// send last bit string code
			bos.writeBits(prevString, numCodeBits);
		}
		// send end-of-information code
		bos.writeBits(stop, numCodeBits);
		// flush last bits from buffer
		bos.flushBits();
	}

	/**
	 * Writes exactly 2^bitsRequired RGB triples in the palette's enumeration order, dropping alpha
	 * and padding unused slots with black; for example, 3 colors at 2 bits give 4 entries, the
	 * last one 0,0,0. The transparency extension is written here so it sits after the table and
	 * before the image descriptor.
	 */
	private void writeColorMap() throws IOException {
		int numColors = 1 << bitsRequired;
		Enumeration e = colors.elements();
		for (int index = 0; index < numColors; index++) {
			byte r = 0;
			byte g = 0;
			byte b = 0;

			if (e.hasMoreElements()) {
				Integer rgb = (Integer) e.nextElement();
				if (rgb != null) {
					int irgb = rgb.intValue();
					r = (byte) (irgb >> 16 & 0xff);
					g = (byte) (irgb >> 8 & 0xff);
					b = (byte) (irgb & 0xff);
				}
			}
			writeByte(r);
			writeByte(g);
			writeByte(b);
		}
		
		// support transparency
		if (colors.hasTransparent()) {
			writeByte((byte) 0x21); 	//Intro: Extension
			writeByte((byte) 0xf9);		//Graphic Control Label
			writeByte((byte) 0x04);		//Block Size
			writeByte((byte) 0x01);		//packed byte
			writeInt(0);				//delayed time
			writeByte((byte) colors.transparentIndex);	//transparent color index
			writeByte((byte) 0);		//end of block
		}
	}

	private void writeString(String s) throws IOException {
		byte[] bytes = s.getBytes();
		out.write(bytes);
	}

	/**
	 * Writes a 16-bit value low byte first, as GIF requires.
	 */
	private void writeInt(int i) throws IOException {
		writeByte((byte) (i & 0xff));
		writeByte((byte) (i >> 8 & 0xff));
	}

	private void writeByte(byte value) throws IOException {
		out.write(value);
	}

	private void writePacket() throws IOException {
		if (packetCount > 0) {
			out.write(packetCount);
			out.write(packet, 0, packetCount);
			packetCount = 0;
		}
	}

	/**
	 * Returns the palette index of the pixel at the cursor and advances the cursor row by row;
	 * past the end of the array it returns 0.
	 */
	private int getNextPixel() throws IOException {

		int index = 0;
		if (pixels.length > curRow * width + curCol) {
			int rgb = pixels[curRow * width + curCol];
			index = colors.getIndex(rgb);
		}
		curCol++;
		if (curCol == width) {
			curCol = 0;
			curRow++;
		}
		return index;
	}

}
