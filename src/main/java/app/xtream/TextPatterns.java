package app.xtream;

/**
 * One pattern matches runs of combining marks; the other matches any single character outside A-Z
 * and 0-9.
 */
public abstract class TextPatterns {
    public static final A2.l_2 DIACRITICS_PATTERN = new A2.l_2("\\p{Mn}+");
    public static final A2.l_2 INVALID_CHARS_PATTERN = new A2.l_2("[^A-Z0-9]");
}
