/*
 * get() and save() dispatch on a value's runtime type to the typed SPUtils getter or putter of the
 * store. The store is fetched from TbcSPUtils.getSP() again on every call.
 */
package com.galmetra.android.mc.storage;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * Static key/value store of the legacy code. It is the same store as TbcSPUtils (the "tbc"
 * SharedPreferences file), so both APIs see the same values.
 */
public class TbcSharedpreferences {

    /**
     * Reads a value of the default's type (String, Boolean, Integer, Long or Float). The default
     * is returned when the key is missing or holds a value of another type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SPUtils sp = TbcSPUtils.getSP();
        try {
            if (defValue instanceof String) {
                // SharedPreferences throws ClassCastException when the stored value has another
                // type; the catch below turns that into the default.
                return (T) sp.getString(key, (String) defValue);
            } else if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
            } else if (defValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
            }
            // With a null default, or a default of another type, the raw stored object is returned
            // unchecked. A type mismatch then shows up where the caller uses the result, not here.
            Object value = sp.getAll().get(key);
            return value == null ? defValue : (T) value;
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float (a Double is stored as Float, anything else
     * as its text); null removes the key.
     */
    public static void save(String key, Object value) {
        SPUtils sp = TbcSPUtils.getSP();
        if (value == null) {
            sp.remove(key);
        } else if (value instanceof String) {
            sp.put(key, (String) value);
        } else if (value instanceof Boolean) {
            sp.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            sp.put(key, (Integer) value);
        } else if (value instanceof Long) {
            sp.put(key, (Long) value);
        } else if (value instanceof Float) {
            sp.put(key, (Float) value);
        } else if (value instanceof Double) {
            // The Double is narrowed: 0.1 is stored as 0.1f, so it must be read back with a Float
            // default.
            sp.put(key, ((Double) value).floatValue());
        } else {
            // For example, a List is stored as its toString() text and can only be read back with
            // a String default.
            sp.put(key, String.valueOf(value));
        }
    }

    /**
     * Same effect as save(key, null).
     */
    public static void remove(String key) {
        TbcSPUtils.getSP().remove(key);
    }
}
