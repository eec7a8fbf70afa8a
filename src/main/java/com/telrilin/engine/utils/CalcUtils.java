/*
 * Integer stepping and clamping helpers plus one shared Random. The cyclic functions wrap within
 * an inclusive range, where max is itself a valid value, so cyclicNext over 0 to 3 runs 0, 1, 2,
 * 3, 0. tillEnd and tillStart stop at their bound, intentValue moves toward a target by at most
 * step, and remap maps a value linearly from one range to another.
 */
package com.telrilin.engine.utils;

import java.util.Random;

public class CalcUtils {

	/**
	 * Shared by every caller, including ArrayUtils.shuffle.
	 */
	private final static Random mRandom = new Random();

	public static Random random() {
		return mRandom;
	}

	public static int cyclicNext(int value, int min, int max) {
		return value < max ? value + 1 : min;
	}

	public static int cyclicPrev(int value, int min, int max) {
		return value > min ? value - 1 : max;
	}

	/**
	 * size acts as an inclusive maximum, so positions run from 0 to size.
	 */
	public static int cyclic(boolean next, int position, int size) {
		return next ? cyclicNext(position, size) : cyclicPrev(position, size);
	}

	/**
	 * Counts decimal digits by repeated division: 0 to 9 give 1 and 1234 gives 4; negative values
	 * give 1.
	 */
	public static int getIntLevel(int value) {
		int level = 1;
		while (value >= 10) {
			value /= 10;
			level++;
		}
		return level;
	}

	public static int cyclic(int add, int position, int size) {
		// The modulus is size + 1 because the range includes size; Java's % keeps the sign, so
		// negative results are shifted up. Example: add -2 at position 0 with size 4 gives -2,
		// then 3.
		int rez = (position + add) % (size + 1);
		return rez < 0 ? rez + size + 1 : rez;
	}

	public static int cyclicNext(int value, int max) {
		return cyclicNext(value, 0, max);
	}

	public static int cyclicPrev(int value, int max) {
		return cyclicPrev(value, 0, max);
	}

	public static int tillEnd(int value, int max) {
		return value < max ? value + 1 : max;
	}

	public static int tillStart(int value, int min) {
		return value > min ? value - 1 : min;
	}

	public static int max(int a, int b, int c) {
		return Math.max(Math.max(a, b), c);
	}

	public static int min(int a, int b, int c) {
		return Math.min(Math.min(a, b), c);
	}

	/**
	 * Example: current 7, target 10, step 5 gives 12, clamped to 10.
	 */
	public static int intentValue(int currentValue, int needValue, int step) {
		int result = currentValue;
		if (currentValue == needValue) return result;
		if (currentValue < needValue) {
			result += step;
			return result > needValue ? needValue : result;
		} else {
			result -= step;
			return result < needValue ? needValue : result;
		}
	}

	public static float remap(float x, float in_min, float in_max, float out_min, float out_max) {
		return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
	}

	public static int remap(int x, int in_min, int in_max, int out_min, int out_max) {
		// Integer division truncates, and the result is capped at out_max but not at out_min.
		// Example: 5 from 0 to 10 mapped onto 0 to 3 gives 15 / 10 = 1. in_max must differ from
		// in_min.
		int result = (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
		return result <= out_max ? result : out_max;
	}

	public static int limit(int value, int min, int max) {
		if (value < min) return min;
		return (value > max) ? max : value;
	}

	public static float limit(float value, float min, float max) {
		if (value < min) return min;
		return (value > max) ? max : value;
	}

}
