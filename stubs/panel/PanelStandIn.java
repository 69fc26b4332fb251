/*
 * PanelStandIn: a stand-in for the Xtream-style IPTV panel that the app talks to, for tests and
 * the start command. It is not the real panel and holds no real content.
 *
 * It serves, on loopback only:
 *   GET /player_api.php?username=&password=[&action=...]  account info and the list/info/EPG actions
 *   GET /live/<user>/<pass>/<id>.ts|.m3u8                 live channel (HLS: sliding live playlist)
 *   GET /movie/<user>/<pass>/<id>.mp4|.mkv|.ts|.m3u8      movie
 *   GET /series/<user>/<pass>/<episode id>.mp4|.mkv|.ts|.m3u8
 *   GET /hls/<user>/<pass>/<kind>/<id>/<file>             HLS playlists, segments and WebVTT parts
 *   GET /images/<name>.png                                placeholder images drawn in code
 * The data (users, categories, channels, movies, series, EPG) comes from panel-data.txt beside
 * this file. The media is a 40 s clip (320x180 H.264, two AAC tracks spa/eng, subtitles spa/eng
 * where the container allows) made once with ffmpeg into ${panel.media} or
 * ${java.io.tmpdir}/panel-media and reused.
 *
 * Run:   java stubs/panel/PanelStandIn.java [port] [dataFile]     (port 0 or absent = free port)
 * Tests: PanelStandIn p = PanelStandIn.start(0, Path.of("stubs/panel/panel-data.txt"));
 *        ... p.baseUrl() ... p.stop();
 */
package panel;

