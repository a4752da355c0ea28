/* Stand-in for the JDK's sun.misc.CharacterEncoder (left the JDK in Java 9). Written from its documented contract for this project's WnCharEncoder. */
package sun.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The frame of a line oriented encoder that turns binary data into printable text.
 * The data is cut into lines of at most bytesPerLine() bytes and each line into atoms
 * of at most bytesPerAtom() bytes; a subclass writes each atom with encodeAtom and may
 * write something before and after the whole text and before and after each line.
 * <p>
 * encode leaves out the line suffix of a last line that is shorter than a full line;
 * encodeBuffer always writes the line suffix, and if the last line is full it writes
 * one more empty line, so that the text always ends with a complete line.
 */
public abstract class CharacterEncoder
{
    /**
     * Creates an encoder.
     */
    public CharacterEncoder()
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
     * Writes what comes before the encoded text. Writes nothing here.
     * @param out where the text goes
     * @exception IOException when the output fails
     */
    protected void encodeBufferPrefix(OutputStream out) throws IOException
    {
    }

    /**
     * Writes what comes after the encoded text. Writes nothing here.
     * @param out where the text goes
     * @exception IOException when the output fails
     */
    protected void encodeBufferSuffix(OutputStream out) throws IOException
    {
    }

    /**
     * Writes what comes before a line. Writes nothing here.
     * @param out where the text goes
     * @param iLength the number of bytes the line holds
     * @exception IOException when the output fails
     */
    protected void encodeLinePrefix(OutputStream out, int iLength) throws IOException
    {
    }

    /**
     * Writes what comes after a line: here a line feed.
     * @param out where the text goes
     * @exception IOException when the output fails
     */
    protected void encodeLineSuffix(OutputStream out) throws IOException
    {
        // Always a bare line feed in this stub. The JDK class ends a line with
        // PrintStream.println, which writes the platform line separator, such as CR LF on Windows.
        out.write('\n');
    }

    /**
     * Writes one atom of data as text.
     * @param out where the text goes
     * @param data the bytes
     * @param iOffset index of the atom's first byte in data
     * @param iLength the number of bytes in this atom, 1 to bytesPerAtom()
     * @exception IOException when the output fails
     */
    protected abstract void encodeAtom(OutputStream out, byte[] data, int iOffset, int iLength)
        throws IOException;

    /**
     * Reads from the stream until the buffer is full or the stream ends.
     * @param in the stream
     * @param buffer the buffer to fill
     * @return the number of bytes read, 0 at the end of the stream
     * @exception IOException when the input fails
     */
    protected int readFully(InputStream in, byte[] buffer) throws IOException
    {
        int iCount = 0;
        while (iCount < buffer.length) {
            int iRead = in.read(buffer, iCount, buffer.length - iCount);
            if (iRead < 0) {
                break;
            }
            iCount += iRead;
        }
        return iCount;
    }

    /**
     * Writes the atoms of one line.
     */
    private void encodeLineAtoms(OutputStream out, byte[] line, int iLength) throws IOException
    {
        int iAtom = bytesPerAtom();
        for (int i = 0; i < iLength; i += iAtom) {
            int iBytes = iLength - i;
            if (iBytes > iAtom) {
                iBytes = iAtom;
            }
            encodeAtom(out, line, i, iBytes);
        }
    }

    /**
     * Encodes the stream until it ends; a last line shorter than a full line gets no line suffix.
     * @param in the bytes to encode
     * @param out where the text goes
     * @exception IOException when the input or output fails
     */
    public void encode(InputStream in, OutputStream out) throws IOException
    {
        byte[] line = new byte[bytesPerLine()];
        encodeBufferPrefix(out);
        while (true) {
            int iLength = readFully(in, line);
            if (iLength == 0) {
                break;
            }
            encodeLinePrefix(out, iLength);
            encodeLineAtoms(out, line, iLength);
            if (iLength < line.length) {
                break;
            }
            encodeLineSuffix(out);
        }
        encodeBufferSuffix(out);
    }

    /**
     * Encodes a byte array the way encode(InputStream, OutputStream) does.
     * @param data the bytes to encode
     * @param out where the text goes
     * @exception IOException when the output fails
     */
    public void encode(byte[] data, OutputStream out) throws IOException
    {
        encode(new ByteArrayInputStream(data), out);
    }

    /**
     * Encodes a byte array the way encode(InputStream, OutputStream) does and returns the text.
     * @param data the bytes to encode
     * @return the encoded text
     */
    public String encode(byte[] data)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encode(new ByteArrayInputStream(data), out);
        } catch (IOException e) {
            throw new IllegalStateException("CharacterEncoder.encode: " + e);
        }
        return toText(out);
    }

    /**
     * Encodes the stream until it ends; every line gets its suffix, and a full last line
     * is followed by an empty line.
     * @param in the bytes to encode
     * @param out where the text goes
     * @exception IOException when the input or output fails
     */
    public void encodeBuffer(InputStream in, OutputStream out) throws IOException
    {
        byte[] line = new byte[bytesPerLine()];
        encodeBufferPrefix(out);
        while (true) {
            int iLength = readFully(in, line);
            encodeLinePrefix(out, iLength);
            encodeLineAtoms(out, line, iLength);
            encodeLineSuffix(out);
            if (iLength < line.length) {
                break;
            }
        }
        encodeBufferSuffix(out);
    }

    /**
     * Encodes a byte array the way encodeBuffer(InputStream, OutputStream) does.
     * @param data the bytes to encode
     * @param out where the text goes
     * @exception IOException when the output fails
     */
    public void encodeBuffer(byte[] data, OutputStream out) throws IOException
    {
        encodeBuffer(new ByteArrayInputStream(data), out);
    }

    /**
     * Encodes a byte array the way encodeBuffer(InputStream, OutputStream) does and returns the text.
     * @param data the bytes to encode
     * @return the encoded text
     */
    public String encodeBuffer(byte[] data)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encodeBuffer(new ByteArrayInputStream(data), out);
        } catch (IOException e) {
            throw new IllegalStateException("CharacterEncoder.encodeBuffer: " + e);
        }
        return toText(out);
    }

    /**
     * Turns the written bytes into text, one character per byte.
     */
    private static String toText(ByteArrayOutputStream out)
    {
        try {
            return out.toString("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("CharacterEncoder: " + e);
        }
    }
}
