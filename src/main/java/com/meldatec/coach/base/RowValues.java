package com.meldatec.coach.base;

import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 *
 * Holds a set of column values keyed by name.
 */
public class RowValues {
    /**
     * Holds the actual values
     */
    private final HashMap<String,Object> values;

    /**
     * Creates an empty set of values using the default initial size
     */
    public RowValues()
    {
        // Every put and lookup lower-cases the key, so "USR_ID" and "usr_id" address the same
        // entry.
        values = new HashMap<String,Object>(8);
    }

    /**
     * Creates a set of values copied from the given values
     *
     * @param from the values to copy
     */
    public RowValues(RowValues from)
    {
        // The map is new, but stored objects such as blob arrays are shared with the source.
        values = new HashMap<String,Object>(from.values);
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof RowValues)) {
            return false;
        }

        RowValues compare = (RowValues) object;
        // Values compare by their own equals, so Integer 1 and Long 1 under the same key are not
        // equal.
        return this.values.equals(compare.values);
    }

    @Override
    public int hashCode()
    {
        return values.hashCode();
    }

    /**
     * Keys are stored in lower case.
     */
    private String normalizeKey(String key) {
        // Locale.US keeps lower-casing independent of the device locale, where rules such as the
        // Turkish dotless i would change keys.
        return key.toLowerCase(Locale.US);
    }

    /**
     * Stores the value under the normalized key.
     */
    private void putObject(String key, Object value) {
        values.put(normalizeKey(key), value);
    }

    /**
     * Falls back to the last dot-separated part of the key when the full key has no value.
     */
    private Object getRawValue(String keyName) {
        keyName = normalizeKey(keyName);
        Object value = values.get(keyName);
        // A key holding null also takes this fallback, because get cannot tell an absent key from
        // a null value.
        if (value == null)
        {
            // For example, "t.prgm_id" with no entry of its own returns the value stored under
            // "prgm_id".
            String[] parts = keyName.split("\\.");
            keyName = parts[parts.length-1];
            value = values.get(keyName);
        }
        return value;
    }

    /**
     * Adds a value to the set.
     */
    public void putString(String key, String value) {
        putObject(key, value);
    }

    /**
     * Adds a value to the set.
     */
    public void putInteger(String key, Integer value) {
        putObject(key, value);
    }

    /**
     * Adds a value to the set.
     */
    public void putCalendar(String key, Calendar value) {
        if (value == null) {
            putNull(key);
        } else {
            // Calendars are stored as Long milliseconds, so getObject returns a Long and
            // getCalendar reads back through getLong.
            putLong(key, CalendarUtil.fromCalendarToMilliSecs(value));
        }
    }

    /**
     * Adds a value to the set.
     */
    public void putLong(String key, Long value) {
        putObject(key, value);
    }

    /**
     * Adds a value to the set.
     */
    public void putFloat(String key, Float value) {
        putObject(key, value);
    }

    /**
     * Adds a value to the set.
     */
    public void putDouble(String key, Double value) {
        putObject(key, value);
    }

    /**
     * Adds a value to the set.
     */
    public void putBoolean(String key, Boolean value) {
        putObject(key, value);
    }

    /**
     * Adds a value to the set.
     */
    public void putBlob(String key, byte[] value) {
        putObject(key, value);
    }

    /**
     * Adds a null value to the set.
     */
    public void putNull(String key) {
        putObject(key, null);
    }

    /**
     * Returns a boolean indicating if the given key has a value in the set.
     */
    public boolean containsKey(String key) {
        // Unlike the getters, this skips the dotted-key fallback, and it is true for keys holding
        // null.
        return values.containsKey(normalizeKey(key));
    }

    /**
     * Returns a Object value for the associated key.
     */
    public Object getObject(String key) {
        return getRawValue(key);
    }

    /**
     * Returns a String value for the associated key in the set.
     */
    public String getString(String key) {
        Object value = getRawValue(key);
        return value != null ? value.toString() : null;
    }

    /**
     * Returns a Calendar value for the associated key in the set
     */
    public Calendar getCalendar(String key) {
        Long value = getLong(key);
        return value == null ? null : CalendarUtil.fromMilliSecToCalendar(value);
    }

    /**
     * Returns a Long value for the associated key in the set
     */
    public Long getLong(String key) {
        Long result = null;
        Object value = getRawValue(key);

        try {
            if (value != null) {
                // Any Number is narrowed here. A failed cast sends strings to parsing, and
                // unparsable or other values log and return null instead of throwing.
                result = ((Number) value).longValue();
            }
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    result = Long.valueOf(value.toString());
                } catch (NumberFormatException e2) {
                    Log.e("ContentValues", "Cannot parse Long value for " + value + " at key " + key);
                }
            } else {
                Log.e("ContentValues", "Cannot cast value for " + key + " to a Long: " + value, e);
            }
        }

        return result;
    }

    /**
     * Returns a Integer value for the associated key in the set
     */
    public Integer getInteger(String key) {
        Integer result = null;
        Object value = getRawValue(key);

        try {
            if (value != null) {
                // intValue truncates: 2.9 gives 2, and a Long outside int range wraps.
                result = ((Number) value).intValue();
            }
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    result = Integer.valueOf(value.toString());
                } catch (NumberFormatException e2) {
                    Log.e("ContentValues", "Cannot parse Integer value for " + value + " at key " + key);
                }
            } else {
                Log.e("ContentValues", "Cannot cast value for " + key + " to a Integer: " + value, e);
            }
        }

        return result;
    }

    /**
     * Returns a Double value for the associated key in the set
     */
    public Double getDouble(String key) {
        Double result = null;
        Object value = getRawValue(key);

        try {
            if (value != null) {
                result = ((Number) value).doubleValue();
            }
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    result = Double.valueOf(value.toString());
                } catch (NumberFormatException e2) {
                    Log.e("ContentValues", "Cannot parse Double value for " + value + " at key " + key);
                }
            } else {
                Log.e("ContentValues", "Cannot cast value for " + key + " to a Double: " + value, e);
            }
        }

        return result;
    }


    /**
     * Returns a Float value for the associated key in the set
     */
    public Float getFloat(String key) {
        Float result = null;
        Object value = getRawValue(key);

        try {
            if (value != null) {
                result = ((Number) value).floatValue();
            }
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    result = Float.valueOf(value.toString());
                } catch (NumberFormatException e2) {
                    Log.e("ContentValues", "Cannot parse Float value for " + value + " at key " + key);
                }
            } else {
                Log.e("ContentValues", "Cannot cast value for " + key + " to a Float: " + value, e);
            }
        }

        return result;
    }

    /**
     * Returns a Boolean value for the associated key in the set
     */
    public Boolean getBoolean(String key) {
        Object value = getRawValue(key);
        try {
            // Booleans and null are returned as they are.
            return (Boolean) value;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    // "0" gives false and any other integer string gives true; non-integer strings
                    // fall to Boolean.valueOf, where only "true" in any case is true.
                    return Integer.valueOf(value.toString()) == 0 ? false : true;

                } catch (NumberFormatException e2) {
                    return Boolean.valueOf(value.toString());
                }
            } else if (value instanceof Number) {
                // This truncates first, so 0.5 gives false.
                return ((Number) value).intValue() != 0;
            } else {
                Log.e("ContentValues", "Cannot cast value for " + key + " to a Boolean: " + value, e);
                // Other types give false, not null.
                return false;
            }
        }
    }

    /**
     * Returns a byte[] value for the associated key in the set
     */
    public byte[] getBlob(String key) {
        Object value = getRawValue(key);
        // Values of any other type, including strings, yield null.
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /**
     * Output to a string the contents of this column, formated as KEY=VALUE KEY=VALUE
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        Set<String> keys = values.keySet();
        for (String key : keys) {
            String value = getString(key);
            if (buffer.length() > 0) {
                buffer.append(" ");
            }
            buffer.append(key + "=" + value);
        }
        return buffer.toString();
    }

    /**
     * Returns the raw values object used to back this object.
     * Modifying this object will directly modify the one in RowValues.
     *
     * @return values object.
     */
    public Map<String,Object> getValues() {
        // Keys put directly into this live map skip lower-casing, so any that contain capitals can
        // never be found by the getters.
        return values;
    }
}
