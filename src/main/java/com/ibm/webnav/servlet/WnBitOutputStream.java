package com.ibm.webnav.servlet;

import com.ibm.webnav.ui.WnDefines;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * WnBitOutputStream takes output values of varying bit length and
 * packs them into bytes. Bits are accumulated in a buffer and
 * written to the underlying output stream in blocks of up to 255 bytes.
 * <br>
 * When length fields are enabled each block written is preceded by
 * a byte holding the number of bytes in that block.
 *
 */
public class WnBitOutputStream extends FilterOutputStream implements WnDefines
{

  private static String getCopyright()
	{
		return("(C)Copyright Example Corp. 2000, 2001");
	}

	private boolean lengthField = true;
	private boolean highFirst = false;
	/**
	 * Holds a 255-byte block. The extra slot lets the byte after index 254 be cleared before the
	 * block is written. byteIndex is the byte being filled and bitsLeft its free bits, with 8
	 * meaning empty.
	 */
	private byte[] bitBuffer = new byte[256] ;
	private int byteIndex = 0;
	private int bitsLeft = 8;

  /**
	 *
	 * Constructs a BitOutputStream based on the specified OutputStream.
	 * This constructor specifies whether each buffer is to begin with
	 * a length byte, and whether high bits come out first.
	 *
	 @param os - output stream
	 @param messageLengthBytes - whether each block starts with a length byte
	 @param highBitsFirst - whether high bits are written first
	 */
	public WnBitOutputStream(OutputStream os, boolean messageLengthBytes, boolean highBitsFirst)
	{
		// pass output stream to base class.
		super(os);

		lengthField = messageLengthBytes;
		highFirst = highBitsFirst;
	}
	/**
	 *Construct a new bit writer with low bits written first.
	 */
 	public WnBitOutputStream(OutputStream os,boolean messageLengthBytes)
	{
		this(os, messageLengthBytes, false);
	}

  /**
	 * Constructs a BitOutputStream based on the specified OutputStream.
	 * It assumes that each buffer starts with a length byte.  This is the default
	 * behavior.
	 */
	public WnBitOutputStream(OutputStream os)
	{
		this(os, true);
	}

	/**
 	 * Writes a certain number of bits of a value into the bit buffer,
   * writing full blocks to the output stream as needed.
 	 *
 	 @param	value The input value
 	 @param numBits Number of bits to process.
 	 @exception java.io.IOException Interrupted I/O operations.
 	 *
  */
	public void writeBits(int value, int numBits) throws IOException
	{
		do
		{
			// A block is full at 255 bytes. It is written, with a length byte of 0xFF when
			// enabled, before any new bit goes in.
			if (byteIndex > 254 || (bitsLeft == 0 && byteIndex == 254))
			{
				if (lengthField)
					out.write(0xFF);
				out.write(bitBuffer, 0, 255);
				bitBuffer[0] = 0;
				byteIndex = 0;
				bitsLeft = 8;
			}
			if (numBits <= bitsLeft)
			{
				// Low-first places new bits above those already used, high-first below them. With
				// bitsLeft 6 and numBits 2, low-first shifts by 2 and high-first by 4.
				int shift = highFirst ? bitsLeft - numBits : 8 - bitsLeft;
				bitBuffer[byteIndex] |= (value & ((1 << numBits) - 1)) << shift;

				bitsLeft -= numBits;
				numBits = 0;
			}
			else
			{
				// The value spans bytes. This byte takes the low bitsLeft bits (low-first, then
				// shifted off) or the top bitsLeft bits (high-first, then cleared), and the rest
				// goes into the next byte on the next pass.
				int shift = highFirst ? numBits - bitsLeft : 0;

				int bitMask = ((1 << bitsLeft) - 1) << shift;
				shift = highFirst ? 0 : 8 - bitsLeft;

				bitBuffer[byteIndex] |= ((value & bitMask) >> ( highFirst ? numBits - bitsLeft : 0)) << shift;

	    	if (highFirst)
					value -= (value & bitMask);
				else value >>= bitsLeft;
      	numBits -= bitsLeft;
				byteIndex++;
				bitBuffer[byteIndex] = 0;
				bitsLeft = 8;
			}
    }while(numBits != 0);
	}

	/**
 	 * Writes out the buffered bits, including a partly filled last byte,
 	 * preceded by the byte count when length fields are enabled.
   @exception java.io.IOException Errors writing to the output stream.
 	 */

	public void flushBits() throws IOException
	{
		// A partly filled byte counts as whole: byteIndex 2 with bitsLeft 3 sends 3 bytes. Nothing
		// is written when empty, and the underlying stream is not flushed.
		int count = byteIndex + (bitsLeft == 8 ? 0 : 1);
		if (count > 0)
		{
			if (lengthField)
				out.write(count);
			out.write(bitBuffer, 0, count);
			bitBuffer[0] = 0;
			byteIndex = 0;
			bitsLeft = 8;
		}
	}

}
