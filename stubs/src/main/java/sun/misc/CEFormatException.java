/* Stand-in for the JDK's sun.misc.CEFormatException (left the JDK in Java 9). Written for this project's UCDecoder. */
package sun.misc;

import java.io.IOException;

/**
 * Signals that the text given to a character decoder is not in the expected format
 * (a bad character, a line out of sequence, a failed checksum).
 */
public class CEFormatException extends IOException
{
    /**
     * Creates the exception.
     * @param sMessage what was wrong with the encoded text
     */
    public CEFormatException(String sMessage)
    {
        super(sMessage);
    }
}
