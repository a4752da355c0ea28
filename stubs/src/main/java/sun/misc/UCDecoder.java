/* Stand-in for the JDK's sun.misc.UCDecoder (left the JDK in Java 9). Written from a description of the UC format for this project's WnCharEncoder; reads what UCEncoder writes. */
package sun.misc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * The "UC" decoder, the reverse of UCEncoder. It checks every atom's parity bits, that the
 * lines come in sequence and, where a line has one, the line's CRC16 checksum, and throws
 * CEFormatException when a check fails or the text is cut short. Anything before a
 * line's '*' (blanks, line ends, a label) is skipped. A last line shorter than 48 bytes may lack its checksum (as
 * CharacterEncoder.encode writes it).
 */
public class UCDecoder extends CharacterDecoder
{
    /** Bytes per atom. */
    private static final int BYTES_PER_ATOM = 2;

    /** Bytes per line. */
    private static final int BYTES_PER_LINE = 48;

    /** Number of the line being read. */
    private int iSequence = 0;

    /** Byte count of the line being read. */
    private int iLineLength = 0;

    /** Checksum of the data of the line being read. */
    private CRC16 crc = new CRC16();

    /**
     * Creates a UC decoder.
     */
    public UCDecoder()
    {
    }

    /**
     * Returns 2, the bytes in one atom.
     * @return 2
     */
    protected int bytesPerAtom()
    {
        return BYTES_PER_ATOM;
    }

    /**
     * Returns 48, the most bytes in one line.
     * @return 48
     */
    protected int bytesPerLine()
    {
        return BYTES_PER_LINE;
    }

    /**
     * Starts the line numbering at 0.
     * @param in the text
     * @param out where the bytes go
     * @exception IOException never
     */
    protected void decodeBufferPrefix(PushbackInputStream in, OutputStream out) throws IOException
    {
        iSequence = 0;
    }

    /**
     * Reads the start of a line ('*' and the atom of byte count and sequence number),
     * checks the sequence number and returns the byte count. Whatever comes before
     * the '*' is skipped, so the text may follow a label such as "WnText=".
     * @param in the text
     * @param out where the bytes go
     * @return the number of bytes in the line
     * @exception IOException CEStreamExhausted at the end of the text, CEFormatException for a bad line
     */
    protected int decodeLinePrefix(PushbackInputStream in, OutputStream out) throws IOException
    {
        int c = in.read();
        while (c != -1 && c != UCEncoder.LINE_START) {
            c = in.read();
        }
        if (c == -1) {
            throw new CEStreamExhausted();
        }
        int iAtom = readAtom(in);
        int iLength = iAtom >>> 8;
        int iLineSequence = iAtom & 0xFF;
        if (iLineSequence != (iSequence & 0xFF)) {
            throw new CEFormatException("UCDecoder: line " + iSequence
                                        + " is out of sequence (" + iLineSequence + ")");
        }
        if (iLength > BYTES_PER_LINE) {
            throw new CEFormatException("UCDecoder: line " + iSequence
                                        + " claims " + iLength + " bytes");
        }
        iLineLength = iLength;
        crc.reset();
        return iLength;
    }

    /**
     * Reads one atom, writes its one or two bytes and adds them to the checksum.
     * @param in the text
     * @param out where the bytes go
     * @param iLength 1 or 2
     * @exception IOException CEFormatException for a bad atom, or when the output fails
     */
    protected void decodeAtom(PushbackInputStream in, OutputStream out, int iLength)
        throws IOException
    {
        int iAtom = readAtom(in);
        byte bFirst = (byte) (iAtom >>> 8);
        byte bSecond = (byte) iAtom;
        out.write(bFirst);
        crc.update(bFirst);
        if (iLength > 1) {
            out.write(bSecond);
            crc.update(bSecond);
        } else if (bSecond != 0) {
            throw new CEFormatException("UCDecoder: bad padding on line " + iSequence);
        }
    }

    /**
     * Reads the line's checksum and compares it with the data read. A line shorter
     * than a full line may end the text without one.
     * @param in the text
     * @param out where the bytes go
     * @exception IOException CEStreamExhausted at an allowed end, CEFormatException for a bad or missing checksum
     */
    protected void decodeLineSuffix(PushbackInputStream in, OutputStream out) throws IOException
    {
        int c = in.read();
        boolean bBlank = false;
        while (isBlank(c)) {
            bBlank = true;
            c = in.read();
        }
        if (c == -1) {
            // Unlike the JDK decoder, which always reads a checksum atom after a line, this stub
            // lets a short last line end the text without one, as encode writes it.
            if (iLineLength < BYTES_PER_LINE) {
                throw new CEStreamExhausted();
            }
            throw new CEFormatException("UCDecoder: line " + iSequence + " has no checksum");
        }
        if (bBlank) {
            throw new CEFormatException("UCDecoder: line " + iSequence + " has no checksum");
        }
        in.unread(c);
        int iCheck = readAtom(in);
        if (iCheck != crc.value) {
            throw new CEFormatException("UCDecoder: checksum failed on line " + iSequence);
        }
        iSequence++;
    }

    /**
     * Reads three map characters and returns the two bytes they hold as one 16 bit value.
     * @param in the text
     * @return first byte * 256 + second byte
     * @exception IOException CEFormatException for a character not in the map, a wrong
     *            parity bit or a text that ends inside the atom
     */
    private int readAtom(PushbackInputStream in) throws IOException
    {
        int iBits = 0;
        for (int i = 0; i < 3; i++) {
            int c = in.read();
            if (c == -1) {
                throw new CEFormatException("UCDecoder: line " + iSequence + " is cut short");
            }
            int iValue = UCEncoder.MAP.indexOf((char) c);
            if (iValue < 0) {
                throw new CEFormatException("UCDecoder: bad character 0x"
                                            + Integer.toHexString(c) + " on line " + iSequence);
            }
            iBits = (iBits << 6) | iValue;
        }
        // This reads only the bit layout of this stub's UCEncoder, not the JDK's.
        int iFirst = (iBits >>> 10) & 0xFF;
        int iSecond = (iBits >>> 2) & 0xFF;
        if (((iBits >>> 1) & 1) != UCEncoder.parity(iFirst)
            || (iBits & 1) != UCEncoder.parity(iSecond)) {
            throw new CEFormatException("UCDecoder: parity error on line " + iSequence);
        }
        return (iFirst << 8) | iSecond;
    }

    /**
     * Tells whether the character may stand between lines.
     * @param c the character read, or -1
     * @return true for a blank, tab, carriage return or line feed
     */
    private static boolean isBlank(int c)
    {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }
}
