/*
 * Computes, for one local calendar day, the Moon's zodiac sign at local noon and which static
 * lunar phase, if any, falls within the day. Times are epoch milliseconds turned into Julian
 * centuries from J2000. The Moon's longitude comes from the leading periodic terms of a lunar
 * series and the Sun's from a low-accuracy solar formula, both corrected for nutation. A phase is
 * found by bracketing where the Moon-Sun elongation crosses its target angle between one midnight
 * and the next, then refining with secant steps.
 */
package com.drarenex.wine;

import java.util.Calendar;
import java.util.TimeZone;

public class MoonInfo {
    private static final double RAD = Math.PI / 180;
    private static final long J2000_MS = 946728000000L - 69000L; // J2000.0 (TT) in UT, TT - UT = 69 s
    /**
     * Milliseconds in a Julian century of 36525 days, the time unit of every series below.
     */
    private static final double CENTURY_MS = 36525 * 86400000.0;

    // Moon's longitude terms (Meeus 47.A): D, M, M', F, degrees
    private static final double[][] TERMS = {
        {0, 0, 1, 0, 6.288774}, {2, 0, -1, 0, 1.274027}, {2, 0, 0, 0, 0.658314},
        {0, 0, 2, 0, 0.213618}, {0, 1, 0, 0, -0.185116}, {0, 0, 0, 2, -0.114332},
        {2, 0, -2, 0, 0.058793}, {2, -1, -1, 0, 0.057066}, {2, 0, 1, 0, 0.053322},
        {2, -1, 0, 0, 0.045758}, {0, 1, -1, 0, -0.040923}, {1, 0, 0, 0, -0.034720},
        {0, 1, 1, 0, -0.030383}, {2, 0, 0, -2, 0.015327}, {0, 0, 1, 2, -0.012528},
        {0, 0, 1, -2, 0.010980}, {4, 0, -1, 0, 0.010675}, {0, 0, 3, 0, 0.010034},
        {4, 0, -2, 0, 0.008548}, {2, 1, -1, 0, -0.007888}, {2, 1, 0, 0, -0.006766},
        {1, 0, -1, 0, -0.005163}, {1, 1, 0, 0, 0.004987}, {2, -1, 1, 0, 0.004036}
    };

    /**
     * Holds the sign at local noon only; a sign change at another hour of the day is not
     * reflected.
     */
    private final ZodiacSignTimestamp currentZodiac;
    private final MoonPhaseTimestamp phase; // null when no static phase that day

    private MoonInfo(long start, long noon, long end) {
        // The longitude is truncated to whole degrees before the sign lookup; for example, 59.9
        // becomes 59.
        int longitude = (int) moonLongitude(centuries(noon));
        currentZodiac = new ZodiacSignTimestamp(ZodiacSign.fromLongitude(longitude), noon);
        phase = findPhase(start, end);
    }

