/*
 * Rates a day for wine by its type: fruit days are GREAT, leaf and root days BAD, and any other
 * type GOOD.
 */
package com.drarenex.wine;

public enum WineDay {
    GREAT,
    BAD,
    GOOD;

    public static WineDay get(DayType dayType) {
        switch (dayType) {
            case FRUIT:
                return GREAT;
            case LEAF:
            case ROOT:
                return BAD;
            default:
                return GOOD;
        }
    }

    @Override
    public String toString() {
       // Lowercase constant name, for example "great".
       return this.name().toLowerCase();
    }
}
