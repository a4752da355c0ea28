package com.ibm.webnav.servlet;

import com.ibm.webnav.ui.WnDefines;

/**
 * The string table of the GIF LZW compression used by <code>WnGifEncoder</code>.
 * <p>
 * Every string is stored as (prefix code, suffix byte); the codes are found
 * through a hash table. The table holds at most 4096 codes (12 bit codes).
 * After <code>clearTable(n)</code> the codes 0 .. 2^n-1 stand for the single
 * bytes and the two codes after them are the clear and end-of-information
 * codes, so the first new string gets code 2^n+2.
 * </p>
 */
public class WnLZW implements WnDefines
{
    /** The codes reserved after the single byte codes: clear and end of information. */
    private static final int RES_CODES = 2;

    /** Marks a free hash slot; also the "no prefix" code. */
    private static final short HASH_FREE = (short) 0xFFFF;

    /** The prefix stored for the single byte strings. */
    private static final short NEXT_FIRST = (short) 0xFFFF;

    /** The largest code width of GIF LZW. */
    private static final int MAXBITS = 12;

    /** The number of codes in the table (4096). */
    private static final int MAXSTR = (1 << MAXBITS);

    /** The size of the hash table (a prime above MAXSTR). */
    private static final short HASHSIZE = 9973;

    /** The step between probes after a hash collision. */
    private static final short HASHSTEP = 2039;

    /** The suffix byte of each code. */
    private byte[] strChr = null;

    /** The prefix code of each code. */
    private short[] strNxt = null;

    /** Hash slot to code. */
    private short[] strHsh = null;

    /** The number of codes in use. */
    private short numStrings = 0;

    /**
     * Creates an empty string table; call <code>clearTable</code> before use.
     */
    public WnLZW()
    {
        strChr = new byte[MAXSTR];
        strNxt = new short[MAXSTR];
        strHsh = new short[HASHSIZE];
    }

    /**
     * Adds the string (prefix code, suffix byte) to the table.
     *
     * @param index the code of the prefix string, or -1 for none
     * @param b     the suffix byte
     * @return the code of the new string, or 0xFFFF if the table is full
     */
    public int addCharString(short index, byte b)
    {
        // Codes run from 0 to 4095, so the int 0xFFFF (65535) can never be a real code. Callers
        // must check for it before using the result as a code.
        if (numStrings >= MAXSTR)
        {
            return 0xFFFF;
        }

        int hshidx = hash(index, b);
        // HASHSIZE is prime and HASHSTEP is smaller than it, so probing reaches every slot. At
        // most 4096 of the 9973 slots are ever used, so a free slot always exists and the loop
        // ends.
        while (strHsh[hshidx] != HASH_FREE)
        {
            hshidx = (hshidx + HASHSTEP) % HASHSIZE;
        }

        strHsh[hshidx] = numStrings;
        strChr[numStrings] = b;
        strNxt[numStrings] = (index != HASH_FREE) ? index : NEXT_FIRST;

        // The code is returned before the count goes up. The count stops at 4096, which fits in a
        // short.
        return numStrings++;
    }

    /**
     * Finds the code of the string (prefix code, suffix byte).
     *
     * @param index the code of the prefix string, or -1 for none
     * @param b     the suffix byte
     * @return the code of the string; with no prefix, the code of the single
     *         byte; -1 if the string is not in the table
     */
    public short findCharString(short index, byte b)
    {
        // Single byte strings are not looked up in the hash table. Their code is the byte value
        // itself, because clearTable adds them in order starting at code 0.
        if (index == HASH_FREE)
        {
            return (short) (b & 0xFF);
        }

        int hshidx = hash(index, b);
        int nxtidx;
        // Entries are only removed all at once by clearTable. A search can therefore stop at the
        // first free slot without missing a later entry.
        while ((nxtidx = strHsh[hshidx]) != HASH_FREE)
        {
            if (strNxt[nxtidx] == index && strChr[nxtidx] == b)
            {
                return (short) nxtidx;
            }
            hshidx = (hshidx + HASHSTEP) % HASHSIZE;
        }

        return (short) 0xFFFF;
    }

    /**
     * Empties the table and enters the single byte codes 0 .. 2^codeSize-1 and
     * the two reserved codes.
     *
     * @param codeSize the initial code size of the image (bits per pixel, at least 2)
     */
    public void clearTable(int codeSize)
    {
        numStrings = 0;

        for (int q = 0; q < HASHSIZE; q++)
        {
            strHsh[q] = HASH_FREE;
        }

        // For codeSize 8 this is 256 + 2 = 258 entries, so the first new string gets code 258. The
        // reserved codes 256 and 257 are cast to the bytes 0 and 1. They only take up codes and
        // are never found by findCharString.
        int w = (1 << codeSize) + RES_CODES;
        for (int q = 0; q < w; q++)
        {
            addCharString((short) 0xFFFF, (byte) q);
        }
    }

    /**
     * Hashes a (prefix code, suffix byte) pair into the hash table.
     */
    private static int hash(short index, byte lastbyte)
    {
        // The mask keeps negative bytes and prefixes from giving a negative index. For example,
        // byte 0x41 with prefix 258 gives 0x4100 ^ 0x0102 = 16386, and 16386 % 9973 = 6413.
        return ((int) ((short) (lastbyte << 8) ^ index) & 0xFFFF) % HASHSIZE;
    }
}