    // The Moon on a calendar day in the device's time zone
    public static MoonInfo getMoonInfo(int year, int dayOfYear) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // clear zeroes every field, so year plus day of year gives local midnight; for example,
        // 2024 and day 60 give midnight of 29 February.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
        long start = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 12);
        long noon = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // Resetting the hour and adding a calendar day, not 24 hours, makes the end the next local
        // midnight even across a clock change, so the day is [start, end).
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return new MoonInfo(start, noon, cal.getTimeInMillis());
    }

    public ZodiacSignTimestamp getCurrentZodiac() {
        return currentZodiac;
    }

    public boolean isNewMoon() {
        return is(MoonPhase.NEW_MOON);
    }

    public boolean isFirstQuarter() {
        return is(MoonPhase.FIRST_QUARTER);
    }

    public boolean isFullMoon() {
        return is(MoonPhase.FULL_MOON);
    }

    public boolean isLastQuarter() {
        return is(MoonPhase.LAST_QUARTER);
    }

    private boolean is(MoonPhase p) {
        return phase != null && phase.Phase == p;
    }

    // Elongation grows 11..15 deg a day: one static phase at most
    private static MoonPhaseTimestamp findPhase(long start, long end) {
        // Each elongation is the difference of two normalized longitudes, so it may be negative;
        // offset below folds it into one range.
        double e0 = elongation(start), e1 = elongation(end);
        for (MoonPhase p : MoonPhase.values()) {
            // The value is used as a fraction of the cycle; for example, 0.5 gives a target of 180
            // degrees.
            double target = p.getValue() * 360;
            double da = offset(e0, target), db = offset(e1, target);
            // A phase qualifies only if it is static and its offset goes from at or below zero at
            // start to above zero at end, so a target reached exactly at end belongs to the next
            // day. A wrap from +179 to -179 is not a crossing because da is then positive. The
            // first match in enum order wins.
            if (!p.isStatic() || da > 0 || db <= 0) {
                continue;
            }
            long a = start, b = end;
            // Each step puts m where the line between the bracket ends' offsets reaches zero:
            // offsets -6 and +6 over 24 hours give m at 12 hours. Since da stays at or below zero
            // and db above it, da - db is never zero.
            for (int i = 0; i < 3; i++) { // secant steps inside the bracket
                long m = a + Math.round((b - a) * da / (da - db));
                double dm = offset(elongation(m), target);
                if (dm <= 0) {
                    a = m;
                    da = dm;
                } else {
                    b = m;
                    db = dm;
                }
            }
            // A final secant estimate from the narrowed bracket is the reported phase time.
            return new MoonPhaseTimestamp(p, a + Math.round((b - a) * da / (da - db)));
        }
        return null;
    }

    private static double elongation(long time) {
        double t = centuries(time);
        return moonLongitude(t) - sunLongitude(t);
    }

    // Elongation minus target, in [-180, 180)
    private static double offset(double elongation, double target) {
        // With elongation 350 and target 0, normalize(530) is 170, and subtracting 180 gives -10,
        // that is, ten degrees before the target.
        return normalize(elongation - target + 180) - 180;
    }

    private static double centuries(long time) {
        return (time - J2000_MS) / CENTURY_MS;
    }

    private static double normalize(double degrees) {
        // Java's % keeps the sign, so adding 360 before the second % maps negatives into [0, 360);
        // for example, -30 gives 330.
        return ((degrees % 360) + 360) % 360;
    }

    private static double nutation(double t) {
        // Nutation in longitude from its dominant term only, in degrees, driven by the longitude
        // of the Moon's ascending node.
        return -0.00478 * Math.sin((125.04 - 1934.136 * t) * RAD);
    }

    // Moon's geocentric ecliptic longitude of date
    private static double moonLongitude(double t) {
        // Mean elongation D, Sun's mean anomaly M, Moon's mean anomaly M' and argument of latitude
        // F, in degrees; large values are harmless because only sines of their combinations are
        // used.
        double d = 297.8501921 + 445267.1114034 * t;
        double m = 357.5291092 + 35999.0502909 * t;
        double mm = 134.9633964 + 477198.8675055 * t;
        double f = 93.2720950 + 483202.0175233 * t;
        // Moon's mean longitude plus nutation; the loop adds the periodic corrections weighted by
        // the multipliers of D, M, M' and F.
        double lon = 218.3164477 + 481267.8812342 * t + nutation(t);
        for (double[] term : TERMS) {
            lon += term[4] * Math.sin((term[0] * d + term[1] * m + term[2] * mm + term[3] * f) * RAD);
        }
        return normalize(lon);
    }

    // Sun's apparent longitude (Meeus 25, low accuracy)
    private static double sunLongitude(double t) {
        // Sun's mean anomaly in radians; c is the equation of center that turns the mean longitude
        // into the true one.
        double m = (357.52911 + 35999.05029 * t) * RAD;
        double c = (1.914602 - 0.004817 * t) * Math.sin(m) + 0.019993 * Math.sin(2 * m);
        // The first two numbers give the mean longitude; -0.00569 is aberration, and adding
        // nutation yields the apparent longitude of date, which matches the Moon's.
        return normalize(280.46646 + 36000.76983 * t + c - 0.00569 + nutation(t));
    }
}
