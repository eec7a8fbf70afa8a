/*
 * Assigns integer ids to strings in eight independent levels, keeping a forward and a reverse map
 * per level. New ids come from validateId, which starts at the level's reverse-map size plus level
 * times one million and counts up to the first free id. Callers can also reserve nameless ids,
 * bind a name to a fixed id, or remove a name.
 */
package com.telrilin.badblood;

import java.util.HashMap;

public class StringToId {

    /**
     * Only levels 0 to 7 are valid; any other level throws ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_LEVELS = 8;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    private final HashMap<String, Integer>[] mStringToIntMap;
    private final HashMap<Integer, String>[] mIntToStringMap;

    @SuppressWarnings("unchecked")
    public StringToId() {
        mStringToIntMap = new HashMap[MAX_LEVELS];
        mIntToStringMap = new HashMap[MAX_LEVELS];
        for (int i = 0; i < mStringToIntMap.length; i++) {
	    mStringToIntMap[i] = new HashMap<String, Integer>();
	    mIntToStringMap[i] = new HashMap<Integer, String>();
        }
    }

    public int stringToId(String name){
	return stringToId(name, LEVEL_0);
    }
    
    /**
     * Returns the existing id for a known name, otherwise allocates one and records it in both
     * maps. E.g. on an empty level 1, "a" gets 1000000 and "b" then gets 1000001.
     */
    public int stringToId(String name, int level){
	HashMap<String, Integer> stringToInt = mStringToIntMap[level];
	Integer integer = stringToInt.get(name);
	
	int result;	
	if (integer == null)
	{
	    HashMap<Integer, String> intToStringMap = mIntToStringMap[level];

	    int validateId = validateId(level, intToStringMap);
	    integer = validateId;
	    
	    stringToInt.put(name, integer);
	    intToStringMap.put(integer, name);
	    
	    result = validateId;
	} else{
	    result = integer;
	}
	
	return result;
    }
    
    /**
     * Reserves an id by mapping it to an empty string in the reverse map only, so no name resolves
     * to it but validateId skips it.
     */
    public int obtainKey(int level) {
	HashMap<Integer, String> intToString = mIntToStringMap[level];
	int validateId = validateId(level, intToString);
	Integer integer = validateId;
	intToString.put(integer, "");
	
	return validateId;
    }

    private int validateId(int level, HashMap<Integer, String> intToString) {
	// Reserved ids mapped to an empty string still count as taken. E.g. level 0 holding ids 0 and
	// 5: start at 2, which is free, so 2 is returned.
	int newInt = intToString.size() + level * 1000000;

	while (true)
	    if (intToString.get(newInt) == null)
		break;
	    else
		newInt++;
	
	return newInt;
    }

    public boolean replaceStringWithId(String name, int id){
	return replaceStringWithId(name, id, LEVEL_0);
    }
    
    public boolean replaceStringWithId(String name, int id, int level){
        HashMap<String, Integer> stringToInt = mStringToIntMap[level];
        HashMap<Integer, String> intToString = mIntToStringMap[level];
	Integer existingId = stringToInt.get(name);

	// If the name already has a different id, that old id is blanked to an empty string in the
	// reverse map and a stack trace is printed; the method still binds the name to the new id.
	if (existingId != null) {
	    try {
		if (existingId.intValue() != id) {
		    intToString.put(existingId, "");
		    throw new Exception("You tried to add already existing string with another id");
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	Integer integer = id;
	String strOld = intToString.get(integer);
	boolean flag = false;

	// If the id was already held by a name or a reservation, the previous string leaves the
	// forward map and true is returned; otherwise the pair is added and false is returned.
	if (strOld != null) {
	    strOld = intToString.put(integer, name);
	    stringToInt.remove(strOld);
	    stringToInt.put(name, integer);

	    flag = true;
	} else {
	    intToString.put(integer, name);
	    stringToInt.put(name, integer);
	}

	return flag;
    }

    public boolean removeStringWithId(String name, int level){
        HashMap<String, Integer> stringToInt = mStringToIntMap[level];
        HashMap<Integer, String> intToString = mIntToStringMap[level];
	 // Drops the name from the forward map and its id from the reverse map; an unknown name yields
	 // false.
	 return intToString.remove(stringToInt.remove(name)) != null;
    }
    
    public void clear() {
	// Empties every level; the level arrays themselves remain.
	for (int i = 0; i < mStringToIntMap.length; i++) {
            mStringToIntMap[i].clear();
            mIntToStringMap[i].clear();
        }
    }

}
