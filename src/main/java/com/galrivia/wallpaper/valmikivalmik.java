package com.galrivia.wallpaper;

/**
 * The entry that a Record pairs with an amount.
 */
public class valmikivalmik {
}
