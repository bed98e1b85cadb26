/*
 * Turns an epoch-millisecond moment into a short relative phrase by comparing it with the current
 * clock.
 */
package ali.sawel.AssassinCreedWorld.Class;

public class Time {
    private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    // how long ago the moment (epoch millis) was, e.g. "5 minutes ago"
    public static String TimeAgo(long time) {
        // A 90-minute gap (5,400,000 ms) is at least HOUR but under DAY, so 5,400,000 / 3,600,000
        // gives "1 hours ago".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE)
            return "just now";
        else if (diff < HOUR)
            return diff / MINUTE + " minutes ago";
        else if (diff < DAY)
            return diff / HOUR + " hours ago";
        else if (diff < 2 * DAY)
            return "yesterday";
        else
            return diff / DAY + " days ago";
    }
}
