/*
 * Direction a moon phase is heading; new and full moon use NONE.
 */
package com.drarenex.wine;

public enum MoonCycle {
    NONE,
    WANING,
    WAXING
}
