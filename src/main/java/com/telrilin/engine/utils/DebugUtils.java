/*
 * Holds a debug constant set to false and a printTrace that ignores its argument.
 */
package com.telrilin.engine.utils;

public class DebugUtils {
	public static final boolean DEBUG = false;

	public static void printTrace(String debug) {
	}
}
