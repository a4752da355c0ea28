package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import sun.misc.CharacterDecoder;
import sun.misc.CharacterEncoder;
import sun.misc.UCDecoder;
import sun.misc.UCEncoder;

/**
 *  This class encodes each String it receives using the sun.misc.UCEncoder
 *  class and decodes it again with sun.misc.UCDecoder, going through the
 *  UTF-8 bytes of the string.
 */
public class WnCharEncoder implements WnDefines
{

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }

  /**
   * The UCEncoder class can only deal with streams of bytes. Since we are
   * given standard Java Strings when we transfer information it is necessary to
   * convert back and forth
   *
   * @param sIn
   * @return String
   */
  public static String encode(String sIn) {
    try
    {
      // A null input encodes to "" rather than failing.
      if (sIn == null) {
        return "";
      }
      // The string goes through its UTF-8 bytes, so decode() must read the bytes back as UTF-8 for
      // the round trip to give the same text.
      ByteArrayInputStream bais = new ByteArrayInputStream(sIn.getBytes("UTF-8"));
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      CharacterEncoder encoder = new UCEncoder();
      encoder.encode(bais, baos);

      return new String(baos.toByteArray());
    }
    catch (Exception e)
    {
      if(UtTrace.isErrorTraceEnabled())
      {
        WnDebug.wnLog(8,null, "", e);
      }
      e.printStackTrace();
      // Failures return the literal text "error" instead of throwing, and callers cannot tell it
      // from a genuine result by type.
      return "error";
    }
  }

  /**
   * The UCDecoder class can only deal with an array of bytes. Since we are
   * given standard Java Strings when we transfer information it is necessary to
   * convert back and forth
   *
   * @param sIn
   * @return String
   */
  public static String decode(String sIn) {

    try
    {
      CharacterDecoder decoder = new UCDecoder();
      byte[] b = decoder.decodeBuffer(sIn);
      String retVal = new String(b,"UTF-8");
      return retVal;

    }
    catch (Exception e)
    {
      if(UtTrace.isErrorTraceEnabled())
      {
        WnDebug.wnLog(8,null, "", e);
      }
      e.printStackTrace();
      return "error";
    }
  }
}
