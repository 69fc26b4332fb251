/*
 * Turns each panel response body into a typed list by passing a reader over the text, with a pair
 * of ItemMappers, to MovieJsonParser.readMovies. The mapper pair alone decides what comes out, and
 * the result is cast to the declared list type without a check.
 */
package app.xtream

import app.imagestate.ItemMapper

/** Convierte las listas del panel en objetos, con los mismos lectores que las listas guardadas en archivo. */
@Suppress("UNCHECKED_CAST")
internal object XtreamParser {
    /**
     * All three category parsers pass the same mapper pair, so live, VOD and series categories are
     * read the same way.
     */
    fun parseLiveCategories(body: String): List<Category> = MovieJsonParser.readMovies(body.reader(), ItemMapper(12), ItemMapper(13)) as List<Category>

    fun parseVodCategories(body: String): List<Category> = MovieJsonParser.readMovies(body.reader(), ItemMapper(12), ItemMapper(13)) as List<Category>

    fun parseSeriesCategories(body: String): List<Category> = MovieJsonParser.readMovies(body.reader(), ItemMapper(12), ItemMapper(13)) as List<Category>

    fun parseLiveStreams(body: String): List<LiveChannel> = MovieJsonParser.readMovies(body.reader(), ItemMapper(14), ItemMapper(15)) as List<LiveChannel>

    fun parseVodStreams(body: String): List<Movie> = MovieJsonParser.readMovies(body.reader(), ItemMapper(10), ItemMapper(11)) as List<Movie>

    fun parseSeries(body: String): List<SeriesInfo> = MovieJsonParser.readMovies(body.reader(), ItemMapper(8), ItemMapper(9)) as List<SeriesInfo>
}
