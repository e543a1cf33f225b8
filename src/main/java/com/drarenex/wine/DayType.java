/*
 * Maps the Moon's zodiac sign to one of four day types: fire signs give FRUIT, air signs FLOWER
 * and water signs LEAF, and every other sign falls to ROOT through the default branch.
 */
package com.drarenex.wine;

public enum DayType {
    FRUIT,
    FLOWER,
    LEAF,
    ROOT;

    public static DayType get(ZodiacSign sign) {
        switch (sign) {
            case ARIES:
            case LEO:
            case SAGITTARIUS:
                return FRUIT;
            case GEMINI:
            case LIBRA:
            case AQUARIUS:
                return FLOWER;
            case CANCER:
            case SCORPIO:
            case PISCES:
                return LEAF;
            default:
                return ROOT;
        }
    }
}
