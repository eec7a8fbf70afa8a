/*
 * Keeps application settings in memory in six static tables, one per value type, and persists them
 * as one app-private file through the Android Context. save serializes with DataOutputStream a
 * version int followed by each table as an entry count and key/value pairs in a fixed type order,
 * then passes the bytes through JavaSettingsCrypt with the file name as key; restore reverses this
 * and replaces the tables' contents. init must be called first, since both stream helpers use the
 * stored Context. Puts only set a changed flag, and save writes nothing while that flag is false.
 */
package com.telrilin.engine.settings;

import android.content.Context;

import com.telrilin.engine.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Class implements store/restore settings functionality
 */
public class Settings {

    /**
     * Tags choose the DataOutput/DataInput method for a table's values; they are never written,
     * since the fixed section order alone tells restore which type each section holds.
     */
    private static final int TYPE_INTEGER = 0;
    private static final int TYPE_FLOAT = 1;
    private static final int TYPE_STRING = 2;
    private static final int TYPE_LONG = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_BINARY = 5;

    /**
     * Besides naming the file, this string is the JavaSettingsCrypt key, so a file written under
     * one name fails the key check when read under another and restore loads nothing.
     */
    private static String mOptionsFileName = "/default01";

    private static final boolean USE_ENCODING = true;
    /**
     * Application context, couldn't be null
     */
    private static Context mContext;

    /**
     * flag that indicates that values were bean changed and need to be saved
     */
    private static boolean mUpdated = false;

    /**
     * Tables are independent, so one key may hold an int and a string at the same time.
     */
    private static final Hashtable<String, Long> mLongs = new Hashtable<String, Long>();
    private static final Hashtable<String, Integer> mIntegers = new Hashtable<String, Integer>();
    private static final Hashtable<String, Float> mFloats = new Hashtable<String, Float>();
    private static final Hashtable<String, Boolean> mBooleans = new Hashtable<String, Boolean>();
    private static final Hashtable<String, String> mStrings = new Hashtable<String, String>();
    private static final Hashtable<String, byte[]> mBlobs = new Hashtable<String, byte[]>();
    private static final Object mLock = new Object();

    /**
     * save stuff as file
     */
    private static int saveContentToFile(final byte[] content) {
        // Returns -1 when opening or writing the file throws IOException and 0 otherwise; save
        // ignores this result.
        final int reservedError = -1;
        FileOutputStream output = null;
        try {
            byte[] toSave = content;
            if (USE_ENCODING) {
                toSave = JavaSettingsCrypt.encode(mOptionsFileName, content);
            }
            // openFileOutput in MODE_PRIVATE replaces any previous file content, so each save
            // rewrites the whole store.
            output = getOutputStream();
            output.write(toSave);

        } catch (IOException e) {
            return reservedError;
        } finally {
            IOUtils.close(output);
        }

        return 0;
    }

    /**
     * settings file load
     */
    private static byte[] loadFileContent() {
        byte[] fileContent;
        FileInputStream inputStream = null;
        try {
            inputStream = getInputStream();
            // The file size is taken from available() and read in a single call.
            int available = inputStream.available();
            fileContent = new byte[available];
            inputStream.read(fileContent);
            if (USE_ENCODING) {
                // decode returns null on a length or key-check failure, which restore treats like
                // a missing file.
                fileContent = JavaSettingsCrypt.decode(mOptionsFileName, fileContent);
            }
        } catch (FileNotFoundException fnf) {
            // No file yet, as on first launch, leaves the tables as they were.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(inputStream);
        }
        return fileContent;
    }

    /**
     * initialization of data
     */
    public static void init(Context c, final String optionsFile) {
        // The file name must be set before restore, since it names the file and is the decode key.
        mContext = c;
        mOptionsFileName = optionsFile;
        restore();
    }

    /**
     * stream reader
     */
    private static FileInputStream getInputStream() throws FileNotFoundException {
        return mContext.openFileInput(mOptionsFileName);
    }

    /**
     * stream writer
     */
    private static FileOutputStream getOutputStream() throws FileNotFoundException {
        return mContext.openFileOutput(mOptionsFileName, Context.MODE_PRIVATE);
    }

    /*
     * STORE SETTINGS SECTION
     */

