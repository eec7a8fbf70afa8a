/*
 * Assigns integer codes 0 to 7 to unit kinds. Unlike races and rarities, these have no bit-flag
 * filter or helper methods.
 */
package com.telrilin.data;

/**
 * Here we describe unit types.
 */
public interface IUnitType {
    public static final int INFANTRY = 0;
    public static final int RANGED = 1;
    public static final int BEAST = 2;
    public static final int BARRIER = 3;
    public static final int IMP = 4;
    public static final int FIEND = 5;
    public static final int VAMP = 6;
    public static final int HERO = 7;
}
