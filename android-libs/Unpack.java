/*
 * Reads the dependency list from the pom's dependencies block and unpacks each library from
 * LIBS_DIR in that order. Plain jars, and the jars inside each AAR, are extracted by unjar into
 * the one class folder, while each AAR's res tree is copied into its own numbered folder. The
 * static services, frameworkAttrs and macros maps are shared, so the order of steps matters.
 * readFrameworkAttrs runs first, services files are written only after every jar is read, and
 * macros from all res folders are collected before any folder is rewritten. packages.txt and
 * res-dirs.txt are written last.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the Android libraries that maven-dependency-plugin copied, in the pom's order.
 * Classes of every jar and of each AAR's classes.jar and libs/*.jar go into one class folder (services
 * files merged, signatures and module-info left out). Each AAR's res/ goes to its own folder, rewritten
 * so that Debian's aapt v1 takes it; packages.txt lists each library package with its res folder.
 * Usage: java Unpack.java LIBS_DIR CLASSES_DIR RES_DIR POM
 */
public class Unpack {
    /**
     * Each META-INF/services/ path seen in any jar maps to the concatenation of every jar's copy,
     * each followed by a newline, so later jars add lines instead of replacing the file.
     */
    static Map<String, StringBuilder> services = new TreeMap<>();
    /**
     * Attribute names the platform framework resources define; rewrite keeps an android:
     * attribute, declaration or style item only when its name is in this set.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Macro name to trimmed body, taken from the values folders of every library; a later
     * library's macro of the same name replaces the earlier one.
     */
    static Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Path libs = Paths.get(args[0]), classes = Paths.get(args[1]), res = Paths.get(args[2]);
        // Only the text between the first dependencies element and the next closing tag is
        // searched; a pom without that element throws ArrayIndexOutOfBoundsException here.
        String pom = Files.readString(Paths.get(args[3])).split("<dependencies>")[1].split("</dependencies>")[0];
        // Must finish before rewrite, which looks names up in frameworkAttrs.
        readFrameworkAttrs();
        Files.createDirectories(classes);
        Files.createDirectories(res);
        // Needs groupId, artifactId and version in that order, separated only by whitespace. Group
        // 4 is set only when an aar type directly follows the version, so any other type is opened
        // as a jar.
        Matcher m = Pattern.compile("<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>\\s*<version>([^<]+)</version>(\\s*<type>aar</type>)?").matcher(pom);
        List<Path> resDirs = new ArrayList<>();
        StringBuilder packages = new StringBuilder();
        // Counts AARs only, so their res folders are numbered 000, 001 and so on in pom order.
        int index = 0;
        while (m.find()) {
            boolean aar = m.group(4) != null;
            // For example, an AAR with group a.b, artifact c and version 1.0 is looked up as
            // a.b.c-1.0.aar.
            Path file = libs.resolve(m.group(1) + "." + m.group(2) + "-" + m.group(3) + (aar ? ".aar" : ".jar"));
            if (!aar) {
                try (InputStream in = Files.newInputStream(file)) { unjar(in, classes); }
                continue;
            }
            // The third AAR, with artifact core, goes to 002-core; zero padding keeps the folder
            // names sorting in pom order.
            Path out = res.resolve(String.format("%03d-%s", index++, m.group(2)));
            String pkg = null;
            boolean hasR = false;
            try (ZipFile zip = new ZipFile(file.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // classes.jar and any jar under libs/ share the one class folder, so an entry
                    // with the same path overwrites an earlier one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                    } else if (n.startsWith("res/")) {
                        // The second path part is the type folder, such as values-v31; a skipped
                        // folder's files are never copied.
                        if (skipFolder(n.split("/")[1])) continue;
                        Path t = out.resolve(n);
                        Files.createDirectories(t.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The first package attribute in the manifest text names the library's
                        // package.
                        Matcher p = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (p.find()) pkg = p.group(1);
                    } else if (n.equals("R.txt")) {
                        // An empty or absent R.txt leaves hasR false, so that library's package is
                        // left out of packages.txt.
                        hasR = e.getSize() != 0;
                    }
                }
            }
            // Only AARs that had at least one res file copied get a folder to rewrite.
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            if (pkg != null && hasR) packages.append(pkg).append('\n');
        }
        // Runs after every jar is unpacked, so each services file holds the lines of all jars.
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path t = classes.resolve(s.getKey());
            Files.createDirectories(t.getParent());
            Files.writeString(t, s.getValue());
        }
        // This is the first of two passes: every macro from every folder is known before rewrite
        // inlines any reference.
        for (Path d : resDirs) collectMacros(d);
        StringBuilder dirs = new StringBuilder();
        for (Path d : resDirs) {
            rewrite(d);
            // Folders are listed one per line in pom order, the order Generate passes them to aapt
            // as -S folders.
            dirs.append(d).append('\n');
        }
        Files.writeString(res.resolve("packages.txt"), packages);
        Files.writeString(res.resolve("res-dirs.txt"), dirs);
    }

    /** Folders with an API level of 30 or more (aapt v1 knows up to Android 10) are left out. */
    static boolean skipFolder(String folder) {
        // Only a -vN suffix at the very end counts. values-v31 is skipped, values-v29 is kept, and
        // a folder whose version is followed by another qualifier is kept.
        Matcher v = Pattern.compile("-v(\\d+)$").matcher(folder);
        return v.find() && Integer.parseInt(v.group(1)) >= 30;
    }

    /**
     * Reads the jar as a stream, so the same code serves jar files and jars nested in an AAR. raw
     * is closed by the caller's try block.
     */
    static void unjar(InputStream raw, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(raw);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Drops files directly in META-INF ending in .SF, .RSA, .DSA, .EC or .MF, every
            // module-info.class, and the whole META-INF/versions/ tree.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC|MF)")
                    || n.startsWith("META-INF/versions/")) continue;
            // On a ZipInputStream this reads only up to the end of the current entry.
            byte[] data = in.readAllBytes();
            if (n.startsWith("META-INF/services/")) {
                services.computeIfAbsent(n, k -> new StringBuilder()).append(new String(data, StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            // Any other entry overwrites an earlier file at the same path.
            Path t = classes.resolve(n);
            Files.createDirectories(t.getParent());
            Files.write(t, data);
        }
    }

    static void readFrameworkAttrs() throws Exception {
        // Needs aapt on the PATH and the framework resources APK at this fixed path. stderr is
        // discarded so that only the dump is parsed.
        Process p = new ProcessBuilder("aapt", "dump", "resources", "/usr/share/android-framework-res/framework-res.apk")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // A dump line containing "spec resource 0x… android:attr/layout_width:" adds layout_width.
        Pattern attr = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = attr.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        p.waitFor();
    }

    static void collectMacros(Path res) throws IOException {
        // [^<]* stops at the first <, so only macro bodies without nested tags are matched.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmlFiles(res)) {
            // Only files whose parent folder name starts with values are read, for example values
            // or values-night.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /**
     * Lists every .xml path under res recursively. toList builds the list before the walk stream
     * is closed.
     */
    static List<Path> xmlFiles(Path res) throws IOException {
        try (var s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
    }

    static void rewrite(Path res) throws IOException {
        for (Path f : xmlFiles(res)) {
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            String x = Files.readString(f);
            // Definitions are removed here because collectMacros has already read all of them.
            x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
            Matcher mm = Pattern.compile("@macro/([\\w.]+)").matcher(x);
            StringBuilder sb = new StringBuilder();
            while (mm.find()) mm.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mm.group(1), mm.group())));
            mm.appendTail(sb);
            x = sb.toString();
            if (values) {
                // Both <id name="x"/> and, on the next line, <id name="x"></id> become <item
                // type="id" name="x"/>.
                x = x.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
                x = x.replaceAll("<id name=(\"[^\"]+\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
                // Only dimens whose value ends in %, such as 50%, become a typed item.
                x = x.replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>");
                // If the framework lacks the attribute, android:foo becomes android_foo, and
                // format="float" is added when no format was given. If the framework has it, the
                // android: name stays and any format is dropped. For example, <attr
                // name="android:foo"/> becomes <attr name="android_foo" format="float"/>.
                x = replace(x, "<attr\\s([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/?)>", m -> {
                    String rest = (m.group(1) + " " + m.group(3)).trim();
                    if (!frameworkAttrs.contains(m.group(2))) {
                        String format = rest.contains("format=") ? rest : "format=\"float\"";
                        return "<attr name=\"android_" + m.group(2) + "\" " + format + m.group(4) + ">";
                    }
                    rest = rest.replaceAll("format=\"[^\"]*\"", "").trim();
                    return "<attr name=\"android:" + m.group(2) + "\"" + (rest.isEmpty() ? "" : " " + rest) + m.group(4) + ">";
                });
                // Items setting an android: attribute the framework lacks are removed whole,
                // whether self-closing or with a body.
                x = replace(x, "<item name=\"android:(\\w+)\"[^>]*?(/>|>[\\s\\S]*?</item>)", m ->
                        frameworkAttrs.contains(m.group(1)) ? m.group() : "");
            } else {
                // Outside values, each @id/ reference becomes @+id/, which creates the id where it
                // is used.
                x = x.replace("=\"@id/", "=\"@+id/");
            }
            // In every file, an android:x="…" attribute whose name the framework lacks is removed
            // together with its leading whitespace.
            x = replace(x, "\\s+android:(\\w+)=\"[^\"]*\"", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
            Files.writeString(f, x);
        }
    }

    /**
     * Works like replaceAll with a function: each match is replaced by f's result, taken
     * literally.
     */
    static String replace(String s, String regex, java.util.function.Function<MatchResult, String> f) {
        Matcher m = Pattern.compile(regex).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }
}
