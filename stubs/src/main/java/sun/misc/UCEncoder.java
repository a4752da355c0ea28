/* Stand-in for the JDK's sun.misc.UCEncoder (left the JDK in Java 9). Written from a description of the UC format for this project's WnCharEncoder; UCDecoder reads it back. */
package sun.misc;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The "UC" encoder: a printable, checked text form of binary data.
 * <p>
 * Each atom of 2 bytes is written as 3 characters of the 64 character map
 * <code>0-9 A-Z a-z ( )</code>: 16 data bits and one parity bit per byte. A line holds
 * at most 48 bytes and reads
 * <pre>
 *   '*'  atom(byte count, sequence number)  data atoms  atom(CRC16 of the data)  '\n'
 * </pre>
 * where the sequence number counts the lines from 0 (modulo 256). The last byte of an odd
 * count is written as an atom whose second byte is 0. As with every CharacterEncoder,
 * encode leaves the checksum and line feed off a last line that is shorter than 48 bytes.
 */
public class UCEncoder extends CharacterEncoder
{
    /** The 64 characters an atom is written with; index = 6 bit value. */
    static final String MAP =
        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz()";

    /** The character each line starts with. */
    static final char LINE_START = '*';

    /** Bytes per atom. */
    private static final int BYTES_PER_ATOM = 2;

    /** Bytes per line. */
    private static final int BYTES_PER_LINE = 48;

    /** Number of the line being written. */
    private int iSequence = 0;

    /** Checksum of the data of the line being written. */
    private CRC16 crc = new CRC16();

    /**
     * Creates a UC encoder.
     */
    public UCEncoder()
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
     * @param out where the text goes
     * @exception IOException never
     */
    protected void encodeBufferPrefix(OutputStream out) throws IOException
    {
        iSequence = 0;
    }

    /**
     * Writes the start of a line: '*', then the byte count and sequence number as one atom.
     * @param out where the text goes
     * @param iLength the number of bytes in the line
     * @exception IOException when the output fails
     */
    protected void encodeLinePrefix(OutputStream out, int iLength) throws IOException
    {
        out.write(LINE_START);
        writeAtom(out, iLength, iSequence & 0xFF);
        crc.reset();
    }

    /**
     * Writes one or two bytes as an atom of three characters and adds them to the checksum.
     * @param out where the text goes
     * @param data the bytes
     * @param iOffset index of the first byte
     * @param iLength 1 or 2
     * @exception IOException when the output fails
     */
    protected void encodeAtom(OutputStream out, byte[] data, int iOffset, int iLength)
        throws IOException
    {
        int iFirst = data[iOffset] & 0xFF;
        int iSecond = 0;
        crc.update(data[iOffset]);
        if (iLength > 1) {
            iSecond = data[iOffset + 1] & 0xFF;
            crc.update(data[iOffset + 1]);
        }
        writeAtom(out, iFirst, iSecond);
    }

    /**
     * Ends a line: the checksum of its data as one atom, then a line feed.
     * @param out where the text goes
     * @exception IOException when the output fails
     */
    protected void encodeLineSuffix(OutputStream out) throws IOException
    {
        writeAtom(out, (crc.value >>> 8) & 0xFF, crc.value & 0xFF);
        out.write('\n');
        iSequence++;
    }

    /**
     * Writes two bytes as three map characters: the 16 bits, then the parity of
     * the first byte and the parity of the second byte.
     * @param out where the text goes
     * @param iFirst the first byte, 0 to 255
     * @param iSecond the second byte, 0 to 255
     * @exception IOException when the output fails
     */
    static void writeAtom(OutputStream out, int iFirst, int iSecond) throws IOException
    {
        // The JDK UCEncoder lays the bits out differently. Its first character takes the top 3
        // bits of each byte, and the next two each take one byte's low 5 bits plus 32 for odd
        // parity. Its checksum also covers the count and sequence atom. So this stub's text
        // differs from the JDK's.
        int iBits = (iFirst << 10) | (iSecond << 2) | (parity(iFirst) << 1) | parity(iSecond);
        out.write(MAP.charAt((iBits >>> 12) & 0x3F));
        out.write(MAP.charAt((iBits >>> 6) & 0x3F));
        out.write(MAP.charAt(iBits & 0x3F));
    }

    /**
     * Returns 1 if the byte has an odd number of bits set, else 0.
     * @param iByte the byte, 0 to 255
     * @return its parity bit
     */
    static int parity(int iByte)
    {
        int iParity = 0;
        for (int iBits = iByte; iBits != 0; iBits = iBits >>> 1) {
            iParity ^= (iBits & 1);
        }
        return iParity;
    }
}
