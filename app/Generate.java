/*
 * Runs after the library unpack step and reads its res-dirs.txt and packages.txt. The app's res is
 * first copied to a staging folder. aapt then packages the staged folder with every library res
 * folder into resources.ap_ and generates R.java for the app package. That R.java is edited so its
 * nested classes are not final and gains a navigation class, and every other library package gets
 * an R whose nested classes extend the app's. Finally, binding writes one binding class per layout
 * file.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step: what the Android Gradle plugin would generate. Stages the app's res (navigation graphs as
 * res/xml, since aapt v1 has no navigation type), links it with the libraries' res through Debian's aapt
 * into resources.ap_ and R.java (nested classes left open, so that each library package's own small R
 * extends them), and writes a view binding class for each layout.
 * Usage: java Generate.java APP_MAIN LIB_RES TARGET
 */
public class Generate {
    /**
     * Package of the app's R and of the generated databinding classes, and also their folder path
     * under gen.
     */
    static final String PKG = "com.ralnonor.bizli";

    public static void main(String[] args) throws Exception {
        Path main = Paths.get(args[0]), libRes = Paths.get(args[1]), target = Paths.get(args[2]);
        Path gen = target.resolve("generated-sources/android"), staged = target.resolve("res-app");
        // Both outputs are cleared first, so files from an earlier run, such as a removed layout's
        // binding, do not remain.
        deleteTree(gen);
        deleteTree(staged);
        List<String> navigation = stage(main.resolve("res"), staged);

        // -m writes R.java into package folders under -J. The staged app res is the first -S
        // folder, and the library folders follow in res-dirs.txt order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", main.resolve("AndroidManifest.xml").toString(), "-S", staged.toString()));
        for (String dir : Files.readAllLines(libRes.resolve("res-dirs.txt"))) {
            if (!dir.isBlank()) { cmd.add("-S"); cmd.add(dir); }
        }
        Files.createDirectories(gen);
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit stops the build before any Java is edited or written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path rFile = gen.resolve(PKG.replace('.', '/')).resolve("R.java");
        // Removing final from the nested classes lets the library R classes below extend them.
        String r = Files.readString(rFile).replace("public static final class", "public static class");
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        for (String n : navigation) nav.append("        public static final int ").append(n).append(" = xml.").append(n).append(";\n");
        // The text is cut at the last closing brace, the end of class R, and a navigation class is
        // appended whose fields alias xml ids. A graph main.xml gives navigation.main = xml.main;
        // with no graphs the class is empty.
        r = r.substring(0, r.lastIndexOf('}')) + nav + "    }\n}\n";
        Files.writeString(rFile, r);

        List<String> types = new ArrayList<>();
        // navigation was written as final, so it is not matched, and the library R classes get no
        // navigation class.
        Matcher t = Pattern.compile("public static class (\\w+)").matcher(r);
        while (t.find()) types.add(t.group(1));
        for (String lib : Files.readAllLines(libRes.resolve("packages.txt"))) {
            // The app's own package is skipped because its R was generated by aapt.
            if (lib.isBlank() || lib.equals(PKG)) continue;
            StringBuilder s = new StringBuilder("package " + lib + ";\n\npublic final class R {\n");
            // Each nested class extends the app's, so a static field read through a library's R,
            // such as R.string.x, resolves to the app's value.
            for (String type : types) s.append("    public static class ").append(type).append(" extends ").append(PKG).append(".R.").append(type).append(" {}\n");
            Path f = gen.resolve(lib.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, s.append("}\n"));
        }

        // Only files directly in res/layout get bindings; qualified folders such as layout-land
        // are not read.
        Path layouts = main.resolve("res/layout");
        if (Files.isDirectory(layouts)) {
            try (var files = Files.list(layouts)) {
                // Sorting makes the order of files visited stable.
                for (Path layout : files.sorted().toList()) binding(layout, gen.resolve(PKG.replace('.', '/') + "/databinding"));
            }
        }
    }

