package com.ibm.mdr;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Base of the comparators that sort table cells (Cm elements) in a table column.
 * A null object sorts first; an invalid or blank value sorts last.
 */
public abstract class DrComparator implements Comparator, Serializable
{
    /** Type of the comparator of string cells. */
    public static final int STRING = 1;

    /** Type of the comparator of number cells. */
    public static final int NUMBER = 2;

    /** Type of the comparator of boolean cells. */
    public static final int BOOLEAN = 3;

    /** Type of the comparator of date and time cells. */
    public static final int DATE_TIME = 4;

    /** Type of the comparator of audio and image cells. */
    public static final int AUDIO_IMAGE = 5;

    /**
     * @return the type of comparator this is (one of the constants above)
     */
    public abstract int getType();
}
