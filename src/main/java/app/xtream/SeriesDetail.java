/*
 * Value type that pairs a series with its episodes grouped by season number. The TreeMap keeps
 * seasons in ascending key order, so seasons 3, 1 and 2 iterate as 1, 2, 3. equals, hashCode and
 * toString all cover both fields.
 */
package app.xtream;

import java.util.List;
import java.util.TreeMap;

public final class SeriesDetail {

    public final SeriesInfo series;

    public final TreeMap<Integer, List<Episode>> seasons;

    public SeriesDetail(SeriesInfo series, TreeMap<Integer, List<Episode>> seasons) {
        this.series = series;
        this.seasons = seasons;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesDetail)) {
            return false;
        }
        SeriesDetail seriesDetail = (SeriesDetail) obj;
        return this.series.equals(seriesDetail.series) && this.seasons.equals(seriesDetail.seasons);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the series hash plus the seasons hash, which is consistent with
        // equals comparing both fields.
        return this.seasons.hashCode() + (this.series.hashCode() * 31);
    }

    public final String toString() {
        return "SeriesDetail(series=" + this.series + ", seasons=" + this.seasons + ")";
    }
}
