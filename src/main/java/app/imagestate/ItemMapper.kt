/*
 * One function object whose behaviour is picked by the integer kind given at construction; invoke
 * switches on it. Some kinds turn a map of string fields into a SeriesInfo, Movie, Category or
 * LiveChannel, returning null when the required id is missing. Others read an id or timestamp from
 * those objects, configure a JsonBuilder, format a byte as hex, mask a regex match, or pass a File
 * to MovieJsonParser. Three of the File kinds also pass a pair of other ItemMapper instances.
 * Every branch casts its argument first, so the wrong type for a kind throws ClassCastException.
 */
package app.imagestate

import app.xtream.Category
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.MovieJsonParser
import app.xtream.SeriesInfo
import kotlinx.serialization.json.JsonBuilder
import java.io.File
import java.util.Locale

/**
 * The kind is a fixed val, so one instance always runs the same branch, and as an (Any) -> Any? it
 * can be passed wherever such a function is expected.
 */
class ItemMapper(@JvmField val kind: Int) : (Any) -> Any? {
    override fun invoke(value: Any): Any? =
        when (kind) {
            // Kinds 0 and 3 only check the argument's type by casting and then return Unit.
            0 ->
                {
                    value as kotlinx.coroutines.CoroutineScope
                    Unit
                }


            1 ->
                {
                    value as ImageState
                }

            // Yields the element as a CoroutineDispatcher, or null when it is some other kind of
            // context element.
            2 ->
                {
                    (value as kotlin.coroutines.CoroutineContext.Element) as? kotlinx.coroutines.CoroutineDispatcher
                }

            3 ->
                {
                    value as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
                    Unit
                }

            // Kinds 4 and 5 both give two uppercase hex digits, with the Byte formatted as
            // unsigned, so 10 gives 0A and -1 gives FF.
            4 ->
                {
                    value as Byte

                    String.format("%02X", value)
                }

            5 ->
                {
                    value as Byte

                    String.format("%02X", value)
                }

            // Decoding skips unknown keys, accepts lenient syntax, and turns nulls for non-null
            // properties or unknown enum values into defaults.
            6 ->
                {
                    (value as JsonBuilder).apply {
                        this.ignoreUnknownKeys = true
                        this.isLenient = true
                        this.coerceInputValues = true
                    }
                    Unit
                }

            // Skips unknown keys when decoding and writes properties equal to their defaults when
            // encoding.
            7 ->
                {
                    (value as JsonBuilder).apply {
                        this.ignoreUnknownKeys = true
                        this.encodeDefaults = true
                    }
                    Unit
                }

            8 ->
                {
                    (value as SeriesInfo).seriesId
                }

            9 ->
                {
                    val map = value as Map<String, String?>
                    // Without a series_id that parseInteger accepts, the whole entry becomes null
                    // and no other field is read.
                    val seriesId = MovieJsonParser.parseInteger(map["series_id"]) ?: return null
                    // Falls back to title and then to a generated name, so id 42 with neither key
                    // gives Serie 42.
                    val name =
                        map["name"] ?: map["title"] ?: "Serie $seriesId"
                    // The backdrop keeps only the text before the first comma. The year falls back
                    // to the first four characters of a release date, so 2019-05-01 yields 2019.
                    // Cast, director and plot are always null here, and num defaults to 0.
                    SeriesInfo(
                        seriesId = seriesId,
                        num = MovieJsonParser.parseInteger(map["num"]) ?: 0,
                        name = name,
                        cover = map["cover"] ?: map["cover_big"],
                        backdrop =
                            map["backdrop_path"]?.substringBefore(
                                ',',
                            ),
                        cast = null,
                        director = null,
                        plot = null,
                        genre = map["genre"],
                        releaseDate = map["releaseDate"] ?: map["release_date"],
                        year = map["year"] ?: map["releaseDate"]?.take(4) ?: map["release_date"]?.take(4),
                        rating = MovieJsonParser.parseDouble(map["rating"]),
                        trailerYoutubeId = map["youtube_trailer"],
                        categoryId = map["category_id"],
                        categoryIds =
                            MovieJsonParser.splitList(
                                map["category_ids"],
                            ),
                        lastModified = MovieJsonParser.parseLong(map["last_modified"]),
                    )
                }

            // Kind 17 pairs this id reader with the kind 11 builder.
            10 ->
                {
                    (value as Movie).streamId
                }

            11 ->
                {
                    val map = value as Map<String, String?>
                    // A missing or unparsable stream_id drops the entry as null.
                    val streamId = MovieJsonParser.parseInteger(map["stream_id"]) ?: return null
                    val name =
                        map["name"] ?: map["title"] ?: "Pelicula $streamId"
                    // The logo tries stream_icon, then cover, then movie_image, and the extension
                    // defaults to mp4. The year uses the same fallback as kind 9.
                    Movie(
                        streamId = streamId,
                        num = MovieJsonParser.parseInteger(map["num"]) ?: 0,
                        name = name,
                        logoUrl = map["stream_icon"] ?: map["cover"] ?: map["movie_image"],
                        year = map["year"] ?: map["releaseDate"]?.take(4) ?: map["release_date"]?.take(4),
                        rating = MovieJsonParser.parseDouble(map["rating"]),
                        rating5Based = MovieJsonParser.parseDouble(map["rating_5based"]),
                        categoryId = map["category_id"],
                        categoryIds =
                            MovieJsonParser.splitList(
                                map["category_ids"],
                            ),
                        extension = map["container_extension"] ?: "mp4",
                        added = MovieJsonParser.parseLong(map["added"]),
                    )
                }

            12 ->
                {
                    (value as Category).id
                }

            13 ->
                {
                    val map = value as Map<String, String?>
                    // Only a null category_id drops the entry; an empty string still yields a
                    // Category.
                    val categoryId = map["category_id"] ?: return null
                    Category(
                        id = categoryId,
                        name = map["category_name"] ?: "Sin nombre",
                        parentId = map["parent_id"],
                    )
                }

            14 ->
                {
                    (value as LiveChannel).streamId
                }

            15 ->
                {
                    val map = value as Map<String, String?>
                    val streamId = MovieJsonParser.parseInteger(map["stream_id"]) ?: return null
                    val name =
                        map["name"] ?: "Canal $streamId"
                    // Unlike kinds 9 and 11, the name has no title fallback, and
                    // archiveDurationDays defaults to 0.
                    LiveChannel(
                        streamId = streamId,
                        num = MovieJsonParser.parseInteger(map["num"]) ?: 0,
                        name = name,
                        icon = map["stream_icon"],
                        epgChannelId = map["epg_channel_id"],
                        categoryId = map["category_id"],
                        categoryIds =
                            MovieJsonParser.splitList(
                                map["category_ids"],
                            ),
                        hasArchive =
                            map["tv_archive"].let {
                                // Only 1, or true or yes in any case, count as an archive; null or
                                // any other value gives false.
                                it == "1" ||
                                    it.equals("true", ignoreCase = true) ||
                                    it.equals("yes", ignoreCase = true)
                            },
                        archiveDurationDays =
                            MovieJsonParser.parseInteger(
                                map["tv_archive_duration"],
                            ) ?: 0,
                        added = MovieJsonParser.parseLong(map["added"]),
                        // Only absolute http(s) URLs with a host part and no whitespace are kept.
                        directSource =
                            (map["direct_source"]?.trim() ?: "").takeIf { source ->
                                source.isNotEmpty() &&
                                    source.none { it.isWhitespace() } &&
                                    source.lowercase(Locale.ROOT).let {
                                        it.startsWith("http://") || it.startsWith("https://")
                                    } &&
                                    source.substringAfter("://", source).let {
                                        it.isNotEmpty() && !it.startsWith("/")
                                    }
                            },
                    )
                }

            16 ->
                {
                    // Kinds 16, 20 and 21 all pass the file to parseMovies with no mappers.
                    MovieJsonParser.parseMovies(value as File)
                }

            17 ->
                {
                    // Kinds 17, 18 and 19 share readMovies and differ only in the mapper pair:
                    // first the id reader, then the map-to-object builder.
                    MovieJsonParser.readMovies(
                        value as File,
                        ItemMapper(10),
                        ItemMapper(11),
                    )
                }

            18 ->
                {
                    MovieJsonParser.readMovies(
                        value as File,
                        ItemMapper(8),
                        ItemMapper(9),
                    )
                }

            19 ->
                {
                    MovieJsonParser.readMovies(
                        value as File,
                        ItemMapper(14),
                        ItemMapper(15),
                    )
                }

            20 ->
                {
                    MovieJsonParser.parseMovies(value as File)
                }

            21 ->
                {
                    MovieJsonParser.parseMovies(value as File)
                }

            22 ->
                {
                    "/${(value as MatchResult).groupValues[1]}/${value.groupValues[2]}/***/***"
                }

            23 ->
                {
                    "/${(value as MatchResult).groupValues[1]}/***/***"
                }

            // Joins the first two groups with no separator and appends ***, so key= and ab give
            // key=ab***.
            24 ->
                {
                    "${(value as MatchResult).groupValues[1]}${value.groupValues[2]}***"
                }

            // A missing added time becomes 0L, so the result is always a non-null Long; the else
            // branch does the same for any other kind.
            25 ->
                {
                    (value as Movie).added ?: 0L
                }

            // A missing lastModified likewise becomes 0L.
            26 ->
                {
                    (value as SeriesInfo).lastModified ?: 0L
                }

            // Gives the same result as kind 10.
            27 ->
                {
                    (value as Movie).streamId
                }

            // Gives the same result as kind 8.
            28 ->
                {
                    (value as SeriesInfo).seriesId
                }

            else ->
                {
                    (value as Movie).added ?: 0L
                }
        }
}
