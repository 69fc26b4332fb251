package app.xtream;

import format.StringConcat;

/**
 * The type prefixes keep live, series and movie ids with the same number apart.
 */
public final class ContentIds {

    public static String liveKey(int streamId) {
        return StringConcat.prefixInt(streamId, "live:");
    }

    public static String seriesKey(int seriesId) {
        return StringConcat.prefixInt(seriesId, "series:");
    }

    public static String movieKey(int streamId) {
        return StringConcat.prefixInt(streamId, "movie:");
    }
}
