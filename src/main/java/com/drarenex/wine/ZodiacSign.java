/*
 * Zodiac signs and their lookup from an ecliptic longitude in whole degrees, in 30-degree bands
 * starting with ARIES at 0.
 */
package com.drarenex.wine;

/**
 * Constants are listed from AQUARIUS, so ordinal order differs from longitude order, where ARIES
 * is first.
 */
public enum ZodiacSign {
    AQUARIUS,
    PISCES,

    ARIES,
    TAURUS,
    GEMINI,
    CANCER,

    LEO,
    VIRGO,
    LIBRA,
    SCORPIO,

    SAGITTARIUS,
    CAPRICORN;

    /**
     * Checks upper bounds in order, so 45 stops at TAURUS; any negative value yields ARIES, and
     * 330 or more falls through to PISCES.
     */
    public static ZodiacSign fromLongitude(int longitude) {
        ZodiacSign sign = ZodiacSign.PISCES;

        if (longitude < 30) {
            sign = ZodiacSign.ARIES;
        } else if (longitude < 60) {
            sign = ZodiacSign.TAURUS;
        } else if (longitude < 90) {
            sign = ZodiacSign.GEMINI;
        } else if (longitude < 120) {
            sign = ZodiacSign.CANCER;
        } else if (longitude < 150) {
            sign = ZodiacSign.LEO;
        } else if (longitude < 180) {
            sign = ZodiacSign.VIRGO;
        } else if (longitude < 210) {
            sign = ZodiacSign.LIBRA;
        } else if (longitude < 240) {
            sign = ZodiacSign.SCORPIO;
        } else if (longitude < 270) {
            sign = ZodiacSign.SAGITTARIUS;
        } else if (longitude < 300) {
            sign = ZodiacSign.CAPRICORN;
        } else if (longitude < 330) {
            sign = ZodiacSign.AQUARIUS;
        }
        return sign;
    }
}
