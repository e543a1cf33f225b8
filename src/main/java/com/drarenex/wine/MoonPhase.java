/*
 * The eight moon phases, each tagged with a cycle direction; the four exact phases carry 0, 0.25,
 * 0.5 or 0.75, and the four phases between them carry -1.
 */
package com.drarenex.wine;

public enum MoonPhase {
    NEW_MOON(0, MoonCycle.NONE),
    WAXING_CRESCENT(-1, MoonCycle.WAXING),
    FIRST_QUARTER(0.25, MoonCycle.WAXING),
    WAXING_GIBBOUS(-1, MoonCycle.WAXING),
    FULL_MOON(0.5, MoonCycle.NONE),
    WANING_GIBBOUS(-1, MoonCycle.WANING),
    LAST_QUARTER(0.75, MoonCycle.WANING),
    WANING_CRESCENT(-1, MoonCycle.WANING);

    private final MoonCycle Cycle;
    private double Value;

    MoonPhase(double value, MoonCycle cycle) {
        Value = value;
        Cycle = cycle;
    }

    public boolean isStatic() {
        // True for NEW_MOON, FIRST_QUARTER, FULL_MOON and LAST_QUARTER, the phases whose Value is
        // not -1.
        return Value != -1;
    }

    public boolean isWaning() {
        return Cycle.equals(MoonCycle.WANING);
    }

    public boolean isWaxing () {
        return Cycle.equals(MoonCycle.WAXING);
    }

    public double getValue() {
        return Value;
    }
}
