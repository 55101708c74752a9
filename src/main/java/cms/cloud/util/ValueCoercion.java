package cms.cloud.util;

/**
 * Turns a cloud config value (a string, number or boolean) into the type the caller asks for;
 * null or an unparsable value gives the default.
 */
public class ValueCoercion {
    public static boolean toBoolean(Object value, boolean def) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if (value == null) return def;
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) return true;
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) return false;
        return def;
    }

    public static double toDouble(Object value, double def) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? def : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(Object value, int def) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long toLong(Object value, long def) {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? def : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String toStr(Object value, String def) {
        return value == null ? def : value.toString();
    }
}
