/*
 * Builds string keys by prefixing a numeric id with its content kind. For example, stream 42 gives
 * "live:42", so equal ids of different kinds stay distinct.
 */
package app.xtream;


public final class ContentIds {

    public static String liveKey(int streamId) {
        return "live:" + streamId;
    }

    public static String seriesKey(int seriesId) {
        return "series:" + seriesId;
    }

    public static String movieKey(int streamId) {
        return "movie:" + streamId;
    }
}
