/*
 * Pairs a MoonPhase with a long that SimpleDateFormat formats as epoch milliseconds, adding the
 * time to the text only for exact phases.
 */
package com.drarenex.wine;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MoonPhaseTimestamp {
    public final MoonPhase Phase;
    public final long Time;

    public MoonPhaseTimestamp(MoonPhase phase, long time) {
        this.Phase = phase;
        this.Time = time;
    }

    @Override
    public String toString() {
        return toString(TimeZone.getTimeZone("UTC"));
    }

    public String toString(TimeZone timeZone) {
        String time = "";

        if (Phase.isStatic()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(timeZone);

            // For example, FULL_MOON in UTC prints "FULL_MOON, UTC Time: yyyy-MM-dd HH:mm" filled
            // in, while WAXING_CRESCENT prints just its name.
            time = ", " + timeZone.getID() + " Time: " + sdf.format(Time);
        }

        return Phase + time;
    }
}
