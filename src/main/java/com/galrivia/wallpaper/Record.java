/*
 * Pairs a valmikivalmik entry with a long amount, left at null and zero.
 */
package com.galrivia.wallpaper;

public class Record {
    public valmikivalmik entry;
    public long amount;

    public Record()
    {

    }
}
