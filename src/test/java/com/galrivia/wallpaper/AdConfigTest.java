/*
 * Checks how AdConfig reads an eight-field comma-separated settings line, with spaces around
 * fields trimmed, and that a short line or one with a bad number yields the fallback values.
 */
package com.galrivia.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdConfigTest {

    @Test
    public void parsesALineAndFallsBackOnAShortOrMalformedOne() {
        // Interval 0 comes out as 1, the network loses its inner space and capital, and the
        // placement id keeps its '#' part as given.
        AdConfig config = new AdConfig(" 12, 3 ,40, 2, 0, 5, Uni ty, 99#rewarded ");
        assertEquals(12, config.id);
        assertEquals(3, config.extraId);
        assertEquals(40, config.limit);
        assertEquals(2, config.timeGap);
        assertEquals(1, config.interval);
        assertEquals(5, config.delay);
        assertEquals("unity", config.network);
        assertEquals("99#rewarded", config.placementId);

        // Each line either has only seven fields or holds a non-integer in one numeric field.
        for (String line : new String[] {"1, 2, 3, 4, 5, 6, admob", "1, x, 3, 4, 5, 6, admob, id",
                "1, 2, 3, x, 5, 6, admob, id", "1, 2, 3, 4, 1.5, 6, admob, id", "1, 2, 3, 4, 5, six, admob, id"}) {
            AdConfig fallback = new AdConfig(line);
            assertEquals(0, fallback.id + fallback.extraId + fallback.limit + fallback.timeGap + fallback.delay);
            assertEquals(1, fallback.interval);
            assertEquals("", fallback.network);
            assertEquals("", fallback.placementId);
        }
    }
}