    /**
     * Shorthand for putting and saving values
     */
    public static void putAndSave(String key, int value) {
        // Each putAndSave rewrites the entire file when something changed, so several put calls
        // followed by one save cost a single write.
        put(key, value);
        save();
    }

    public static void putAndSave(String key, long value) {
        put(key, value);
        save();
    }

    public static void putAndSave(String key, float value) {
        put(key, value);
        save();
    }

    public static void putAndSave(String key, byte[] value) {
        put(key, value);
        save();
    }

    public static void putAndSave(String key, boolean value) {
        put(key, value);
        save();
    }

    public static void putAndSave(String key, String value) {
        put(key, value);
        save();
    }

    /**
     * put data into
     */
    public static void put(String key, int value) {
        Integer newValue = value;
        Integer oldValue = mIntegers.put(key, newValue);
        // A new key counts as a change because equals(null) is false; putting 3 over an existing 3
        // leaves the flag alone.
        if (!mUpdated && !newValue.equals(oldValue)) {
            mUpdated = true;
        }
    }

    public static void put(String key, long value) {
        Long newValue = value;
        Long oldValue = mLongs.put(key, newValue);
        if (!mUpdated && !newValue.equals(oldValue)) {
            mUpdated = true;
        }
    }

    public static void put(String key, float value) {
        Float newValue = value;
        Float oldValue = mFloats.put(key, newValue);
        if (!mUpdated && !newValue.equals(oldValue)) {
            mUpdated = true;
        }
    }

    public static void put(String key, boolean value) {
        Boolean newValue = value;
        Boolean oldValue = mBooleans.put(key, newValue);
        if (!mUpdated && !newValue.equals(oldValue)) {
            mUpdated = true;
        }
    }

    public static void put(String key, String value) {
        // Null strings are ignored; Hashtable would reject a null value anyway.
        if (value != null) {
            String old = mStrings.put(key, value);
            if (!mUpdated && !value.equals(old)) {
                mUpdated = true;
            }
        }
    }

    public static void put(String key, byte[] value) {
        // Arrays are stored by reference and not compared, so any non-null put marks a change, and
        // later edits to the caller's array alter the stored value too.
        if (value != null) {
            mBlobs.put(key, value);
            mUpdated = true;
        }
    }

    /*
     * RESTORE SETTINGS SECTION
     */

    public static Float getFloat(String key) {
        // Getters read memory only; boxed forms return null for a missing key, primitive forms
        // return the given default.
        return mFloats.get(key);
    }

    public static float getFloat(String key, float defaultValue) {
        Float value = mFloats.get(key);
        return value != null ? value : defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        Integer value = mIntegers.get(key);
        return value != null ? value : defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        Long value = mLongs.get(key);
        return value != null ? value : defaultValue;
    }

    public static Long getLong(String key) {
        return mLongs.get(key);
    }

    public static Integer getInt(String key) {
        return mIntegers.get(key);
    }