    /** Copies res, moving navigation graphs to res/xml and pointing @navigation/ references there. */
    static List<String> stage(Path res, Path staged) throws IOException {
        List<String> navigation = new ArrayList<>();
        // A missing res folder yields no staged files and an empty navigation list.
        if (!Files.isDirectory(res)) return navigation;
        try (var s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                Path rel = res.relativize(f);
                // The first path part is the type folder, for example navigation or values.
                String folder = rel.getName(0).toString();
                if (folder.equals("navigation")) {
                    // Only the exact navigation folder is moved; navigation-land would be copied
                    // unchanged.
                    navigation.add(f.getFileName().toString().replace(".xml", ""));
                    // nav_graph.xml is staged as xml/nav_graph.xml and recorded as nav_graph.
                    rel = Paths.get("xml").resolve(rel.getFileName());
                }
                Path out = staged.resolve(rel);
                Files.createDirectories(out.getParent());
                // Every XML file's @navigation/ references are redirected to @xml/, matching the
                // moved graphs.
                if (f.toString().endsWith(".xml")) Files.writeString(out, Files.readString(f).replace("@navigation/", "@xml/"));
                else Files.copy(f, out);
            }
        }
        return navigation;
    }

    /**
     * One field per view whose id is made here ({@code @+id/}); a view with {@code @id/} (declared in values) is
     * looked up for presence only and gets no field. The public constructor takes the root and the fields' views
     * in document order, as the code that looks them up inline builds it. A layout marked
     * {@code tools:viewBindingIgnore="true"} gets none (its binding is written in the sources).
     */
    static void binding(Path layout, Path dir) throws IOException {
        // activity_main.xml gives the class ActivityMainBinding.
        String name = layout.getFileName().toString().replace(".xml", "");
        String cls = camel(name, true) + "Binding";
        // Comments are stripped first, so commented-out views and a commented-out ignore marker
        // have no effect.
        String xml = Files.readString(layout).replaceAll("(?s)<!--.*?-->", "");
        if (xml.contains("tools:viewBindingIgnore=\"true\"")) return;
        // Matches opening and self-closing tags whose attributes are all name="value" pairs. The
        // XML declaration, closing tags, and tags with single-quoted values are not matched.
        Matcher tag = Pattern.compile("<([\\w.]+)((?:\\s+[\\w:]+=\"[^\"]*\")*)\\s*/?>").matcher(xml);
        String rootType = null;
        Map<String, String> fields = new LinkedHashMap<>();
        String rootId = null;
        while (tag.find()) {
            String type = type(tag.group(1));
            Matcher id = Pattern.compile("android:id=\"@\\+id/(\\w+)\"").matcher(tag.group(2));
            // The first matched tag is the root: it sets rootType, and its @+id becomes a field
            // set from rootView rather than a constructor parameter.
            if (rootType == null) {
                rootType = type;
                if (id.find()) rootId = id.group(1);
                continue;
            }
            // putIfAbsent keeps the first tag for a repeated id, giving one field per id in
            // document order.
            if (id.find()) fields.putIfAbsent(id.group(1), type);
        }
        StringBuilder s = new StringBuilder();
        s.append("package ").append(PKG).append(".databinding;\n\n")
                .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
                .append("import ").append(PKG).append(".R;\n\n")
                .append("/** View binding of layout ").append(name).append(", generated at build time. */\n")
                .append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n")
                .append("    private final ").append(rootType).append(" rootView;\n");
        if (rootId != null) s.append("    public final ").append(rootType).append(' ').append(camel(rootId, false)).append(";\n");
        for (var f : fields.entrySet()) s.append("    public final ").append(f.getValue()).append(' ').append(camel(f.getKey(), false)).append(";\n");
        s.append("\n    public ").append(cls).append("(").append(rootType).append(" rootView");
        for (var f : fields.entrySet()) s.append(", ").append(f.getValue()).append(' ').append(camel(f.getKey(), false));
        s.append(") {\n        this.rootView = rootView;\n");
        if (rootId != null) s.append("        this.").append(camel(rootId, false)).append(" = rootView;\n");
        for (var f : fields.entrySet()) s.append("        this.").append(camel(f.getKey(), false)).append(" = ").append(camel(f.getKey(), false)).append(";\n");
        s.append("    }\n\n    @Override\n    public ").append(rootType).append(" getRoot() {\n        return rootView;\n    }\n\n")
                .append("    public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n")
                .append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
                .append("        View root = inflater.inflate(R.layout.").append(name).append(", parent, false);\n")
                .append("        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n")
                .append("    public static ").append(cls).append(" bind(View root) {\n        return new ").append(cls).append("((").append(rootType).append(") root");
        // Arguments follow the same fields order as the constructor parameters. findViewById
        // returns null when a view is absent from the inflated layout.
        for (var f : fields.entrySet()) s.append(",\n                root.findViewById(R.id.").append(f.getKey()).append(")");
        s.append(");\n    }\n}\n");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(cls + ".java"), s);
    }

    static String type(String tag) {
        // A dotted tag is already a full class name, for example a RecyclerView's.
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            // These tags name no view class, so they are typed as View.
            case "include": case "fragment": case "merge": return "android.view.View";
            // Any other bare tag is taken from android.widget, so TextView becomes
            // android.widget.TextView.
            default: return "android.widget." + tag;
        }
    }

    /**
     * Drops each underscore and upper-cases the next character. camel("user_name", false) gives
     * userName and camel("activity_main", true) gives ActivityMain; doubled underscores act as
     * one.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse path order lists children before their parents, so each folder is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
