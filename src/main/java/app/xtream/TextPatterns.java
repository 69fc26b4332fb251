/*
 * Shared regexes: one matches runs of combining marks, the other any character outside A-Z and
 * 0-9.
 */
package app.xtream;

public abstract class TextPatterns {
    public static final kotlin.text.Regex DIACRITICS_PATTERN = new kotlin.text.Regex("\\p{Mn}+");
    public static final kotlin.text.Regex INVALID_CHARS_PATTERN = new kotlin.text.Regex("[^A-Z0-9]");
}