    public static Boolean getBoolean(String key) {
        return mBooleans.get(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = mBooleans.get(key);
        return value != null ? value : defaultValue;
    }

    public static String getString(String key) {
        return mStrings.get(key);
    }

    public static String getString(String key, String def) {
        final String storedValue = mStrings.get(key);
        return storedValue != null ? storedValue : def;
    }

    public static byte[] getByteArray(String key) {
        return mBlobs.get(key);
    }

    /**
     * Saves current state of hashtable to file
     */
    public static void save() {
    	
        
        // While no put has recorded a change, save writes nothing.
        if (mUpdated) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // save file version
                final int version = 1;
                // Layout: int version, then six sections in this order, each an int count followed
                // by entries; restore reads the same order, so both lists must change together.
                dos.writeInt(version);
                // save hashtable to stream by squential
                serializeHashTable(dos, mIntegers, TYPE_INTEGER);
                serializeHashTable(dos, mLongs, TYPE_LONG);
                serializeHashTable(dos, mFloats, TYPE_FLOAT);
                serializeHashTable(dos, mBooleans, TYPE_BOOLEAN);
                serializeHashTable(dos, mStrings, TYPE_STRING);
                serializeHashTable(dos, mBlobs, TYPE_BINARY);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure nothing reaches the file, so the previously saved state remains.
                return;
            }
            byte[] content = baos.toByteArray();
            saveContentToFile(content);
        }
    }

    /**
     * Restore data into hashtables
     */
    public static void restore() {
        byte[] content = loadFileContent();
        if (content != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(content);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // file version, then the tables in save order
                int version = dis.readInt();
                deserializeHashtable(dis, mIntegers, TYPE_INTEGER);
                deserializeHashtable(dis, mLongs, TYPE_LONG);
                deserializeHashtable(dis, mFloats, TYPE_FLOAT);
                deserializeHashtable(dis, mBooleans, TYPE_BOOLEAN);
                deserializeHashtable(dis, mStrings, TYPE_STRING);
                deserializeHashtable(dis, mBlobs, TYPE_BINARY);
            } catch (IOException e) {
                // A failure mid-read leaves earlier tables replaced, the current one partly filled
                // and later ones untouched.
                e.printStackTrace();
            }
        }

    }

    private static void deserializeHashtable(DataInputStream dis, Hashtable hashtable, int type) throws IOException {
        // Clearing first makes restore replace a table rather than merge into it.
        hashtable.clear();
        int hashTableSize = dis.readInt();
        for (int i = 0; i < hashTableSize; ++i) {
            deserializeValue(dis, hashtable, type);
        }
    }

    private static void serializeHashTable(DataOutput dos, Hashtable<String, ?> hashtable, int type) throws IOException {
        // Hashtable key order is unspecified, so entry order in the file can vary; restore does
        // not depend on it.
        dos.writeInt(hashtable.size());
        for (String key : hashtable.keySet()) {
            serializeValue(dos, key, hashtable, type);
        }
    }

    private static void serializeValue(DataOutput dos, String key, Hashtable hashTable, int type) throws IOException {
        int len = 0;
        byte[] bytes = null;
        // writeUTF stores modified UTF-8 behind a two-byte length, so keys and string values over
        // 65535 encoded bytes throw UTFDataFormatException.
        dos.writeUTF(key);
        Object value = hashTable.get(key);
        switch (type) {
            case TYPE_INTEGER:
                dos.writeInt((Integer) value);
                break;
            case TYPE_LONG:
                dos.writeLong((Long) value);
                break;
            case TYPE_FLOAT:
                dos.writeFloat((Float) value);
                break;
            case TYPE_BOOLEAN:
                dos.writeBoolean((Boolean) value);
                break;
            case TYPE_STRING:
                dos.writeUTF((String) value);
                break;
            case TYPE_BINARY:
                // Blobs have no fixed size, so an int length precedes the raw bytes;
                // deserializeValue reads them back with readFully.
                bytes = (byte[]) value;
                len = bytes.length;
                dos.writeInt(len);
                dos.write(bytes);
                break;

        }
    }

    private static void deserializeValue(DataInput dis, Hashtable hashTable, int type) throws IOException {
        byte[] value;
        // Reads must mirror serializeValue exactly: key first, then the value in the same type's
        // format.
        String key = dis.readUTF();
        switch (type) {
            case TYPE_INTEGER:
                hashTable.put(key, dis.readInt());
                break;
            case TYPE_LONG:
                hashTable.put(key, dis.readLong());
                break;
            case TYPE_FLOAT:
                hashTable.put(key, dis.readFloat());
                break;
            case TYPE_BOOLEAN:
                hashTable.put(key, dis.readBoolean());
                break;
            case TYPE_STRING:
                hashTable.put(key, dis.readUTF());
                break;
            case TYPE_BINARY:
                int len = dis.readInt();
                value = new byte[len];
                dis.readFully(value);
                hashTable.put(key, value);
                break;

        }
    }


    private static void debugContent() {
        new StringBuilder(1000);
    }

    /**
     * Digits are appended with no separator, so {1,23} and {12,3} both print 123.
     */
    private static void debugByteArray(byte[] array, String text) {
        StringBuilder content = new StringBuilder();
        for (byte number : array) {
            content.append(number);
        }
        System.out.println(text + " " + content.toString());
    }

    private static String getConstantName(int value) {
        // Returns the name of a static final field of this class whose value parses to the given
        // int, or "TYPE NOT FOUND".
        Field fields[] = Settings.class.getDeclaredFields();
        for (Field f : fields) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
                try {
                    int v = Integer.valueOf(f.get(null).toString());
                    if (v == value) {
                        return f.getName();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return "TYPE NOT FOUND";
    }
}
