/* Stand-in for the JDK's sun.misc.CEStreamExhausted (left the JDK in Java 9). Written for this project's UCDecoder. */
package sun.misc;

import java.io.IOException;

/**
 * Thrown by a character decoder's hooks when the encoded text ends where an
 * end is allowed; CharacterDecoder.decodeBuffer takes it as the normal end of the data.
 */
public class CEStreamExhausted extends IOException
{
    /**
     * Creates the exception.
     */
    public CEStreamExhausted()
    {
        super();
    }
}
