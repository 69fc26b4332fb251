// Build helper run by exec-maven-plugin as a single-file source program (java Foo.java, JDK 17) in generate-sources.
// 1. Reads the AAR list written by maven-dependency-plugin:list (g:a:aar:v:scope:path lines).
// 2. Unpacks each AAR under <work>/aar/<g>/<a>/<v>/ (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml).
// 3. Copies the classes of classes.jar + libs/*.jar into target/classes (non-test AARs) or
//    target/test-classes (test-scope AARs), so kotlinc, javac and surefire see them.
// 4. Mirrors src/main/java into the generated sources dir, leaving out the files named in the
//    left-out list (first-commit files that don't compile yet).
// 5. Runs Debian's aapt2: compiles the res/ of every non-test AAR and of the app, links them
//    against the framework resources into <work>/resources.apk and writes R.java for the app
//    package and every library package (--extra-packages) into the generated-sources dir.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Drives the Android build preparation from `--key value` option pairs: main parses the AAR list,
 * unpacks and merges classes, optionally mirrors sources, then runs aapt2; every helper reads
 * options through the shared static map opt.
 */
public class AndroidPrep {
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are taken in pairs with a leading "--" stripped from the key; a trailing
        // unpaired argument is ignored, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        Path list = Paths.get(req("aar-list")), work = Paths.get(req("work"));
        Path classes = Paths.get(req("classes")), testClasses = Paths.get(req("test-classes"));
        Files.createDirectories(work);
        List<Aar> aars = new ArrayList<>();
        // Groups are groupId, artifactId, optional classifier (matched but unused), version, scope
        // and the .aar path, with trailing text after whitespace allowed; e.g. "
        // org.x:lib:aar:1.0:test:/r/lib.aar" gives g=org.x, a=lib, v=1.0, scope=test. Non-matching
        // lines are skipped silently.
        Pattern p = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar(?::([^:]+))?:([^:]+):(compile|runtime|provided|system|test):(.+?\\.aar)(?:\\s.*)?$");
        for (String line : Files.readAllLines(list)) {
            Matcher m = p.matcher(line);
            if (m.matches()) aars.add(new Aar(m.group(1), m.group(2), m.group(4), m.group(5), Paths.get(m.group(6))));
        }
        if (aars.isEmpty()) throw new IllegalStateException("no AAR found in " + list);
        long t0 = System.currentTimeMillis();
        // Unpacking must finish before merge and aapt, which find each AAR again through dir(a) at
        // this same work/aar/g/a/v path.
        for (Aar a : aars) unpack(a, work.resolve("aar").resolve(a.g).resolve(a.a).resolve(a.v));
        // Main and test sets keep separate stamp files, so a change in one does not force
        // recopying the other.
        merge(aars.stream().filter(a -> !a.test()).collect(Collectors.toList()), classes, work.resolve("classes.stamp"));
        merge(aars.stream().filter(Aar::test).collect(Collectors.toList()), testClasses, work.resolve("test-classes.stamp"));
        // Mirroring runs only when --sources is given, and then --mirror and --left-out become
        // required too.
        if (opt.containsKey("sources")) mirror(Paths.get(req("sources")), Paths.get(req("mirror")), Paths.get(req("left-out")));
        long t1 = System.currentTimeMillis();
        aapt(aars.stream().filter(a -> !a.test()).collect(Collectors.toList()), work);
        System.out.printf("[AndroidPrep] %d AARs (%d test); classes %d ms, aapt2 %d ms%n",
                aars.size(), aars.stream().filter(Aar::test).count(), t1 - t0, System.currentTimeMillis() - t1);
    }

    /**
     * Fails fast with the option name when a required option is absent.
     */
    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v;
    }

    /**
     * The stamp joins path, byte size and modification time; a change in any of them invalidates
     * every cache keyed on it.
     */
    record Aar(String g, String a, String v, String scope, Path file) {
        boolean test() { return scope.equals("test"); }
        String stamp() throws IOException { return file + " " + Files.size(file) + " " + Files.getLastModifiedTime(file).toMillis(); }
    }

    /**
     * Must build the same path layout that main uses when unpacking, or merge and aapt would read
     * empty directories.
     */
    static Path dir(Aar a) { return Paths.get(req("work")).resolve("aar").resolve(a.g).resolve(a.a).resolve(a.v); }

    static void unpack(Aar a, Path dir) throws IOException {
        Path stamp = dir.resolve(".stamp");
        // An unchanged AAR keeps its previous extraction, including any in-place edits made later
        // by dropUnknownFrameworkAttrs.
        if (Files.exists(stamp) && Files.readString(stamp).equals(a.stamp())) return;
        // The old tree is removed first so files dropped from a newer AAR version do not linger.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(a.file)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (!(n.equals("classes.jar") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
                        || (n.startsWith("libs/") && n.endsWith(".jar")) || n.startsWith("res/") || n.startsWith("assets/"))) continue;
                Path out = dir.resolve(n).normalize();
                // After normalizing, an entry such as "res/../../x" would escape dir and is
                // rejected.
                if (!out.startsWith(dir)) throw new IOException("bad entry " + n);
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The stamp is written only after a full extraction, so an interrupted run leaves no stamp
        // and extracts again next time.
        Files.writeString(stamp, a.stamp());
    }

    /** Copies the classes of every AAR's classes.jar and libs/*.jar into outDir. */
    static void merge(List<Aar> aars, Path outDir, Path stampFile) throws IOException {
        // The key is outDir plus one stamp line per AAR in list order, so adding, removing,
        // updating or reordering AARs all force a recopy.
        StringBuilder sb = new StringBuilder(outDir.toString()).append('\n');
        for (Aar a : aars) sb.append(a.stamp()).append('\n');
        Path sentinel = outDir.resolve("META-INF/aar-classes.list");
        // The sentinel lives inside outDir, so cleaning the output directory forces a recopy even
        // when the stamp still matches.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(sb.toString()) && Files.exists(sentinel)) return;
        // the AAR set changed: first remove what the previous run copied
        Path entriesFile = Paths.get(stampFile + ".entries");
        // The entries file lists the paths copied last time, relative to outDir; only those are
        // deleted, leaving compiled project classes untouched.
        if (Files.exists(entriesFile))
            for (String n : Files.readAllLines(entriesFile)) if (!n.isEmpty()) Files.deleteIfExists(outDir.resolve(n));
        Files.createDirectories(outDir);
        // Maps each copied entry name to the artifactId that wrote it last, to report clashes
        // between jars.
        Map<String, String> owner = new HashMap<>();
        List<String> conflicts = new ArrayList<>();
        StringBuilder listing = new StringBuilder();
        for (Aar a : aars) {
            Path d = dir(a);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            if (Files.isDirectory(d.resolve("libs")))
                try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path jar : jars) {
                listing.append(a.g).append(':').append(a.a).append(':').append(a.v).append(' ').append(d.relativize(jar)).append('\n');
                try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                        String n = e.getName();
                        // Jar manifests, module descriptors and signature files are skipped;
                        // signatures would not fit the merged class set.
                        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                                || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                        Path out = outDir.resolve(n).normalize();
                        if (!out.startsWith(outDir)) throw new IOException("bad entry " + n);
                        byte[] bytes = z.readAllBytes();
                        String prev = owner.put(n, a.a);
                        // A duplicate name was already written earlier in this run, so the file on
                        // disk is the earlier copy; differing bytes are reported, and the later
                        // jar's copy overwrites it.
                        if (prev != null && !Arrays.equals(bytes, Files.readAllBytes(out))) conflicts.add(n + " (" + prev + " vs " + a.a + ")");
                        Files.createDirectories(out.getParent());
                        Files.write(out, bytes);
                    }
                }
            }
        }
        for (String c : conflicts) System.out.println("[AndroidPrep] WARNING: same entry, different content: " + c);
        // Records every entry written this run so the next changed run can remove them.
        Files.write(entriesFile, owner.keySet());
        Files.createDirectories(sentinel.getParent());
        Files.writeString(sentinel, listing.toString());
        // The stamp is written last, so a failure before this point makes the next run redo the
        // merge.
        Files.writeString(stampFile, sb.toString());
    }

    /** Copies the sources into mirror, except the files that the left-out list names (one path a line). */
    static void mirror(Path src, Path mirror, Path leftOut) throws IOException {
        Set<String> skip = new HashSet<>();
        if (Files.exists(leftOut))
            for (String l : Files.readAllLines(leftOut)) if (!l.isBlank() && !l.startsWith("#")) skip.add(l.trim());
        // --try takes comma-separated paths to put back into the build; a value ending in "/" puts
        // back every listed file under that prefix, e.g. "com/x/" re-includes "com/x/A.java" and
        // "com/x/y/B.java".
        for (String t : opt.getOrDefault("try", "").split(",")) {
            String p = t.trim();
            if (!p.isEmpty()) skip.removeIf(s -> s.equals(p) || (p.endsWith("/") && s.startsWith(p)));
        }
        // The mirror is rebuilt from scratch each run, which also lets the plain copy below work
        // without replace options.
        deleteTree(mirror);
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Separators are normalized so the relative path matches the forward-slash entries
                // of the list on Windows too.
                String rel = src.relativize(f).toString().replace('\\', '/');
                // Matched names are removed from the set, so whatever remains afterwards was never
                // found in the sources.
                if (skip.remove(rel)) continue;
                Path out = mirror.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(f, out);
                n++;
            }
        }
        for (String l : skip) System.out.println("[AndroidPrep] WARNING: left-out list names a missing file: " + l);
        System.out.println("[AndroidPrep] " + n + " source files in the build");
    }

    /** Debian's framework-res.apk (API 29) lacks android:attr/lStar (API 31), which androidx.core names. */
    static void dropUnknownFrameworkAttrs(Path res) throws IOException {
        // AARs without a res directory need no patching.
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f);
                // Drops both declarations of the attribute and style items that set it; a file is
                // rewritten only when something was removed.
                String u = t.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
                        .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "");
                if (!u.equals(t)) Files.writeString(f, u);
            }
        }
    }

    static String pkg(Path manifest) throws IOException {
        // DOTALL lets the manifest tag span several lines; a manifest without a package attribute
        // yields null.
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void aapt(List<Aar> aars, Path work) throws Exception {
        String aapt2 = opt.getOrDefault("aapt2", "aapt2");
        Path flat = work.resolve("flat");
        Files.createDirectories(flat);
        List<String> overlays = new ArrayList<>();
        // A sorted set keeps the --extra-packages argument deduplicated and in a stable order.
        Set<String> extra = new TreeSet<>();
        for (Aar a : aars) {
            Path d = dir(a);
            Path rtxt = d.resolve("R.txt");
            String p = Files.exists(d.resolve("AndroidManifest.xml")) ? pkg(d.resolve("AndroidManifest.xml")) : null;
            boolean hasRes = Files.isDirectory(d.resolve("res"));
            // A library gets its own R class if it has resources or a non-empty R.txt, even when
            // it ships no res directory.
            if (p != null && (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0))) extra.add(p);
            if (!hasRes) continue;
            Path z = flat.resolve(a.g + "_" + a.a + "-" + a.v + ".zip");
            Path zs = flat.resolve(z.getFileName() + ".stamp");
            // Recompiles only when the flat zip or its stamp is missing or the stamp no longer
            // matches the AAR.
            if (!(Files.exists(z) && Files.exists(zs) && Files.readString(zs).equals(a.stamp()))) {
                dropUnknownFrameworkAttrs(d.resolve("res"));
                run(aapt2, "compile", "--dir", d.resolve("res").toString(), "-o", z.toString());
                Files.writeString(zs, a.stamp());
            }
            overlays.add(z.toString());
        }
        Path manifest = Paths.get(req("manifest"));
        String appPkg = pkg(manifest);
        // The app package is removed because --java already writes its R class; --r-packages adds
        // colon-separated names on top.
        extra.remove(appPkg);
        if (opt.containsKey("r-packages")) extra.addAll(Arrays.asList(opt.get("r-packages").split(":")));
        List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "-o", work.resolve("resources.apk").toString(),
                "-I", req("framework"), "--manifest", manifest.toString(), "--auto-add-overlay",
                "--java", req("gen"), "--output-text-symbols", work.resolve("R.txt").toString(),
                "--emit-ids", work.resolve("ids.txt").toString()));
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        String stable = opt.get("stable-ids");
        // Stable IDs are passed only when the named file exists, so a first run can go without it.
        if (stable != null && Files.exists(Paths.get(stable))) { cmd.add("--stable-ids"); cmd.add(stable); }
        if (opt.containsKey("min-sdk")) { cmd.add("--min-sdk-version"); cmd.add(opt.get("min-sdk")); }
        if (opt.containsKey("target-sdk")) { cmd.add("--target-sdk-version"); cmd.add(opt.get("target-sdk")); }
        // The default assets path is relative to the working directory.
        Path assets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (String o : overlays) { cmd.add("-R"); cmd.add(o); }
        Path appRes = Paths.get(req("res"));
        if (Files.isDirectory(appRes)) {
            Path appFlat = flat.resolve("app.zip");
            // The app's resources are recompiled on every run, without a stamp.
            Files.deleteIfExists(appFlat);
            run(aapt2, "compile", "--dir", appRes.toString(), "-o", appFlat.toString());
            cmd.add("-R"); cmd.add(appFlat.toString());   // last overlay wins: the app overrides libraries
        }
        // The generated-sources dir is wiped so R classes of packages that dropped out do not stay
        // behind.
        deleteTree(Paths.get(req("gen")));
        Files.createDirectories(Paths.get(req("gen")));
        run(cmd.toArray(new String[0]));
    }

    /**
     * Runs a command with stderr merged into stdout, echoes its non-blank output prefixed with
     * "[aapt2]", and throws on a non-zero exit code.
     */
    static void run(String... cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read fully before waitFor, so the child cannot block on a full pipe; it is
        // decoded with the platform default charset.
        String out = new String(pr.getInputStream().readAllBytes());
        int rc = pr.waitFor();
        for (String l : out.split("\n"))
            if (!l.isBlank() && !l.contains("Unknown chunk type '200'")) System.out.println("[aapt2] " + l);
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parent directories, so each directory is
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
