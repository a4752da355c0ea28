/* Stand-in for the JDK's sun.misc.CRC16 (left the JDK in Java 9). Written for this project's UCEncoder/UCDecoder. */
package sun.misc;

/**
 * A 16 bit cyclic redundancy check (polynomial x^16 + x^12 + x^5 + 1, start value 0),
 * fed one byte at a time, most significant bit first.
 */
public class CRC16
{
    /** The polynomial without its x^16 term. */
    private static final int POLYNOMIAL = 0x1021;

    /** The checksum so far, 0 to 0xFFFF. */
    public int value;

    /**
     * Creates a checksum with the start value 0.
     */
    public CRC16()
    {
        value = 0;
    }

    /**
     * Adds one byte to the checksum.
     * @param bData the byte
     */
    public void update(byte bData)
    {
        // This XORs the byte into the top of the checksum, unlike the JDK's CRC16, which shifts
        // the data bits in at the bottom, so the checksums differ.
        int iCrc = value ^ ((bData & 0xFF) << 8);
        for (int iBit = 0; iBit < 8; iBit++) {
            if ((iCrc & 0x8000) != 0) {
                iCrc = (iCrc << 1) ^ POLYNOMIAL;
            } else {
                iCrc = iCrc << 1;
            }
        }
        value = iCrc & 0xFFFF;
    }

    /**
     * Starts the checksum again from 0.
     */
    public void reset()
    {
        value = 0;
    }
}
