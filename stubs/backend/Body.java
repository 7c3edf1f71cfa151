/*
 * Part of the local back-end stand-in (see BackendServer): typed reads of a parsed JSON request
 * object. Like the app's org.json, numbers and booleans read as strings where a string is asked
 * for, and numeric strings read as numbers.
 */
package backend;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Body {

    final Map<String, Object> map;

    Body(Map<String, Object> map) {
        this.map = map;
    }

    boolean has(String name) {
        return map.get(name) != null;
    }

    /** The value as a string, or null when absent or JSON null. */
    String str(String name) {
        Object value = map.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Map || value instanceof List) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, name + " must be a plain value");
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        return value.toString();
    }

    String requireStr(String name) {
        String value = str(name);
        if (value == null) {
            throw ApiError.missing(name);
        }
        return value;
    }

    /** The value as a long, or null when absent; a non-numeric value is MISSING_REQUIRED_DATA. */
    Long lng(String name) {
        Object value = map.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, name + " must be a number");
        }
    }

    long requireLong(String name) {
        Long value = lng(name);
        if (value == null) {
            throw ApiError.missing(name);
        }
        return value;
    }

    Integer integer(String name) {
        Long value = lng(name);
        return value == null ? null : (int) (long) value;
    }

    int requireInt(String name) {
        return (int) requireLong(name);
    }

    @SuppressWarnings("unchecked")
    Body object(String name) {
        Object value = map.get(name);
        return value instanceof Map ? new Body((Map<String, Object>) value) : null;
    }

    /** The array, or an empty list when absent; anything else is MISSING_REQUIRED_DATA. */
    @SuppressWarnings("unchecked")
    List<Object> list(String name) {
        Object value = map.get(name);
        if (value == null) {
            return Collections.emptyList();
        }
        if (!(value instanceof List)) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, name + " must be an array");
        }
        return (List<Object>) value;
    }

    @SuppressWarnings("unchecked")
    static Body of(Object item, String what) {
        if (!(item instanceof Map)) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, what + " must be an object");
        }
        return new Body((Map<String, Object>) item);
    }
}
