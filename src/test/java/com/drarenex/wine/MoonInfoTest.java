/*
 * Plain JUnit tests of MoonInfo and the sign-to-day mappings, with no Android runtime. setUp pins
 * the default time zone to UTC and tearDown restores it, because the calendar day a phase falls on
 * depends on that zone. on turns an ISO date into year and day of year for MoonInfo.getMoonInfo,
 * and is picks one of the four phase flags.
 */
package com.drarenex.wine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarenex.wine.ZodiacSign.*;

import java.time.LocalDate;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MoonInfoTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static MoonInfo on(String isoDate) {
        LocalDate date = LocalDate.parse(isoDate);
        return MoonInfo.getMoonInfo(date.getYear(), date.getDayOfYear());
    }

    // phase: 0 new, 1 first quarter, 2 full, 3 last quarter
    private static boolean is(int phase, String isoDate) {
        MoonInfo info = on(isoDate);
        // The flag order matches the phase numbers above, so phase indexes the array directly.
        boolean[] flags = {info.isNewMoon(), info.isFirstQuarter(), info.isFullMoon(), info.isLastQuarter()};
        return flags[phase];
    }

    @Test
    public void moonSignAtNoon() {
        assertEquals(CAPRICORN, on("2026-12-10").getCurrentZodiac().Sign);
        assertEquals(CAPRICORN, on("2026-12-11").getCurrentZodiac().Sign);
        assertEquals(CANCER, on("2026-12-24").getCurrentZodiac().Sign);
        assertEquals(SAGITTARIUS, on("2027-03-01").getCurrentZodiac().Sign);
    }

    @Test
    public void phaseDaysInUtc() {
        // Each row holds a phase day, the day before it and the day after it; only the first may
        // carry the flag.
        String[][] days = {
            {"2026-12-09", "2026-12-08", "2026-12-10"},
            {"2026-12-17", "2026-12-16", "2026-12-18"},
            {"2026-12-24", "2026-12-23", "2026-12-25"},
            {"2026-12-01", "2026-11-30", "2026-12-02"}
        };
        for (int phase = 0; phase < 4; phase++) {
            assertTrue(days[phase][0], is(phase, days[phase][0]));
            assertFalse(days[phase][1], is(phase, days[phase][1]));
            assertFalse(days[phase][2], is(phase, days[phase][2]));
        }
    }

    @Test
    public void phaseDayFollowsDefaultTimeZone() {
        // Full moon falls on Dec 24 in UTC but on Dec 23 in New York (UTC-5 in December), so the
        // instant lies between 00:00 and 05:00 UTC on the 24th.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertTrue(is(2, "2026-12-23"));
        assertFalse(is(2, "2026-12-24"));
    }

    @Test
    public void elementGroupsGiveWineDays() {
        assertGroup(DayType.FRUIT, WineDay.GREAT, ARIES, LEO, SAGITTARIUS);
        assertGroup(DayType.FLOWER, WineDay.GOOD, GEMINI, LIBRA, AQUARIUS);
        assertGroup(DayType.LEAF, WineDay.BAD, CANCER, SCORPIO, PISCES);
        assertGroup(DayType.ROOT, WineDay.BAD, TAURUS, VIRGO, CAPRICORN);
    }

    private static void assertGroup(DayType type, WineDay wine, ZodiacSign... signs) {
        for (ZodiacSign sign : signs) {
            // Comparing the joined type and wine strings checks both mappings in one assert, with
            // the sign in the failure message.
            assertEquals(sign + " " + type + " " + wine, type + " " + wine,
                    DayType.get(sign) + " " + WineDay.get(DayType.get(sign)));
        }
    }
}
