/* Stand-in for the JDK's sun.misc.CharacterDecoder (left the JDK in Java 9). Written from its documented contract for this project's WnCharEncoder. */
package sun.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * The frame of a line oriented decoder, the reverse of CharacterEncoder.
 * For each line decodeLinePrefix tells how many bytes the line holds; the bytes are
 * read an atom at a time with decodeAtom, then decodeLineSuffix reads the end of the line.
 * A hook throws CEStreamExhausted where the text may end; decodeBuffer takes that as the
 * normal end of the data. Any other IOException (for instance CEFormatException) is passed on.
 */
public abstract class CharacterDecoder
{
    /**
     * Creates a decoder.
     */
    public CharacterDecoder()
    {
    }

    /**
     * Returns how many bytes one atom holds.
     * @return the number of bytes per atom
     */
    protected abstract int bytesPerAtom();

    /**
     * Returns how many bytes one line holds at most.
     * @return the number of bytes per line
     */
    protected abstract int bytesPerLine();

    /**
     * Reads what comes before the encoded text. Reads nothing here.
     * @param in the text
     * @param out where the bytes go
     * @exception IOException when the input is bad or fails
     */
    protected void decodeBufferPrefix(PushbackInputStream in, OutputStream out) throws IOException
    {
    }

    /**
     * Reads what comes after the encoded text. Reads nothing here.
     * @param in the text
     * @param out where the bytes go
     * @exception IOException when the input is bad or fails
     */
    protected void decodeBufferSuffix(PushbackInputStream in, OutputStream out) throws IOException
    {
    }

    /**
     * Reads what comes before a line and returns the number of bytes the line holds;
     * here nothing is read and a full line is assumed.
     * @param in the text
     * @param out where the bytes go
     * @return the number of bytes in the line
     * @exception IOException when the input is bad or fails; CEStreamExhausted at the end of the text
     */
    protected int decodeLinePrefix(PushbackInputStream in, OutputStream out) throws IOException
    {
        return bytesPerLine();
    }

    /**
     * Reads what comes after a line. Reads nothing here.
     * @param in the text
     * @param out where the bytes go
     * @exception IOException when the input is bad or fails; CEStreamExhausted at the end of the text
     */
    protected void decodeLineSuffix(PushbackInputStream in, OutputStream out) throws IOException
    {
    }

    /**
     * Reads one atom and writes its bytes.
     * @param in the text
     * @param out where the bytes go
     * @param iLength the number of bytes the atom holds, 1 to bytesPerAtom()
     * @exception IOException when the input is bad or fails; CEStreamExhausted at the end of the text
     */
    protected abstract void decodeAtom(PushbackInputStream in, OutputStream out, int iLength)
        throws IOException;

    /**
     * Reads from the stream until iLength bytes are read or the stream ends.
     * @param in the stream
     * @param buffer where the bytes go
     * @param iOffset index in buffer of the first byte
     * @param iLength the number of bytes wanted
     * @return the number of bytes read, or -1 if the stream ended before any byte
     * @exception IOException when the input fails
     */
    protected int readFully(InputStream in, byte[] buffer, int iOffset, int iLength) throws IOException
    {
        int iCount = 0;
        while (iCount < iLength) {
            int iRead = in.read(buffer, iOffset + iCount, iLength - iCount);
            if (iRead < 0) {
                return (iCount == 0) ? -1 : iCount;
            }
            iCount += iRead;
        }
        return iCount;
    }

    /**
     * Decodes the text in the stream and writes the bytes.
     * @param in the encoded text
     * @param out where the bytes go
     * @exception IOException when the text is bad (CEFormatException) or the input or output fails
     */
    public void decodeBuffer(InputStream in, OutputStream out) throws IOException
    {
        PushbackInputStream pin = new PushbackInputStream(in);
        int iAtom = bytesPerAtom();
        decodeBufferPrefix(pin, out);
        try {
            while (true) {
                int iLength = decodeLinePrefix(pin, out);
                int iDone = 0;
                // A line length of 0 makes no decodeAtom call here, unlike the JDK's class, which
                // still calls decodeAtom once with a length of 0.
                while (iDone < iLength) {
                    int iBytes = iLength - iDone;
                    if (iBytes > iAtom) {
                        iBytes = iAtom;
                    }
                    decodeAtom(pin, out, iBytes);
                    iDone += iBytes;
                }
                decodeLineSuffix(pin, out);
            }
        } catch (CEStreamExhausted e) {
            // the text ended where it may end
        }
        decodeBufferSuffix(pin, out);
    }

    /**
     * Decodes the text in a string. Each character stands for one byte; a character
     * above 0xFF can not be part of the text and is passed on as '?'.
     * @param sText the encoded text
     * @return the bytes
     * @exception IOException when the text is bad (CEFormatException)
     */
    public byte[] decodeBuffer(String sText) throws IOException
    {
        byte[] text = new byte[sText.length()];
        for (int i = 0; i < text.length; i++) {
            char c = sText.charAt(i);
            // A character above 0xFF becomes '?' here, unlike the JDK's class, which keeps the
            // character's low 8 bits.
            text[i] = (c > 0xFF) ? (byte) '?' : (byte) c;
        }
        return decodeBuffer(new ByteArrayInputStream(text));
    }

    /**
     * Decodes the text in the stream and returns the bytes.
     * @param in the encoded text
     * @return the bytes
     * @exception IOException when the text is bad (CEFormatException) or the input fails
     */
    public byte[] decodeBuffer(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        decodeBuffer(in, out);
        return out.toByteArray();
    }
}
