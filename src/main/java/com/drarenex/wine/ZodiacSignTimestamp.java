/*
 * Pairs a zodiac sign with the moment it applies, and prints both in a chosen time zone, UTC by
 * default.
 */
package com.drarenex.wine;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ZodiacSignTimestamp {
    public final ZodiacSign Sign;
    /**
     * Epoch milliseconds, since SimpleDateFormat formats a Long as a millisecond instant.
     */
    public final long Time;

    public ZodiacSignTimestamp(ZodiacSign sign, long time) {
        this.Sign = sign;
        this.Time = time;
    }

    @Override
    public String toString() {
        return this.toString(TimeZone.getTimeZone("UTC"));
    }

    public String toString(TimeZone tz) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(tz);
        // Yields the sign, zone ID and minute-precision time, for example "LEO, UTC Time: "
        // followed by yyyy-MM-dd HH:mm.
        return this.Sign + ", " + tz.getID() + " Time: " + sdf.format(this.Time);
    }
}
