/*
 * Static helpers for arrays and lists used as fixed-size slot buffers, where null marks a free
 * slot, plus copy and debug-formatting routines. Slot methods fill the first null, clear the last
 * non-null, remove a value by shifting the rest left, count non-null items, and place items at the
 * first free slot found by identity search. The toString overloads print either one value per line
 * with optional "index~ " prefixes, or space-separated values with a newline after every putEachN
 * of them. shuffle draws from CalcUtils' shared Random.
 */
package com.telrilin.engine.utils;

import java.util.List;

public class ArrayUtils {

	/**
	 * Copies dest.length elements, so source must be at least that long; extra source elements are
	 * ignored.
	 */
	public static final int[] copy(int[] source, int[] dest) {
		System.arraycopy(source, 0, dest, 0, dest.length);
		return dest;
	}

	public static final int[] copy(int[] source) {
		return copy(source, new int[source.length]);
	}

	public static final float[] copy(float[] source, float[] dest) {
		System.arraycopy(source, 0, dest, 0, dest.length);
		return dest;
	}

	public static final float[] copy(float[] source) {
		return copy(source, new float[source.length]);
	}

	public static String toString(Object[] array) {
		return toString(array, false);
	}

	/**
	 * Returns false when no slot is null.
	 */
	public static boolean replaceFirstNullInArray(Object[] array, Object newValue) {
		int size = array.length;
		for (int i = 0; i < size; i++) {
			if (array[i] == null) {
				array[i] = newValue;
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the last non-null slot, which is the newest item when nulls only sit at the tail.
	 */
	public static boolean removeLastFromArray(Object[] array) {
		int size = array.length;
		for (int i = size - 1; i >= 0; i--) {
			if (array[i] != null) {
				array[i] = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses value.equals, so value must not be null; only the first match goes. Example: [a, b, c]
	 * minus b becomes [a, c, null].
	 */
	public static boolean removeFromArray(Object[] array, Object value) {
		int size = array.length;
		for (int i = 0; i < size; i++) {
			if (value.equals(array[i])) {
				if (i < size - 1) { //not an last element
					System.arraycopy(array, i + 1, array, i, size - i - 1);
				}
				// Also runs when the match is the last element.
				array[size - 1] = null;
				return true;
			}
		}
		return false;
	}


	/**
	 * Formats the array one value per line.
	 *
	 * @param array    values to format
	 * @param numbered prefix each line with its index
	 * @return formatted text, empty for a null array
	 */
	public static final String toString(boolean[] array, boolean numbered) {
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (boolean v : array) {
				if (numbered) sb.append(count++).append("~ ");
				sb.append(v).append('\n');
			}
			return sb.toString();
		} else return "";
	}

	public static String toString(byte[] array, boolean numbered) {
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (byte b : array) {
				if (numbered) sb.append(count++).append("~ ");
				sb.append(((Byte) b).toString()).append('\n');
			}
			return sb.toString();
		} else return "";
	}

	/**
	 * Calls toString on each element, so elements must not be null.
	 */
	public static String toString(Object[] array, boolean numbered) {
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (Object o : array) {
				if (numbered) sb.append(count++).append("~ ");
				sb.append(o.toString()).append('\n');
			}
			return sb.toString();
		} else return "";
	}

	public static String toString(float[] array) {
		return toString(array, Integer.MAX_VALUE);
	}

	public static String toString(float[] array, int putEachN) {
		return toString(array, putEachN, false);
	}

	/**
	 * putEachN must be positive, since it is a modulus. Example: [1, 2, 3] with putEachN 2,
	 * numbered, gives "0~ 1.0 2.0 \n1~ 3.0 ". When the length is a multiple of putEachN, a bare
	 * prefix ends the text.
	 */
	public static String toString(float[] array, int putEachN, boolean numbered) {
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			int index = 0;
			if (numbered) sb.append(index++).append('~').append(' ');

			for (float f : array) {
				sb.append(f).append(' ');
				if (++count % putEachN == 0) {
					sb.append('\n');
					if (numbered) sb.append(index++).append('~').append(' ');
				}
			}
			return sb.toString();
		} else return "";
	}

	/**
	 * Each int is widened to float, so 3 prints as "3.0".
	 */
	public static String toString(int[] array, int putEachN, boolean numbered) {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		int index = 0;

		if (numbered) sb.append(index++).append('~').append(' ');
		for (float f : array) {
			sb.append(f).append(' ');
			if (++count % putEachN == 0) {
				sb.append('\n');
				if (numbered) sb.append(index++).append('~').append(' ');
			}
		}
		return sb.toString();
	}

	/**
	 * Shorts are widened to float as well, so 7 prints as "7.0".
	 */
	public static String toString(short[] array, int putEachN, boolean numbered) {
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			int index = 0;

			if (numbered) sb.append(index++).append('~').append(' ');
			for (float f : array) {
				sb.append(f).append(' ');
				if (++count % putEachN == 0) {
					sb.append('\n');
					if (numbered) sb.append(index++).append('~').append(' ');
				}
			}
			return sb.toString();
		} else return "";
	}

	@SuppressWarnings("unused")
	private static int setIndex(StringBuilder sb, boolean numbered, int index) {
		if (numbered) sb.append(index++).append('~').append(' ');
		return index;
	}

	/**
	 * Each value is followed by ", ", including the last.
	 */
	public static String toString(int[] array) {
		StringBuilder str = new StringBuilder();
		for (int val : array) {
			str.append(val).append(", ");
		}
		return str.toString();
	}

	/**
	 * All arrays run together on one line, with a single trailing newline.
	 */
	public static String toString(List<float[]> array) {
		StringBuilder sb = new StringBuilder();
		for (float[] fl : array) {
			for (int i = 0; i < fl.length; i++) {
				sb.append(fl[i]).append(' ');
			}
		}
		return sb.append('\n').toString();
	}

	/**
	 * putEachN is not read; the output matches the float-list version.
	 */
	public static String toString(List<int[]> array, int putEachN) {
		StringBuilder sb = new StringBuilder();
		for (int[] obj : array) {
			for (int i = 0; i < obj.length; i++) {
				sb.append(obj[i]).append(' ');
			}
		}
		return sb.append('\n').toString();
	}

	/**
	 * Arrays of different lengths give false; both arrays must be non-null.
	 */
	public static boolean compareArrays(byte[] a1, byte[] a2) {
		boolean res = true;
		if (a1.length == a2.length) {
			for (int i = 0; i < a1.length; i++) {
				if (a1[i] != a2[i]) {
					res = false;
					break;
				}
			}
		} else {
			res = false;
		}

		return res;
	}

	/**
	 * Returns the count copied so the caller can advance its offset. Example: a 3-element source
	 * at index 4 fills indexes 4 to 6 and returns 3.
	 */
	public static final int copy(float[] source, float[] dest, int destStartIndex) {
		int copySize = source.length;
		System.arraycopy(source, 0, dest, destStartIndex, copySize);
		return copySize;
	}

	public static int getListSize(List l) {
		return l == null ? 0 : l.size();
	}

	/**
	 * Removes from the end until the size is at most limit; a limit of 0 or less clears the list.
	 * Example: size 5 with limit 3 removes indexes 4 and 3.
	 */
	public static void removeFromListTillLimit(List list, int limit) {
		if (list != null) {
			if (limit > 0) {
				while (list.size() > limit) {
					list.remove(list.size() - 1);
				}
			} else {
				list.clear();
			}
		}
	}

	public static int indexOf(int i, int[] ar) {
		int index = -1;
		for (int j = 0, len = ar.length; j < len; j++) {
			if (ar[j] == i) {
				index = j;
				break;
			}
		}
		return index;
	}

	public static int indexOfInstance(Object objInInstance, Object[] ar) {
		return indexOfInstance(objInInstance, 0, ar);
	}

	/**
	 * Compares by identity, not equals, and starts at skipIndex; passing null finds the first free
	 * slot.
	 */
	public static int indexOfInstance(Object objInInstance, int skipIndex, Object[] ar) {
		int index = -1;
		for (int j = skipIndex, len = ar.length; j < len; j++) {
			if (ar[j] == objInInstance) {
				index = j;
				break;
			}
		}
		return index;
	}

	public static int indexOfInstance(Object objInInstance, List ar) {
		int index = -1;
		for (int j = 0, len = ar.size(); j < len; j++) {
			if (ar.get(j) == objInInstance) {
				index = j;
				break;
			}
		}
		return index;
	}

	public static int getItemsCount(Object[] ar) {
		int sz = ar.length;
		int ct = 0;
		for (int i = 0; i < sz; i++) {
			if (ar[i] != null) ct++;
		}
		return ct;
	}

	/**
	 * Copies only as many elements as the shorter array holds.
	 */
	public static Object[] copy(Object[] borrowed, Object[] destination) {
		System.arraycopy(borrowed, 0, destination, 0, Math.min(borrowed.length, destination.length));
		return destination;
	}

	public static void clearArray(Object[] ar) {
		int ic = ar.length;
		for (int i = 0; i < ic; i++) ar[i] = null;
	}

	public static void placeItems(Object[] destAr, Object[] itemsToPlace) {
		placeItems(destAr, 0, itemsToPlace);
	}

	/**
	 * Needs a null at or after offset and room for every item there; items are copied as one block
	 * over whatever follows that null.
	 */
	public static void placeItems(Object[] destAr, int offset, Object[] itemsToPlace) {
		if (itemsToPlace.length <= 0) return;
		int si = indexOfInstance(null, offset, destAr);
		System.arraycopy(itemsToPlace, 0, destAr, si, itemsToPlace.length);
	}

	/**
	 * A null item is ignored; otherwise the array needs a free slot, or the -1 index throws.
	 */
	public static void placeItems(Object[] destAr, Object item) {
		if (item == null) return;
		int si = indexOfInstance(null, destAr);
		destAr[si] = item;
	}

	/**
	 * Shuffles an array of objects
	 *
	 * @param ar Array to shuffle
	 */
	public static void shuffle(Object[] ar) {
		Object temp;
		int index, sz;
		sz = ar.length;
		// Each position is swapped with an index drawn from the whole array.
		for (int i = 0; i < sz; i++) {
			index = CalcUtils.random().nextInt(sz);
			if (i == index) continue;
			temp = ar[i];
			ar[i] = ar[index];
			ar[index] = temp;
		}
	}

}
