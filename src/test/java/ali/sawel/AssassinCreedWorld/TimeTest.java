/*
 * Checks the labels of Time.TimeAgo at each step from just now to days ago.
 */
package ali.sawel.AssassinCreedWorld;

import ali.sawel.AssassinCreedWorld.Class.Time;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeTest {

    /**
     * DAY is 24 × 60 × 60000 = 86,400,000 ms.
     */
    static final long MINUTE = 60000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Passes the instant millis before now, so TimeAgo receives a timestamp, not a span.
     */
    static String ago(long millis) {
        return Time.TimeAgo(System.currentTimeMillis() - millis);
    }

    // Time.TimeAgo on both sides of each boundary (the clock only moves on, so the edges hold)
    @Test
    public void timeAgoAtEachBoundary() {
        assertEquals("just now", ago(MINUTE - 1000));
        assertEquals("1 minutes ago", ago(MINUTE));
        assertEquals("59 minutes ago", ago(HOUR - 1000));
        assertEquals("1 hours ago", ago(HOUR));
        assertEquals("23 hours ago", ago(DAY - 1000));
        assertEquals("yesterday", ago(DAY));
        // Just under two days still reads yesterday; the label turns to days only at 2 DAY.
        assertEquals("yesterday", ago(2 * DAY - 1000));
        assertEquals("2 days ago", ago(2 * DAY));
    }
}
