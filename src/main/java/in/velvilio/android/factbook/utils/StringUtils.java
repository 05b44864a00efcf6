package in.velvilio.android.factbook.utils;

/**
 * String checks used across the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True when the string is null or has no characters. */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** True when the string is null or has no characters. */
    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }
}