import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.channels.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class PanelStandIn {

    record User(String name, String pass, String status, Long exp, boolean trial, int maxCons, long created, String message) {}
    record Cat(String kind, String id, String name) {}
    record Live(int id, String cat, String name, String epgId, boolean archive, boolean hls) {}
    record Vod(int id, String cat, String name, String year, String rating, String ext, int secs,
               String genre, String director, String cast, String plot) {}
    record Series(int id, String cat, String name, String year, String rating, String genre,
                  String director, String cast, String plot) {}
    record Ep(String id, int series, int season, int num, String title, String ext, int secs, String plot) {}
    record Prog(int stream, long start, long stop, String title, String desc) {}
    /** The generated clip: whole files, HLS segments with their durations, first PTS (90 kHz). */
    record Media(Path mp4, Path mkv, Path ts, List<Path> segs, List<Double> durs, long pts0) {}

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final int SEG_MS = 2000, LIVE_WINDOW = 5;
    static final String[][] LANGS = {{"spa", "es", "Español"}, {"eng", "en", "English"}};
    private static Media sharedMedia;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Media media;
    private final long loaded = System.currentTimeMillis() / 1000;
    private String zone = "UTC";
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Cat> cats = new ArrayList<>();
    private final Map<Integer, Live> live = new LinkedHashMap<>();
    private final Map<Integer, Vod> vods = new LinkedHashMap<>();
    private final Map<Integer, Series> series = new LinkedHashMap<>();
    private final Map<String, Ep> eps = new LinkedHashMap<>();
    private final List<Prog> epg = new ArrayList<>();
    private final Map<String, String> imageLabels = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> cons = new ConcurrentHashMap<>();

    // ---- life cycle -------------------------------------------------------------------------

    /** Starts a panel on 127.0.0.1:port (0 = a free port) with the given data file. */
    public static PanelStandIn start(int port, Path dataFile) throws IOException {
        return new PanelStandIn(port, dataFile);
    }

    /** Starts a panel on a free port with the default data file (see {@link #defaultDataFile()}). */
    public static PanelStandIn start() throws IOException {
        return start(0, defaultDataFile());
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** Stops the server and its threads. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** System property panel.data, else stubs/panel/panel-data.txt found from the working dir up. */
    public static Path defaultDataFile() {
        String prop = System.getProperty("panel.data");
        if (prop != null) return Path.of(prop);
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/panel/panel-data.txt");
            if (Files.isRegularFile(p)) return p;
        }
        return Path.of("stubs/panel/panel-data.txt");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Path.of(args[1]) : defaultDataFile();
        PanelStandIn panel = start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(panel::stop));
        System.out.println("panel listening on " + panel.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    private PanelStandIn(int port, Path dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        load(dataFile);
        media = media();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "panel-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- data file --------------------------------------------------------------------------

    private void load(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                record(line);
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + (n + 1) + ": bad record (" + e + "): " + line);
            }
        }
    }

    private void record(String line) {
        String[] f = line.split("\\|", -1);
        for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
        switch (f[0]) {
            case "server" -> zone = ZoneId.of(f[1]).getId();
            case "user" -> users.put(f[1], new User(f[1], f[2], f[3], time(f[4]), f[5].equals("1"),
                    Integer.parseInt(f[6]), time(f[7]), f[8]));
            case "category" -> cats.add(new Cat(f[1], f[2], f[3]));
            case "live" -> {
                Live l = new Live(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5].equals("1"), f.length > 6 && f[6].equals("hls"));
                live.put(l.id(), l);
                imageLabels.put("logo-" + l.id(), l.name());
            }
            case "vod" -> {
                Vod v = new Vod(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6], Integer.parseInt(f[7]),
                        f[8], f[9], f[10], f[11]);
                vods.put(v.id(), v);
                imageLabels.put("poster-v" + v.id(), v.name());
                imageLabels.put("backdrop-v" + v.id(), v.name());
            }
            case "series" -> {
                Series s = new Series(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]);
                series.put(s.id(), s);
                imageLabels.put("poster-s" + s.id(), s.name());
                imageLabels.put("backdrop-s" + s.id(), s.name());
            }
            case "episode" -> {
                Ep e = new Ep(f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5],
                        f[6], Integer.parseInt(f[7]), f[8]);
                eps.put(e.id(), e);
                imageLabels.put("still-e" + e.id(), e.season() + "x" + e.num() + " " + e.title());
            }
            case "epg" -> {
                long start = loaded + Long.parseLong(f[2]) * 60;
                epg.add(new Prog(Integer.parseInt(f[1]), start, start + Long.parseLong(f[3]) * 60, f[4], f[5]));
            }
            default -> throw new IllegalArgumentException("unknown kind " + f[0]);
        }
    }

    /** Unix seconds, "none" (null), "now", or relative to the load time: +30d, -3h, -10m, +5s. */
    private Long time(String s) {
        if (s.isEmpty() || s.equalsIgnoreCase("none")) return null;
        if (s.equalsIgnoreCase("now")) return loaded;
        if (s.startsWith("+") || s.startsWith("-")) {
            long unit = switch (s.charAt(s.length() - 1)) {
                case 'd' -> 86400; case 'h' -> 3600; case 'm' -> 60; default -> 1;
            };
            String digits = Character.isDigit(s.charAt(s.length() - 1)) ? s : s.substring(0, s.length() - 1);
            return loaded + Long.parseLong(digits) * unit;
        }
        return Long.parseLong(s);
    }

    // ---- HTTP dispatch ----------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getRawPath().split("/", -1);
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            if (Boolean.getBoolean("panel.verbose")) System.err.println("panel: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String first = p.length > 1 ? p[1] : "";
            if (first.equals("player_api.php")) api(ex, query(ex.getRequestURI().getRawQuery()));
            else if (first.equals("images") && p.length == 3) image(ex, p[2]);
            else if ((first.equals("live") || first.equals("movie") || first.equals("series")) && p.length == 5)
                stream(ex, first, p[2], p[3], p[4]);
            else if (first.equals("hls") && p.length == 7) hls(ex, p[2], p[3], p[4], p[5], p[6]);
            else empty(ex, 404);
        } catch (Exception e) {
            System.err.println("panel: error on " + ex.getRequestURI() + ": " + e);
            try { empty(ex, 500); } catch (Exception ignored) { /* headers already sent */ }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Absolute base URL as the client reached us (Host header), so URLs work on any port. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host.strip());
    }

    private User user(String name, String pass) {
        User u = users.get(name);
        return u != null && u.pass().equals(pass) ? u : null;
    }

    /** Active, Expired (exp_date in the past) or the stored status (e.g. Disabled). */
    private static String state(User u) {
        if (!u.status().equalsIgnoreCase("Active")) return u.status();
        return u.exp() != null && u.exp() < System.currentTimeMillis() / 1000 ? "Expired" : "Active";
    }

    // ---- player_api.php ---------------------------------------------------------------------

    private void api(HttpExchange ex, Map<String, String> q) throws IOException {
        User u = user(q.getOrDefault("username", ""), q.getOrDefault("password", ""));
        String action = q.getOrDefault("action", "");
        // Any call with wrong credentials gets the refusal object, as panels answer (HTTP 200).
        if (u == null) { json(ex, obj("user_info", obj("auth", 0, "message", "Usuario o contraseña incorrectos"))); return; }
        if (action.isEmpty()) { json(ex, account(ex, u)); return; }
        // An expired or disabled account may read its account info but no lists.
        if (!state(u).equals("Active")) {
            json(ex, obj("user_info", obj("auth", 0, "status", state(u), "message", u.message()))); return;
        }
        String base = base(ex), cat = q.get("category_id");
        Object out = switch (action) {
            case "get_live_categories" -> categories("live");
            case "get_vod_categories" -> categories("vod");
            case "get_series_categories" -> categories("series");
            case "get_live_streams" -> liveStreams(base, cat);
            case "get_vod_streams" -> vodStreams(base, cat);
            case "get_series" -> seriesList(base, cat);
            case "get_vod_info" -> vodInfo(base, q.get("vod_id"));
            case "get_series_info" -> seriesInfo(base, q.get("series_id"));
            case "get_short_epg" -> shortEpg(q.get("stream_id"), q.get("limit"));
            default -> List.of();
        };
        json(ex, out);
    }

    private Map<String, Object> account(HttpExchange ex, User u) {
        String hostPort = base(ex).substring("http://".length());
        int colon = hostPort.lastIndexOf(':');
        boolean hasPort = colon > hostPort.lastIndexOf(']');
        Instant now = Instant.now();
        // In this stub server_info holds fixed values (protocol http, https_port 443, rtmp_port
        // 8880) and allowed_output_formats is always m3u8 and ts, where a panel reports what it is
        // set up with.
        return obj("user_info", obj("username", u.name(), "password", u.pass(), "message", u.message(), "auth", 1,
                        "status", state(u), "exp_date", u.exp() == null ? null : String.valueOf(u.exp()),
                        "is_trial", u.trial() ? "1" : "0",
                        "active_cons", String.valueOf(cons.getOrDefault(u.name(), new AtomicInteger()).get()),
                        "created_at", String.valueOf(u.created()), "max_connections", String.valueOf(u.maxCons()),
                        "allowed_output_formats", List.of("m3u8", "ts")),
                "server_info", obj("url", hasPort ? hostPort.substring(0, colon) : hostPort,
                        "port", hasPort ? hostPort.substring(colon + 1) : "80", "https_port", "443",
                        "server_protocol", "http", "rtmp_port", "8880", "timezone", zone,
                        "timestamp_now", now.getEpochSecond(), "time_now", TIME.format(now.atZone(ZoneId.of(zone)))));
    }

    private List<Object> categories(String kind) {
        List<Object> out = new ArrayList<>();
        for (Cat c : cats) if (c.kind().equals(kind)) out.add(obj("category_id", c.id(), "category_name", c.name(), "parent_id", 0));
        return out;
    }

    private boolean adult(String catId) {
        return cats.stream().anyMatch(c -> c.id().equals(catId) && (c.name().toUpperCase(Locale.ROOT).contains("ADULT")
                || c.name().contains("+18")));
    }

    /**
     * The added time is derived from the id, id % 100 days before the load time, where a panel
     * gives the time each item was added.
     */
    private long added(int id) { return loaded - (id % 100) * 86400L; }

    private static String img(String base, String name) { return base + "/images/" + name + ".png"; }

    private static String rating5(String rating) {
        return String.format(Locale.US, "%.1f", Double.parseDouble(rating) / 2);
    }

    private static String hms(int secs) {
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    private List<Object> liveStreams(String base, String cat) {
        List<Object> out = new ArrayList<>();
        int num = 0;
        for (Live l : live.values()) {
            num++;
            if (cat != null && !cat.isEmpty() && !cat.equals(l.cat())) continue;
            out.add(obj("num", num, "name", l.name(), "stream_type", "live", "stream_id", l.id(),
                    "stream_icon", img(base, "logo-" + l.id()), "epg_channel_id", l.epgId(),
                    "added", String.valueOf(added(l.id())), "is_adult", adult(l.cat()) ? 1 : 0,
                    "category_id", l.cat(), "category_ids", List.of(Integer.parseInt(l.cat())), "custom_sid", "",
                    "tv_archive", l.archive() ? 1 : 0, "direct_source", "", "tv_archive_duration", l.archive() ? 3 : 0));
        }
        return out;
    }

    private List<Object> vodStreams(String base, String cat) {
        List<Object> out = new ArrayList<>();
        int num = 0;
        for (Vod v : vods.values()) {
            num++;
            if (cat != null && !cat.isEmpty() && !cat.equals(v.cat())) continue;
            out.add(obj("num", num, "name", v.name(), "title", v.name(), "year", v.year(), "stream_type", "movie",
                    "stream_id", v.id(), "stream_icon", img(base, "poster-v" + v.id()), "rating", v.rating(),
                    "rating_5based", Double.parseDouble(rating5(v.rating())), "added", String.valueOf(added(v.id())),
                    "is_adult", adult(v.cat()) ? 1 : 0, "category_id", v.cat(),
                    "category_ids", List.of(Integer.parseInt(v.cat())), "container_extension", v.ext(),
                    "custom_sid", "", "direct_source", ""));
        }
        return out;
    }

    private Map<String, Object> seriesFields(String base, Series s, int num) {
        return obj("num", num, "name", s.name(), "title", s.name(), "year", s.year(), "series_id", s.id(),
                "cover", img(base, "poster-s" + s.id()), "plot", s.plot(), "cast", s.cast(), "director", s.director(),
                "genre", s.genre(), "release_date", s.year() + "-03-01", "releaseDate", s.year() + "-03-01",
                "last_modified", String.valueOf(added(s.id())), "rating", s.rating(),
                "rating_5based", Double.parseDouble(rating5(s.rating())),
                "backdrop_path", List.of(img(base, "backdrop-s" + s.id())), "youtube_trailer", "",
                "episode_run_time", "45", "category_id", s.cat(), "category_ids", List.of(Integer.parseInt(s.cat())));
    }

    private List<Object> seriesList(String base, String cat) {
        List<Object> out = new ArrayList<>();
        int num = 0;
        for (Series s : series.values()) {
            num++;
            if (cat == null || cat.isEmpty() || cat.equals(s.cat())) out.add(seriesFields(base, s, num));
        }
        return out;
    }

    private Object vodInfo(String base, String id) {
        Vod v = vods.get(parseInt(id));
        if (v == null) return obj("info", List.of(), "movie_data", List.of());
        String poster = img(base, "poster-v" + v.id());
        // tmdb_id, country and bitrate are the same for every movie in this stub, where a panel
        // fills them for each movie.
        return obj("info", obj("tmdb_id", "", "name", v.name(), "o_name", v.name(), "cover_big", poster,
                        "movie_image", poster, "releasedate", v.year() + "-05-01", "episode_run_time", v.secs() / 60,
                        "youtube_trailer", "", "director", v.director(), "actors", v.cast(), "cast", v.cast(),
                        "description", v.plot(), "plot", v.plot(), "age", adult(v.cat()) ? "18" : "7",
                        "mpaa_rating", adult(v.cat()) ? "R" : "PG", "country", "España", "genre", v.genre(),
                        "backdrop_path", List.of(img(base, "backdrop-v" + v.id())), "duration_secs", v.secs(),
                        "duration", hms(v.secs()), "bitrate", 300, "rating", v.rating()),
                "movie_data", obj("stream_id", v.id(), "name", v.name(), "title", v.name(), "year", v.year(),
                        "added", String.valueOf(added(v.id())), "category_id", v.cat(),
                        "category_ids", List.of(Integer.parseInt(v.cat())), "container_extension", v.ext(),
                        "custom_sid", "", "direct_source", ""));
    }

    private Object seriesInfo(String base, String id) {
        Series s = series.get(parseInt(id));
        if (s == null) return obj("seasons", List.of(), "info", List.of(), "episodes", List.of());
        Map<String, Object> episodes = new LinkedHashMap<>();
        List<Object> seasons = new ArrayList<>();
        eps.values().stream().filter(e -> e.series() == s.id()).sorted(Comparator.comparingInt(Ep::season)
                .thenComparingInt(Ep::num)).forEach(e -> {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) episodes.computeIfAbsent(String.valueOf(e.season()), k -> new ArrayList<>());
            String still = img(base, "still-e" + e.id());
            list.add(obj("id", e.id(), "episode_num", e.num(), "title", e.title(), "container_extension", e.ext(),
                    "info", obj("tmdb_id", "", "releasedate", String.format("%d-03-%02d",
                                    Integer.parseInt(s.year()) + e.season() - 1, Math.max(1, Math.min(28, e.num()))),
                            "plot", e.plot(), "duration_secs", e.secs(), "duration", hms(e.secs()),
                            "movie_image", still, "cover_big", still, "rating", s.rating(), "season", e.season()),
                    "custom_sid", "", "added", String.valueOf(added(s.id())), "season", e.season(), "direct_source", ""));
        });
        for (String season : episodes.keySet()) {
            int n = Integer.parseInt(season);
            seasons.add(obj("air_date", (Integer.parseInt(s.year()) + n - 1) + "-03-01",
                    "episode_count", ((List<?>) episodes.get(season)).size(), "id", s.id() * 100 + n,
                    "name", "Temporada " + n, "overview", "", "season_number", n,
                    "cover", img(base, "poster-s" + s.id()), "cover_big", img(base, "poster-s" + s.id())));
        }
        Map<String, Object> info = seriesFields(base, s, 0);
        info.remove("num");
        info.remove("series_id");
        return obj("seasons", seasons, "info", info, "episodes", episodes);
    }

    /** Programmes not yet ended, sorted; a channel with none on the air gets 30 min filler blocks. */
    private List<Prog> schedule(Live l, long now) {
        List<Prog> out = new ArrayList<>(epg.stream().filter(p -> p.stream() == l.id() && p.stop() > now)
                .sorted(Comparator.comparingLong(Prog::start)).toList());
        if (out.isEmpty() || out.get(0).start() > now) {
            long start = now - now % 1800, next = out.isEmpty() ? Long.MAX_VALUE : out.get(0).start();
            for (int i = 0; i < 8; i++, start += 1800) {
                if (start + 1800 > next) break;
                out.add(i, new Prog(l.id(), start, start + 1800, l.name() + ": programa " + (i + 1),
                        "Programacion habitual de " + l.name() + "."));
            }
        }
        return out;
    }

    private Object shortEpg(String id, String limitParam) {
        Live l = live.get(parseInt(id));
        List<Object> out = new ArrayList<>();
        if (l == null) return obj("epg_listings", out);
        int limit = Math.max(1, parseInt(limitParam) == null ? 4 : parseInt(limitParam));
        long now = System.currentTimeMillis() / 1000;
        ZoneId z = ZoneId.of(zone);
        Base64.Encoder b64 = Base64.getEncoder();
        for (Prog p : schedule(l, now)) {
            if (out.size() >= limit) break;
            out.add(obj("id", String.valueOf(p.start() / 60 + l.id()), "epg_id", String.valueOf(l.id()),
                    "title", b64.encodeToString(p.title().getBytes(StandardCharsets.UTF_8)), "lang", "es",
                    "start", TIME.format(Instant.ofEpochSecond(p.start()).atZone(z)),
                    "end", TIME.format(Instant.ofEpochSecond(p.stop()).atZone(z)),
                    "description", b64.encodeToString(p.desc().getBytes(StandardCharsets.UTF_8)),
                    "channel_id", l.epgId(), "start_timestamp", String.valueOf(p.start()),
                    "stop_timestamp", String.valueOf(p.stop()), "now_playing", p.start() <= now ? 1 : 0,
                    "has_archive", 0));
        }
        return obj("epg_listings", out);
    }

    private static Integer parseInt(String s) {
        try { return s == null ? null : Integer.valueOf(s.strip()); } catch (NumberFormatException e) { return null; }
    }

    // ---- streams ----------------------------------------------------------------------------

    /** 0 when the user may watch, else the HTTP status panels refuse with (401 wrong, 403 not active). */
    private int refusal(String name, String pass) {
        User u = user(name, pass);
        return u == null ? 401 : state(u).equals("Active") ? 0 : 403;
    }

    private boolean known(String kind, String id) {
        return switch (kind) {
            case "live" -> live.containsKey(parseInt(id));
            case "movie" -> vods.containsKey(parseInt(id));
            default -> eps.containsKey(id);
        };
    }

    private void stream(HttpExchange ex, String kind, String name, String pass, String file) throws IOException {
        int refuse = refusal(name, pass);
        if (refuse != 0) { empty(ex, refuse); return; }
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1).toLowerCase(Locale.ROOT);
        boolean extOk = kind.equals("live") ? ext.equals("ts") || ext.equals("m3u8")
                : List.of("mp4", "m4v", "mkv", "ts", "m3u8").contains(ext);
        if (!extOk || !known(kind, id)) { empty(ex, 404); return; }
        if (media == null) { empty(ex, 503); return; }
        // A channel the panel delivers as HLS answers its .ts address with the playlist too.
        if (ext.equals("m3u8") || kind.equals("live") && live.get(parseInt(id)).hls()) { text(ex, "application/vnd.apple.mpegurl", master(base(ex), name, pass, kind, id)); return; }
        Path f = ext.equals("ts") ? media.ts() : ext.equals("mkv") ? media.mkv() : media.mp4();
        String type = ext.equals("ts") ? "video/mp2t" : ext.equals("mkv") ? "video/x-matroska" : "video/mp4";
        // Streams are only counted here to fill active_cons, and a stream past max_connections is
        // served anyway, where a panel refuses it.
        AtomicInteger n = cons.computeIfAbsent(name, k -> new AtomicInteger());
        n.incrementAndGet();
        try { sendFile(ex, f, type); } finally { n.decrementAndGet(); }
    }

    private static String pathPart(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static String master(String base, String name, String pass, String kind, String id) {
        String prefix = base + "/hls/" + pathPart(name) + "/" + pathPart(pass) + "/" + kind + "/" + pathPart(id) + "/";
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-INDEPENDENT-SEGMENTS\n");
        for (String[] l : LANGS) {
            sb.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"").append(l[2]).append("\",LANGUAGE=\"")
                    .append(l[1]).append("\",DEFAULT=NO,AUTOSELECT=YES,URI=\"").append(prefix).append("subs-").append(l[0]).append(".m3u8\"\n");
        }
        return sb.append("#EXT-X-STREAM-INF:BANDWIDTH=500000,RESOLUTION=320x180,SUBTITLES=\"subs\"\n")
                .append(prefix).append("index.m3u8\n").toString();
    }

    /** /hls/<user>/<pass>/<kind>/<id>/(index.m3u8 | subs-<lang>.m3u8 | <seq>.ts | <seq>-<lang>.vtt) */
    private void hls(HttpExchange ex, String name, String pass, String kind, String id, String file) throws IOException {
        int refuse = refusal(name, pass);
        if (refuse != 0) { empty(ex, refuse); return; }
        if (!List.of("live", "movie", "series").contains(kind) || !known(kind, id)) { empty(ex, 404); return; }
        if (media == null) { empty(ex, 503); return; }
        boolean isLive = kind.equals("live");
        String prefix = base(ex) + "/hls/" + pathPart(name) + "/" + pathPart(pass) + "/" + kind + "/" + pathPart(id) + "/";
        int n = media.segs().size();
        if (file.equals("index.m3u8")) { text(ex, "application/vnd.apple.mpegurl", playlist(prefix, isLive, ".ts")); return; }
        for (String[] l : LANGS) {
            if (file.equals("subs-" + l[0] + ".m3u8")) {
                text(ex, "application/vnd.apple.mpegurl", playlist(prefix, isLive, "-" + l[0] + ".vtt")); return;
            }
        }
        String[] seqAndLang = file.replaceFirst("\\.(ts|vtt)$", "").split("-", 2);
        Long seq = null;
        try { seq = Long.parseLong(seqAndLang[0]); } catch (NumberFormatException ignored) { /* 404 below */ }
        if (seq == null || seq < 0 || (!isLive && seq >= n)) { empty(ex, 404); return; }
        int k = (int) (seq % n);
        if (file.endsWith(".ts") && seqAndLang.length == 1) { sendFile(ex, media.segs().get(k), "video/mp2t"); return; }
        int lang = seqAndLang.length == 2 && seqAndLang[1].equals("eng") ? 1 : 0;
        if (file.endsWith(".vtt") && seqAndLang.length == 2) { text(ex, "text/vtt; charset=utf-8", vtt(k, lang)); return; }
        empty(ex, 404);
    }

    /** VOD: all segments and ENDLIST. Live: a sliding window driven by the clock, looping the clip
     *  with a discontinuity each time it starts again. */
    private String playlist(String prefix, boolean isLive, String suffix) {
        int n = media.segs().size();
        double max = media.durs().stream().mapToDouble(Double::doubleValue).max().orElse(2);
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append((long) Math.ceil(max)).append('\n');
        long first = 0, count = n;
        if (isLive) {
            count = LIVE_WINDOW;
            first = System.currentTimeMillis() / SEG_MS - count + 1;
            sb.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append("\n#EXT-X-DISCONTINUITY-SEQUENCE:")
                    .append((first - 1) / n).append('\n');
        } else {
            sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
        }
        for (long s = first; s < first + count; s++) {
            int k = (int) (s % n);
            if (isLive && k == 0) sb.append("#EXT-X-DISCONTINUITY\n");
            sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", media.durs().get(k))).append(prefix).append(s).append(suffix).append('\n');
        }
        if (!isLive) sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    private static String cue(int lang, int k) {
        return lang == 0 ? "Subtítulo " + (k + 1) + " en español" : "Subtitle " + (k + 1) + " in English";
    }

    private static String stamp(double secs) {
        long ms = Math.round(secs * 1000);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /** WebVTT part for segment k, timed on the clip's timeline, mapped to the segments' PTS. */
    private String vtt(int k, int lang) {
        double start = 0;
        for (int i = 0; i < k; i++) start += media.durs().get(i);
        return "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:" + media.pts0() + ",LOCAL:00:00:00.000\n\n"
                + stamp(start) + " --> " + stamp(start + media.durs().get(k)) + "\n" + cue(lang, k) + "\n";
    }

    // ---- responses --------------------------------------------------------------------------

    private static void empty(HttpExchange ex, int code) throws IOException {
        ex.sendResponseHeaders(code, -1);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void text(HttpExchange ex, String type, String body) throws IOException {
        send(ex, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        text(ex, "application/json; charset=utf-8", sb.toString());
    }

    /** Sends a file, honouring one "Range: bytes=a-b" (206 + Content-Range, 416 when outside). */
    private static void sendFile(HttpExchange ex, Path f, String type) throws IOException {
        long len = Files.size(f), from = 0, to = len - 1;
        int code = 200;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).strip();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) from = Math.max(0, len - Long.parseLong(spec.substring(1)));
                else {
                    from = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) to = Math.min(len - 1, Long.parseLong(spec.substring(dash + 1)));
                }
                if (from >= len || from > to) {
                    h.set("Content-Range", "bytes */" + len);
                    empty(ex, 416);
                    return;
                }
                code = 206;
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                from = 0;
                to = len - 1; // a malformed range is ignored: whole file
            }
        }
        long count = to - from + 1;
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) h.set("Content-Length", String.valueOf(count));
        ex.sendResponseHeaders(code, head ? -1 : count);
        if (head) return;
        try (FileChannel ch = FileChannel.open(f); OutputStream out = ex.getResponseBody()) {
            ch.position(from);
            InputStream in = Channels.newInputStream(ch);
            byte[] buf = new byte[64 * 1024];
            while (count > 0) {
                int r = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (r < 0) break;
                out.write(buf, 0, r);
                count -= r;
            }
        } catch (IOException e) {
            // the player closed the connection (seek, stop): nothing to do
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void writeJson(StringBuilder sb, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                sep = ",";
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append(m.isEmpty() ? "{}" : "}");
        } else if (o instanceof Collection<?> c) {
            String sep = "[";
            for (Object item : c) {
                sb.append(sep);
                sep = ",";
                writeJson(sb, item);
            }
            sb.append(c.isEmpty() ? "[]" : "]");
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }

    // ---- placeholder images -----------------------------------------------------------------

    private void image(HttpExchange ex, String file) throws IOException {
        if (!file.matches("[A-Za-z0-9_-]{1,64}\\.png")) { empty(ex, 404); return; }
        String name = file.substring(0, file.length() - 4);
        send(ex, "image/png", images.computeIfAbsent(name, this::png));
    }

    /** A solid coloured card with a short label; size by kind (logo, poster, backdrop, still). */
    private byte[] png(String name) {
        int w = 256, h = 256;
        if (name.startsWith("poster")) { w = 300; h = 450; }
        else if (name.startsWith("backdrop")) { w = 640; h = 360; }
        else if (name.startsWith("still")) { w = 480; h = 270; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.35f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.5f, 0.8f));
        g.fillRoundRect(w / 12, h / 12, w - w / 6, h - h / 6, w / 8, w / 8);
        try { // text needs fonts; without them the card stays blank
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(14, Math.min(w, h) / 9)));
            g.setColor(Color.WHITE);
            FontMetrics fm = g.getFontMetrics();
            List<String> lines = new ArrayList<>();
            String cur = "";
            for (String word : imageLabels.getOrDefault(name, name).split(" ")) {
                String next = cur.isEmpty() ? word : cur + " " + word;
                if (!cur.isEmpty() && fm.stringWidth(next) > w * 3 / 4) { lines.add(cur); cur = word; } else cur = next;
            }
            lines.add(cur);
            int y = (h - lines.size() * fm.getHeight()) / 2 + fm.getAscent();
            for (String l : lines) { g.drawString(l, (w - fm.stringWidth(l)) / 2, y); y += fm.getHeight(); }
        } catch (Throwable ignored) { /* headless without fonts */ }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- test media made with ffmpeg ----------------------------------------------------------

    /** Length of the clip: long enough to leave a title half-way (the app saves from 15 s on). */
    static final int CLIP_SECS = 40;

    /** The clip, made once per cache dir and JVM; null (streams answer 503) when ffmpeg fails. */
    private static synchronized Media media() {
        if (sharedMedia != null) return sharedMedia;
        Path root = Path.of(System.getProperty("panel.media", System.getProperty("java.io.tmpdir") + "/panel-media"));
        Path dir = root.resolve("v2");
        try {
            if (!Files.isRegularFile(dir.resolve("index.m3u8"))) generate(root, dir);
            List<Path> segs = new ArrayList<>();
            List<Double> durs = new ArrayList<>();
            Double dur = null;
            for (String line : Files.readAllLines(dir.resolve("index.m3u8"))) {
                if (line.startsWith("#EXTINF:")) dur = Double.valueOf(line.substring(8).split(",")[0]);
                else if (!line.isBlank() && !line.startsWith("#") && dur != null) { segs.add(dir.resolve(line.strip())); durs.add(dur); }
            }
            sharedMedia = new Media(dir.resolve("sample.mp4"), dir.resolve("sample.mkv"), dir.resolve("sample.ts"),
                    segs, durs, firstPts(Files.readAllBytes(segs.get(0))));
        } catch (Exception e) {
            System.err.println("panel: no test media (" + e.getMessage() + "); stream paths answer 503");
        }
        return sharedMedia;
    }

    private static void generate(Path root, Path dir) throws IOException, InterruptedException {
        Files.createDirectories(root);
        Path tmp = Files.createTempDirectory(root, "making-");
        tmp.toFile().setReadable(true, false);
        tmp.toFile().setExecutable(true, false);
        System.err.println("panel: making test media in " + dir);
        try {
            for (int l = 0; l < LANGS.length; l++) {
                StringBuilder srt = new StringBuilder();
                for (int k = 0; k < CLIP_SECS / 2; k++) {
                    srt.append(k + 1).append('\n').append(stamp(k * 2.0).replace('.', ',')).append(" --> ")
                            .append(stamp(k * 2.0 + 1.8).replace('.', ',')).append('\n').append(cue(l, k)).append("\n\n");
                }
                Files.writeString(tmp.resolve("subs-" + LANGS[l][0] + ".srt"), srt.toString());
            }
            List<String> langMeta = List.of("-metadata:s:a:0", "language=spa", "-metadata:s:a:0", "title=Español",
                    "-metadata:s:a:1", "language=eng", "-metadata:s:a:1", "title=English");
            List<String> subMeta = List.of("-metadata:s:s:0", "language=spa", "-metadata:s:s:1", "language=eng");
            ffmpeg(tmp, Stream.of(List.of("-f", "lavfi", "-i", "testsrc=size=320x180:rate=25:duration=" + CLIP_SECS,
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000:duration=" + CLIP_SECS,
                    "-f", "lavfi", "-i", "sine=frequency=880:sample_rate=48000:duration=" + CLIP_SECS,
                    "-i", "subs-spa.srt", "-i", "subs-eng.srt",
                    "-map", "0:v", "-map", "1:a", "-map", "2:a", "-map", "3:s", "-map", "4:s",
                    "-c:v", "libx264", "-preset", "veryfast", "-profile:v", "main", "-pix_fmt", "yuv420p",
                    "-g", "50", "-keyint_min", "50", "-sc_threshold", "0", "-b:v", "250k",
                    "-c:a", "aac", "-b:a", "64k", "-c:s", "mov_text"), langMeta, subMeta,
                    List.of("-movflags", "+faststart", "sample.mp4")).flatMap(List::stream).toList());
            ffmpeg(tmp, Stream.of(List.of("-i", "sample.mp4", "-i", "subs-spa.srt", "-i", "subs-eng.srt",
                    "-map", "0:v", "-map", "0:a", "-map", "1:s", "-map", "2:s", "-c:v", "copy", "-c:a", "copy",
                    "-c:s", "srt"), langMeta, subMeta, List.of("sample.mkv")).flatMap(List::stream).toList());
            ffmpeg(tmp, Stream.of(List.of("-i", "sample.mp4", "-map", "0:v", "-map", "0:a", "-c", "copy"), langMeta,
                    List.of("-f", "mpegts", "sample.ts")).flatMap(List::stream).toList());
            ffmpeg(tmp, List.of("-i", "sample.ts", "-map", "0:v", "-map", "0:a", "-c", "copy", "-f", "hls",
                    "-hls_time", "2", "-hls_playlist_type", "vod", "-hls_segment_filename", "seg%d.ts", "index.m3u8"));
            Files.deleteIfExists(tmp.resolve("ffmpeg.log"));
            try {
                Files.move(tmp, dir, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                if (!Files.isRegularFile(dir.resolve("index.m3u8"))) throw e; // else another process won
            }
        } finally {
            if (Files.exists(tmp)) try (Stream<Path> s = Files.walk(tmp)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    private static void ffmpeg(Path dir, List<String> args) throws IOException, InterruptedException {
        String bin = System.getProperty("panel.ffmpeg", Files.isExecutable(Path.of("/usr/bin/ffmpeg")) ? "/usr/bin/ffmpeg" : "ffmpeg");
        List<String> cmd = new ArrayList<>(List.of(bin, "-nostdin", "-y", "-hide_banner", "-loglevel", "error"));
        cmd.addAll(args);
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("ffmpeg.log").toFile()).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) { p.destroyForcibly(); throw new IOException("ffmpeg timed out"); }
        if (p.exitValue() != 0) throw new IOException("ffmpeg failed: " + Files.readString(dir.resolve("ffmpeg.log")).strip());
    }

    /** Lowest PTS among the first PES headers of an MPEG-TS file (for X-TIMESTAMP-MAP). */
    static long firstPts(byte[] b) {
        long min = Long.MAX_VALUE;
        for (int off = 0; off + 188 <= b.length && off < 188 * 500; off += 188) {
            if (b[off] != 0x47 || (b[off + 1] & 0x40) == 0) continue;
            int afc = (b[off + 3] >> 4) & 3, p = off + 4;
            if (afc == 2) continue;
            if (afc == 3) p += 1 + (b[p] & 0xff);
            if (p + 14 > off + 188 || b[p] != 0 || b[p + 1] != 0 || b[p + 2] != 1 || (b[p + 7] & 0x80) == 0) continue;
            long pts = ((long) (b[p + 9] & 0x0e) << 29) | ((long) (b[p + 10] & 0xff) << 22)
                    | ((long) (b[p + 11] & 0xfe) << 14) | ((long) (b[p + 12] & 0xff) << 7) | ((b[p + 13] & 0xff) >> 1);
            min = Math.min(min, pts);
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }
}
