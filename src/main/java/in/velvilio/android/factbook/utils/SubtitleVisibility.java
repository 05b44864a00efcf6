/*
 * Choice of whether a row's subtitle or details part is bound and shown.
 */
package in.velvilio.android.factbook.utils;

public enum SubtitleVisibility {
    VISIBLE, GONE
}
