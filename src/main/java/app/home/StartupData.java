/*
 * Value holder for startup results: lists of new movies and new series, category lists for live,
 * movies and series, and a set of live favorites. equals compares all six fields pairwise with
 * their own equals, and hashCode combines the same six in the same order, so the two always agree.
 * Both call methods on every field, so a null field makes them throw NullPointerException.
 * toString prints all six fields under its own labels.
 */
package app.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StartupData {
    /**
     * newMovies and newSeries are typed Object, but the constructor only accepts List, so the
     * casts in getNewMovies and getNewSeries cannot fail.
     */
    public final Object newMovies;
    public final Object newSeries;
    public final ArrayList liveCategories;
    public final Set liveFavorites;
    public final ArrayList movieCategories;
    public final ArrayList seriesCategories;

    /**
     * The constructor stores the given collections without copying them, so later changes to them
     * show through the getters and change equals and hashCode.
     */
    public StartupData(List newMovies, List newSeries, ArrayList liveCategories,
                       Set liveFavorites, ArrayList movieCategories, ArrayList seriesCategories) {
        super();
        this.newMovies = newMovies;
        this.newSeries = newSeries;
        this.liveCategories = liveCategories;
        this.liveFavorites = liveFavorites;
        this.movieCategories = movieCategories;
        this.seriesCategories = seriesCategories;
    }

    public final List getMovieCategories() {
        return movieCategories;
    }

    public final List getSeriesCategories() {
        return seriesCategories;
    }

    public final List getLiveCategories() {
        return liveCategories;
    }

    public final Set getLiveFavorites() {
        return liveFavorites;
    }

    public final List getNewMovies() {
        return (List) newMovies;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartupData)) {
            return false;
        }
        final StartupData otherData = (StartupData) other;
        if (!newMovies.equals(otherData.newMovies)) {
            return false;
        }
        if (!newSeries.equals(otherData.newSeries)) {
            return false;
        }
        if (!liveCategories.equals(otherData.liveCategories)) {
            return false;
        }
        if (!liveFavorites.equals(otherData.liveFavorites)) {
            return false;
        }
        if (!movieCategories.equals(otherData.movieCategories)) {
            return false;
        }
        if (!seriesCategories.equals(otherData.seriesCategories)) {
            return false;
        }
        return true;
    }

    public final List getNewSeries() {
        return (List) newSeries;
    }

    @Override
    public final int hashCode() {
        // Folds the hashes left to right as h * 31 + next. If every field hashes to 1, this gives
        // 1, 32, 993, 30784, 954305 and finally 29583456.
        return ((((newMovies.hashCode() * 31 + newSeries.hashCode()) * 31 + liveCategories.hashCode()) * 31 + liveFavorites.hashCode()) * 31 + movieCategories.hashCode()) * 31 + seriesCategories.hashCode();
    }

    @Override
    public final String toString() {
        // The labels are matched to fields by position: nuevasPelis is newMovies, nuevasSeries
        // newSeries, catsVivo liveCategories, favoritosVivo liveFavorites, catsPelis
        // movieCategories and catsSeries seriesCategories.
        return "ArranqueArmado(nuevasPelis=" + newMovies + ", nuevasSeries=" + newSeries + ", catsVivo=" + liveCategories + ", favoritosVivo=" + liveFavorites + ", catsPelis=" + movieCategories + ", catsSeries=" + seriesCategories + ")";
    }
}
