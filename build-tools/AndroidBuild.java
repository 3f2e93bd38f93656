/*
 * Android build steps for a Maven build without Gradle and without an Android SDK; needs only a JDK 17+
 * and two Debian packages: aapt (v1) and android-framework-res ("apt-get install -y aapt android-framework-res").
 * aapt's one framework include (-I) is Debian's /usr/share/android-framework-res/framework-res.apk (API 29).
 * Run with the JDK's single-file source launcher, from exec-maven-plugin (see the POMs):
 *
 *   java AndroidBuild.java unpack --aars <file: AAR paths, ':' or newline separated> --framework <framework-res.apk>
 *          --out <dir> --classes <dir>
 *       For each AAR, in the given order: merges classes.jar and libs/*.jar into --classes (the Maven
 *       module running this has no sources: its "classes" are the AARs'), and copies res/ (rewritten for
 *       aapt v1 and the framework's API level, see ResFix), assets/, AndroidManifest.xml and R.txt to
 *       <out>/NNN-name/. Writes <out>/libraries.tsv (dir, package, has-res) and <out>/macros.properties.
 *       Skipped when up to date.
 *
 *   java AndroidBuild.java resources --manifest <AndroidManifest.xml> --res <dir> [--assets <dir>]
 *          --libraries <libraries.tsv> [--libraries ...] --framework <framework-res.apk> --gen <java dir>
 *          --out <dir> [--r-classes <dir>] [--test-config <dir>]
 *       Copies the app's res (ResFix; data-binding <layout> files reduced to plain layouts), merges the
 *       AAR manifests into the app's, runs aapt over the app's res and all AAR res dirs (app first =
 *       highest priority, then the AARs in the listed order), and writes: the app's R.java (final ids);
 *       one R.java per AAR package holding only the symbols of that AAR's R.txt, with the app's ids
 *       (with --r-classes, also compiled there, so they need not be a source root);
 *       <out>/resources.ap_ (compiled resources + merged assets), <out>/AndroidManifest.xml (merged), and
 *       with --test-config <dir>/com/android/tools/test_config.properties, which Robolectric reads.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) throw new IllegalArgumentException("command?");
        Map<String, List<String>> opts = new HashMap<>();
        for (int i = 1; i < args.length; i += 2) {
            opts.computeIfAbsent(args[i].replaceFirst("^--", ""), k -> new ArrayList<>()).add(args[i + 1]);
        }
        long t0 = System.currentTimeMillis();
        switch (args[0]) {
            case "unpack" -> Unpack.run(Path.of(one(opts, "aars")), Path.of(one(opts, "framework")),
                    Path.of(one(opts, "out")), Path.of(one(opts, "classes")));
            case "resources" -> Resources.run(opts);
            default -> throw new IllegalArgumentException("unknown command " + args[0]);
        }
        System.out.println("[AndroidBuild] " + args[0] + " done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    static String one(Map<String, List<String>> o, String k) {
        List<String> v = o.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v.get(0);
    }

    static String opt(Map<String, List<String>> o, String k) {
        List<String> v = o.get(k);
        return v == null ? null : v.get(0);
    }

    /** Runs cmd and returns its output (stdout and stderr); on failure prints the output and throws. */
    static String execOutput(List<String> cmd) throws IOException, InterruptedException {
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IOException("cannot run " + cmd.get(0) + " (Debian's aapt: apt-get install -y aapt): " + e.getMessage(), e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getInputStream().transferTo(out);
        int rc = p.waitFor();
        String text = out.toString(StandardCharsets.UTF_8);
        if (rc != 0) {
            System.out.println(text.lines().filter(l -> !l.isBlank()).collect(Collectors.joining("\n")));
            throw new IOException("command failed (" + rc + "): " + String.join(" ", cmd));
        }
        return text;
    }

    static void exec(List<String> cmd) throws IOException, InterruptedException {
        // aapt v1 is chatty about things that do not matter; keep real problems visible
        String shown = execOutput(cmd).lines().filter(l -> l.contains("error")).collect(Collectors.joining("\n"));
        if (!shown.isEmpty()) System.out.println(shown);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
        }
    }

    // ------------------------------------------------------------------------------------
    // the framework aapt compiles against: Debian's framework-res.apk (API 29), as aapt itself lists it
    // ------------------------------------------------------------------------------------
    /** The resource names ("type/name") of the framework package, from {@code aapt dump resources}:
     *  {@code pub} the public ones (what {@code @android:...}, {@code ?android:...} and {@code android:...}
     *  may name), {@code all} every one (what {@code @*android:...} may name). */
    record Framework(Set<String> pub, Set<String> all) {
        static final Pattern SPEC = Pattern.compile("^\\s*spec resource 0x\\p{XDigit}{8} android:([^:]+): flags=0x(\\p{XDigit}+)", Pattern.MULTILINE);

        static Framework read(Path apk) throws IOException, InterruptedException {
            if (!Files.isRegularFile(apk)) throw new IOException(apk + " not found (Debian: apt-get install -y android-framework-res)");
            Set<String> pub = new HashSet<>(), all = new HashSet<>();
            Matcher m = SPEC.matcher(execOutput(List.of("aapt", "dump", "resources", apk.toString())));
            while (m.find()) {
                all.add(m.group(1));
                if ((Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) pub.add(m.group(1)); // SPEC_PUBLIC
            }
            if (pub.isEmpty()) throw new IOException("no public resources listed by aapt dump resources " + apk);
            return new Framework(pub, all);
        }

        boolean has(String type, String name, boolean privateOk) {
            return (privateOk ? all : pub).contains(type + "/" + name);
        }
    }

    // ------------------------------------------------------------------------------------
    // unpack: AAR -> classes (merged) + aapt-v1-compatible res
    // ------------------------------------------------------------------------------------
    static class Unpack {
        static void run(Path list, Path frameworkApk, Path out, Path classes) throws Exception {
            List<Path> aars = new ArrayList<>();
            for (String s : Files.readString(list).split("[\\n" + File.pathSeparator + "]")) {
                if (!s.isBlank() && s.trim().endsWith(".aar")) aars.add(Path.of(s.trim()));
            }
            // up to date if the same AAR files (and framework) were unpacked last time and the outputs are still there
            String stamp = Stream.concat(aars.stream(), Stream.of(frameworkApk))
                    .map(p -> p + " " + p.toFile().length() + " " + p.toFile().lastModified())
                    .collect(Collectors.joining("\n"));
            Path stampFile = out.resolve("unpack.stamp");
            if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.isDirectory(classes)) {
                System.out.println("[AndroidBuild] " + aars.size() + " AARs already unpacked");
                return;
            }
            deleteTree(out);
            deleteTree(classes); // this module has no sources of its own: its classes are the AARs'
            Files.createDirectories(out);
            Files.createDirectories(classes);
            Map<String, ByteArrayOutputStream> services = new TreeMap<>();
            List<String> index = new ArrayList<>();
            int n = 0;
            for (Path aar : aars) {
                String base = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path dir = out.resolve(String.format("%03d-%s", n++, base));
                Files.createDirectories(dir);
                try (ZipFile z = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String name = e.getName();
                        if (e.isDirectory()) continue;
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            mergeJar(z.getInputStream(e), classes, services);
                        } else if (name.startsWith("res/") || name.startsWith("assets/") || name.equals("AndroidManifest.xml") || name.equals("R.txt")) {
                            Path target = dir.resolve(name);
                            Files.createDirectories(target.getParent());
                            try (InputStream in = z.getInputStream(e)) { Files.copy(in, target); }
                        }
                    }
                }
                String manifest = Files.exists(dir.resolve("AndroidManifest.xml")) ? Files.readString(dir.resolve("AndroidManifest.xml")) : "";
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                String pkg = m.find() ? m.group(1) : "";
                boolean hasRes = Files.isDirectory(dir.resolve("res"));
                index.add(dir.getFileName() + "\t" + pkg + "\t" + hasRes);
            }
            for (var s : services.entrySet()) {
                Path target = classes.resolve(s.getKey());
                Files.createDirectories(target.getParent());
                Files.write(target, s.getValue().toByteArray());
            }
            List<Path> resDirs = new ArrayList<>();
            try (Stream<Path> st = Files.list(out)) { st.sorted().forEach(d -> resDirs.add(d.resolve("res"))); }
            Map<String, String> macros = new HashMap<>();
            ResFix.fix(resDirs, macros, Framework.read(frameworkApk));
            ResFix.saveMacros(macros, out.resolve("macros.properties"));
            Files.write(out.resolve("libraries.tsv"), index);
            Files.writeString(stampFile, stamp);
            System.out.println("[AndroidBuild] unpacked " + aars.size() + " AARs into " + classes);
        }

        static void mergeJar(InputStream jar, Path classes, Map<String, ByteArrayOutputStream> services) throws IOException {
            ZipInputStream zin = new ZipInputStream(jar);
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
                        || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                byte[] data = zin.readAllBytes();
                if (name.startsWith("META-INF/services/")) {
                    ByteArrayOutputStream o = services.computeIfAbsent(name, k -> new ByteArrayOutputStream());
                    o.write(data);
                    o.write('\n');
                    continue;
                }
                Path target = classes.resolve(name);
                Files.createDirectories(target.getParent());
                Files.write(target, data);
            }
        }
    }

    /** Rewrites AAR resources (made for aapt2 and a newer framework) into what aapt v1 accepts with
     *  framework-res.apk (API 29) as its include. */
    static class ResFix {
        static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
        static final Pattern ID_TAG2 = Pattern.compile("<id name=\"([^\"]+)\"\\s*>\\s*</id>");
        static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");
        static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"");
        static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
        static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
        static final Pattern SIMPLE_ATTR = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>");
        // what the framework (API 29) may lack:
        // a style item (only a name, no type=): <item name="android:lStar">..</item>, or one whose value is a missing reference
        static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"([^\"]+)\"((?:\\s+(?!type=)[\\w:]+=\"[^\"]*\")*)\\s*(?:/>|>([^<]*)</item>)");
        // an android attr in a declare-styleable (format already stripped above)
        static final Pattern ANDROID_ATTR = Pattern.compile("<attr name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
        // a whole value (element text, attribute, style parent) that references the framework:
        // @android:type/name, @*android:type/name, ?android:attr/name, ?android:name
        static final Pattern FW_REF = Pattern.compile("((?:parent=)?[>\"]\\s*)([@?])(\\*?)android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)(?=\\s*[<\"])");
        static final Pattern ANDROID_NS = Pattern.compile("xmlns:([\\w.-]+)\\s*=\\s*\"http://schemas.android.com/apk/res/android\"");

        /** Rewrites every XML file under the given res dirs in place. {@code macros} holds macros already
         *  known (from the AARs); those found here are added to it. What {@code fw} does not have is dropped
         *  or neutralised: android:X="..." attributes and style items named android:X go; an android:X in a
         *  declare-styleable becomes a local attr android_X (the styleable keeps its R.styleable.*_android_X
         *  index, which library code reads); a style item whose value references a missing framework
         *  resource goes; any other such reference becomes a neutral value: a style parent its nearest
         *  ancestor by name, a color/dimen value #00000000/0dp, anything else @null. */
        static void fix(List<Path> resDirs, Map<String, String> macros, Framework fw) throws IOException {
            List<Path> xmls = new ArrayList<>();
            for (Path res : resDirs) {
                if (!Files.isDirectory(res)) continue;
                try (Stream<Path> s = Files.walk(res)) {
                    s.filter(p -> p.toString().endsWith(".xml") && res.relativize(p).getNameCount() == 2).forEach(xmls::add);
                }
            }
            for (Path p : xmls) {
                if (!isValues(p)) continue;
                Matcher m = MACRO.matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
            Map<String, Set<String>> lacking = new TreeMap<>(); // what was dropped/neutralised -> names
            for (Path p : xmls) {
                String s = Files.readString(p), o = s;
                if (s.contains("@macro/")) s = MACRO_REF.matcher(s).replaceAll(r -> {
                    String v = macros.get(r.group(1));
                    if (v == null) throw new IllegalStateException("unknown macro " + r.group() + " in " + p);
                    return Matcher.quoteReplacement(v);
                });
                if (isValues(p)) {
                    s = MACRO.matcher(s).replaceAll("");
                    s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    s = ID_TAG2.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    s = ANDROID_ATTR_FORMAT1.matcher(s).replaceAll("<attr name=\"$1\"");
                    s = ANDROID_ATTR_FORMAT2.matcher(s).replaceAll("<attr name=\"$1\"");
                    s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
                    s = STYLEABLE.matcher(s).replaceAll(r -> Matcher.quoteReplacement(dedupe(r.group())));
                    s = STYLE_ITEM.matcher(s).replaceAll(r -> {
                        String name = r.group(1), value = r.group(3) == null ? "" : r.group(3);
                        String miss = name.startsWith("android:") && !fw.has("attr", name.substring(8), false) ? name
                                : missingRef(">" + value + "<", fw);
                        if (miss == null) return Matcher.quoteReplacement(r.group());
                        note(lacking, "style items removed", miss);
                        return "";
                    });
                    s = ANDROID_ATTR.matcher(s).replaceAll(r -> {
                        if (fw.has("attr", r.group(1), false)) return Matcher.quoteReplacement(r.group());
                        note(lacking, "declare-styleable attrs made local", "android:" + r.group(1));
                        return "<attr name=\"android_$1\" format=\"reference\"/>";
                    });
                } else {
                    // aapt2 lets @id/x refer to an id that is only declared elsewhere; aapt v1 wants @+id
                    s = s.replace("\"@id/", "\"@+id/");
                    Matcher ns = ANDROID_NS.matcher(s);
                    while (ns.find()) {
                        s = Pattern.compile("\\s+" + Pattern.quote(ns.group(1)) + ":(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*')").matcher(s).replaceAll(r -> {
                            if (fw.has("attr", r.group(1), false)) return Matcher.quoteReplacement(r.group());
                            note(lacking, "android: attributes removed", "android:" + r.group(1));
                            return "";
                        });
                    }
                }
                s = FW_REF.matcher(s).replaceAll(r -> {
                    String miss = missing(r, fw);
                    if (miss == null) return Matcher.quoteReplacement(r.group());
                    String neutral = "@null", type = String.valueOf(r.group(4));
                    if (r.group(1).startsWith("parent=")) {
                        // a style's parent: its nearest ancestor (by name) that the framework has, else none
                        String n = r.group(5);
                        while (!fw.has("style", n, false) && n.contains(".")) n = n.substring(0, n.lastIndexOf('.'));
                        neutral = fw.has("style", n, false) ? "@android:style/" + n : "";
                    } else if (r.group(1).startsWith(">") && (type.equals("color") || type.equals("dimen"))) {
                        // the value of a <color>/<dimen>: a literal, so that code resolving it (e.g. a dynamic-color
                        // theme at run time) gets a value rather than an exception; attributes get @null, which
                        // aapt accepts whatever their format
                        neutral = type.equals("color") ? "#00000000" : "0dp";
                    }
                    note(lacking, "references replaced by " + (neutral.isEmpty() ? "no parent" : neutral), miss);
                    return Matcher.quoteReplacement(r.group(1) + neutral);
                });
                if (!s.equals(o)) Files.writeString(p, s);
            }
            lacking.forEach((what, names) -> System.out.println("[AndroidBuild] not in the framework: " + names.size() + " "
                    + what + " (" + names.stream().limit(4).collect(Collectors.joining(", ")) + (names.size() > 4 ? ", ..." : "") + ")"));
        }

        /** The first framework reference in text (as FW_REF matches it) that fw lacks, or null. */
        static String missingRef(String text, Framework fw) {
            for (Matcher m = FW_REF.matcher(text); m.find(); ) {
                String miss = missing(m, fw);
                if (miss != null) return miss;
            }
            return null;
        }

        /** The reference an FW_REF match names if fw lacks it, else null. */
        static String missing(MatchResult m, Framework fw) {
            String type = m.group(4) != null ? m.group(4) : m.group(2).equals("?") ? "attr" : null;
            if (type == null || fw.has(type, m.group(5), !m.group(3).isEmpty())) return null;
            return m.group().substring(m.group(1).length());
        }

        static void note(Map<String, Set<String>> lacking, String what, String name) {
            lacking.computeIfAbsent(what, k -> new TreeSet<>()).add(name);
        }

        static void saveMacros(Map<String, String> macros, Path file) throws IOException {
            Properties p = new Properties();
            p.putAll(macros);
            try (Writer w = Files.newBufferedWriter(file)) { p.store(w, "aapt2 macros of the AARs, inlined by AndroidBuild"); }
        }

        static Map<String, String> loadMacros(Path file) throws IOException {
            Map<String, String> out = new HashMap<>();
            if (Files.exists(file)) {
                Properties p = new Properties();
                try (Reader r = Files.newBufferedReader(file)) { p.load(r); }
                for (String k : p.stringPropertyNames()) out.put(k, p.getProperty(k));
            }
            return out;
        }

        static boolean isValues(Path p) {
            return p.getParent().getFileName().toString().startsWith("values");
        }

        static String dedupe(String styleable) {
            Set<String> seen = new HashSet<>();
            Matcher m = SIMPLE_ATTR.matcher(styleable);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, seen.add(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
            m.appendTail(sb);
            return sb.toString();
        }
    }

    // ------------------------------------------------------------------------------------
    // manifest merging (the part of AGP's merger that matters for Robolectric and aapt)
    // ------------------------------------------------------------------------------------
    static class ManifestMerger {
        static final String ANDROID = "http://schemas.android.com/apk/res/android";
        static final String TOOLS = "http://schemas.android.com/tools";
        static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library");
        static final Set<String> TOP_LEVEL = Set.of("uses-permission", "uses-permission-sdk-23", "permission", "uses-feature");

        /** Adds the libraries' <application> components and top-level permissions/features to the app's
         *  manifest (first declaration wins; same-named components get their meta-data children merged,
         *  as androidx.startup's InitializationProvider needs), resolves relative class names against the
         *  library package, replaces ${applicationId}, honours tools:node="remove", drops tools:*.
         *  Returns the app package. */
        static String merge(Path appManifest, List<Path> libs, Path out) throws Exception {
            var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            var db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(appManifest.toFile());
            org.w3c.dom.Element root = doc.getDocumentElement();
            String appPkg = root.getAttribute("package");
            org.w3c.dom.Element app = child(root, "application");
            if (app == null) { app = doc.createElement("application"); root.appendChild(app); }
            Map<String, org.w3c.dom.Element> index = new HashMap<>();
            Set<String> removed = new HashSet<>();
            indexChildren(root, appPkg, index);
            indexChildren(app, appPkg, index);
            for (Path lib : libs) {
                org.w3c.dom.Document ld = db.parse(lib.toFile());
                org.w3c.dom.Element lroot = ld.getDocumentElement();
                String lpkg = lroot.getAttribute("package");
                for (org.w3c.dom.Element e : children(lroot)) {
                    if (TOP_LEVEL.contains(e.getTagName())) add(doc, root, e, lpkg, index, removed);
                    else if (e.getTagName().equals("queries")) {
                        org.w3c.dom.Element q = child(root, "queries");
                        if (q == null) { q = doc.createElement("queries"); root.insertBefore(q, app); }
                        for (org.w3c.dom.Element qe : children(e)) q.appendChild(doc.importNode(qe, true));
                    }
                }
                org.w3c.dom.Element lapp = child(lroot, "application");
                if (lapp == null) continue;
                for (org.w3c.dom.Element e : children(lapp)) {
                    if (COMPONENTS.contains(e.getTagName())) add(doc, app, e, lpkg, index, removed);
                }
            }
            // placeholders, relative names of the app's own components, tools:* attributes
            fixup(root, appPkg, appPkg);
            var tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
            Files.createDirectories(out.getParent());
            tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out.toFile()));
            return appPkg;
        }

        static void add(org.w3c.dom.Document doc, org.w3c.dom.Element parent, org.w3c.dom.Element e, String lpkg,
                        Map<String, org.w3c.dom.Element> index, Set<String> removed) {
            String key = key(e, lpkg);
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) {
                org.w3c.dom.Element existing = index.remove(key);
                if (existing != null) existing.getParentNode().removeChild(existing);
                removed.add(key);
                return;
            }
            if (removed.contains(key)) return;
            org.w3c.dom.Element existing = index.get(key);
            if (existing == null) {
                org.w3c.dom.Element copy = (org.w3c.dom.Element) doc.importNode(e, true);
                fixup(copy, lpkg, null);
                parent.appendChild(copy);
                index.put(key, copy);
                return;
            }
            // same component from several libraries: merge its meta-data/intent-filter children
            Set<String> have = new HashSet<>();
            for (org.w3c.dom.Element c : children(existing)) have.add(key(c, lpkg));
            for (org.w3c.dom.Element c : children(e)) {
                if (have.add(key(c, lpkg))) {
                    org.w3c.dom.Element copy = (org.w3c.dom.Element) doc.importNode(c, true);
                    fixup(copy, lpkg, null);
                    existing.appendChild(copy);
                }
            }
        }

        static void indexChildren(org.w3c.dom.Element parent, String pkg, Map<String, org.w3c.dom.Element> index) {
            for (org.w3c.dom.Element e : children(parent)) {
                if (COMPONENTS.contains(e.getTagName()) || TOP_LEVEL.contains(e.getTagName())) index.putIfAbsent(key(e, pkg), e);
            }
        }

        static String key(org.w3c.dom.Element e, String pkg) {
            String name = e.getAttributeNS(ANDROID, "name");
            if (e.getTagName().equals("intent-filter")) {
                StringBuilder sb = new StringBuilder("intent-filter");
                for (org.w3c.dom.Element c : children(e)) sb.append('|').append(c.getTagName()).append('=').append(c.getAttributeNS(ANDROID, "name"));
                return sb.toString();
            }
            return e.getTagName() + ":" + qualify(name, pkg, e.getTagName());
        }

        static String qualify(String name, String pkg, String tag) {
            if (!Set.of("activity", "activity-alias", "service", "receiver", "provider", "application").contains(tag)) return name;
            if (name.startsWith(".")) return pkg + name;
            if (!name.isEmpty() && !name.contains(".")) return pkg + "." + name;
            return name;
        }

        /** libPkg: package that relative names refer to; appPkg != null: also replace ${applicationId}. */
        static void fixup(org.w3c.dom.Element e, String libPkg, String appPkg) {
            var attrs = e.getAttributes();
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                org.w3c.dom.Attr a = (org.w3c.dom.Attr) attrs.item(i);
                if (TOOLS.equals(a.getNamespaceURI())) { e.removeAttributeNode(a); continue; }
                if (ANDROID.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && !libPkg.isEmpty()) {
                    a.setValue(qualify(a.getValue(), libPkg, e.getTagName()));
                }
                if (appPkg != null && a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPkg));
            }
            if (e.hasAttribute("xmlns:tools")) e.removeAttribute("xmlns:tools");
            for (org.w3c.dom.Element c : children(e)) fixup(c, libPkg, appPkg);
        }

        static org.w3c.dom.Element child(org.w3c.dom.Element parent, String tag) {
            for (org.w3c.dom.Element e : children(parent)) if (e.getTagName().equals(tag)) return e;
            return null;
        }

        static List<org.w3c.dom.Element> children(org.w3c.dom.Element parent) {
            List<org.w3c.dom.Element> out = new ArrayList<>();
            for (var n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof org.w3c.dom.Element el) out.add(el);
            }
            return out;
        }
    }

    /** Turns data-binding layout files (root {@code <layout>}) into plain layouts, as the data-binding
     *  compiler's layout processor does: drops {@code <data>}, unwraps the root view, removes binding
     *  expressions ({@code @{...}}, {@code @={...}}), tags the root "layout/NAME_0" and each view that had
     *  expressions "binding_N". The binding classes (hand-written here) find views by id or by those tags. */
    static class DataBindingLayouts {
        static void strip(Path res) throws Exception {
            List<Path> layouts;
            try (Stream<Path> s = Files.walk(res)) {
                layouts = s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("layout")).toList();
            }
            var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            int count = 0;
            for (Path p : layouts) {
                String text = Files.readString(p);
                if (!text.contains("<layout")) continue;
                org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(p.toFile());
                org.w3c.dom.Element layout = doc.getDocumentElement();
                if (!layout.getTagName().equals("layout")) continue;
                org.w3c.dom.Element view = null;
                for (org.w3c.dom.Element e : ManifestMerger.children(layout)) if (!e.getTagName().equals("data")) view = e;
                if (view == null) throw new IOException("no view in data-binding layout " + p);
                var attrs = layout.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    org.w3c.dom.Attr a = (org.w3c.dom.Attr) attrs.item(i);
                    if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()) && !view.hasAttribute(a.getName()))
                        view.setAttributeNS(a.getNamespaceURI(), a.getName(), a.getValue());
                }
                String name = p.getFileName().toString().replaceFirst("\\.xml$", "");
                int[] n = {1};
                stripExpressions(view, n);
                view.setAttributeNS(ManifestMerger.ANDROID, "android:tag", "layout/" + name + "_0");
                doc.removeChild(layout);
                doc.appendChild(view);
                var tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
                tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(p.toFile()));
                count++;
            }
            if (count > 0) System.out.println("[AndroidBuild] " + count + " data-binding layouts reduced to plain layouts");
        }

        static void stripExpressions(org.w3c.dom.Element e, int[] n) {
            boolean had = false;
            var attrs = e.getAttributes();
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                org.w3c.dom.Attr a = (org.w3c.dom.Attr) attrs.item(i);
                String v = a.getValue().trim();
                if (v.startsWith("@{") || v.startsWith("@={")) { e.removeAttributeNode(a); had = true; }
            }
            if (had && !e.hasAttributeNS(ManifestMerger.ANDROID, "tag")) e.setAttributeNS(ManifestMerger.ANDROID, "android:tag", "binding_" + n[0]++);
            for (org.w3c.dom.Element c : ManifestMerger.children(e)) stripExpressions(c, n);
        }
    }

    // ------------------------------------------------------------------------------------
    // resources: aapt package + R classes + Robolectric test config
    // ------------------------------------------------------------------------------------
    static class Resources {
        static void run(Map<String, List<String>> o) throws Exception {
            Path manifest = Path.of(one(o, "manifest"));
            Path res = Path.of(one(o, "res"));
            Path framework = Path.of(one(o, "framework")), gen = Path.of(one(o, "gen")), out = Path.of(one(o, "out"));
            String assets = opt(o, "assets");
            deleteTree(gen);
            Files.createDirectories(gen);
            Files.createDirectories(out);
            // libraries in priority order (as listed)
            List<String[]> libs = new ArrayList<>(); // {dir, package}
            for (String tsv : o.getOrDefault("libraries", List.of())) {
                Path base = Path.of(tsv).getParent();
                for (String line : Files.readAllLines(Path.of(tsv))) {
                    String[] f = line.split("\t");
                    libs.add(new String[]{base.resolve(f[0]).toString(), f[1], f[2]});
                }
            }
            // the app's res, copied: same aapt-v1 rewrites as the AARs', and data-binding <layout> files
            // reduced to plain layouts (what the data-binding compiler hands to aapt)
            Path appRes = out.resolve("res");
            deleteTree(appRes);
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.walk(res)) {
                    for (Path f : s.filter(Files::isRegularFile).toList()) {
                        Path t = appRes.resolve(res.relativize(f).toString());
                        Files.createDirectories(t.getParent());
                        Files.copy(f, t);
                    }
                }
                Map<String, String> macros = new HashMap<>();
                for (String tsv : o.getOrDefault("libraries", List.of()))
                    macros.putAll(ResFix.loadMacros(Path.of(tsv).resolveSibling("macros.properties")));
                ResFix.fix(List.of(appRes), macros, Framework.read(framework));
                DataBindingLayouts.strip(appRes);
            }
            res = appRes;
            // merged assets: app first, then libraries (first wins)
            Path mergedAssets = out.resolve("assets");
            deleteTree(mergedAssets);
            Files.createDirectories(mergedAssets);
            List<Path> assetDirs = new ArrayList<>();
            if (assets != null) assetDirs.add(Path.of(assets));
            for (String[] l : libs) assetDirs.add(Path.of(l[0], "assets"));
            for (Path a : assetDirs) {
                if (!Files.isDirectory(a)) continue;
                try (Stream<Path> s = Files.walk(a)) {
                    for (Path f : s.filter(Files::isRegularFile).toList()) {
                        Path t = mergedAssets.resolve(a.relativize(f).toString());
                        if (Files.exists(t)) continue;
                        Files.createDirectories(t.getParent());
                        Files.copy(f, t);
                    }
                }
            }
            // merged manifest: the app's, plus the components/permissions the AARs declare
            Path merged = out.resolve("AndroidManifest.xml");
            List<Path> libManifests = new ArrayList<>();
            for (String[] l : libs) {
                Path m = Path.of(l[0], "AndroidManifest.xml");
                if (Files.exists(m)) libManifests.add(m);
            }
            String appPackageForMerge = ManifestMerger.merge(manifest, libManifests, merged);
            manifest = merged;
            Path apk = out.resolve("resources.ap_");
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--no-crunch", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(),
                    "--output-text-symbols", out.toString(), "-F", apk.toString()));
            if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
            for (String[] l : libs) if (Boolean.parseBoolean(l[2])) cmd.addAll(List.of("-S", Path.of(l[0], "res").toString()));
            try (Stream<Path> s = Files.list(mergedAssets)) {
                if (s.findAny().isPresent()) cmd.addAll(List.of("-A", mergedAssets.toString()));
            }
            exec(cmd);
            // app R.txt (full symbol table with final ids)
            Map<String, String> ids = new HashMap<>();       // "type name" -> value
            Map<String, String> lines = new LinkedHashMap<>(); // "type name" -> R.txt line
            for (String line : Files.readAllLines(out.resolve("R.txt"))) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                lines.put(f[1] + " " + f[2], line);
                ids.put(f[1] + " " + f[2], f[3]);
            }
            String appPackage = opt(o, "package") != null ? opt(o, "package") : appPackageForMerge;
            // per-library R classes from each AAR's own R.txt
            Set<String> done = new HashSet<>(Set.of(appPackage));
            int libCount = 0;
            for (String[] l : libs) {
                Path rtxt = Path.of(l[0], "R.txt");
                if (l[1].isEmpty() || !done.add(l[1]) || !Files.exists(rtxt)) continue;
                List<String> want = new ArrayList<>(), missing = new ArrayList<>();
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ", 4);
                    if (f.length < 4) continue;
                    String k = f[1] + " " + f[2];
                    if (lines.containsKey(k)) want.add(lines.get(k));
                    else missing.add(k);
                }
                // an AAR's R.txt can name resources of the dependency versions it was built against
                // that the versions used here no longer have; they are left out of its R class
                if (!missing.isEmpty()) System.out.println("[AndroidBuild] note: " + l[1] + ": " + missing.size()
                        + " R.txt symbols not in the merged resources, e.g. " + missing.get(0));
                if (want.isEmpty()) continue;
                writeR(gen, l[1], want);
                libCount++;
            }
            // the app's own further R packages (its feature modules' R) get every app symbol, like the app's R
            String extra = opt(o, "extra-packages");
            if (extra != null) for (String pkg : extra.split(",")) if (!pkg.isBlank()) writeR(gen, pkg.trim(), new ArrayList<>(lines.values()));
            System.out.println("[AndroidBuild] R for " + appPackage + " and " + libCount + " library packages");
            // compile the R classes right away (into the module's classes dir): kotlinc and javac then read
            // ~50 small class files instead of parsing MBs of R.java sources on every build
            String rClasses = opt(o, "r-classes");
            if (rClasses != null) {
                List<String> sources;
                try (Stream<Path> s = Files.walk(gen)) {
                    sources = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).toList();
                }
                Files.createDirectories(Path.of(rClasses));
                List<String> args = new ArrayList<>(List.of("-d", rClasses, "-encoding", "UTF-8", "-proc:none",
                        "-implicit:none", "-nowarn", "-g:none"));
                args.addAll(sources);
                var javac = javax.tools.ToolProvider.getSystemJavaCompiler();
                if (javac == null) throw new IOException("no system Java compiler: run this with a JDK");
                if (javac.run(null, null, null, args.toArray(String[]::new)) != 0) throw new IOException("javac failed on R classes");
            }
            String testConfig = opt(o, "test-config");
            if (testConfig != null) {
                Path p = Path.of(testConfig, "com/android/tools/test_config.properties");
                Files.createDirectories(p.getParent());
                Properties props = new Properties();
                props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
                props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
                props.setProperty("android_merged_assets", mergedAssets.toAbsolutePath().toString());
                props.setProperty("android_custom_package", appPackage);
                try (Writer w = Files.newBufferedWriter(p)) { props.store(w, "written by AndroidBuild.java for Robolectric"); }
            }
        }

        /** R.java with static final fields (library bytecode reads them with getstatic, so any values work). */
        static void writeR(Path gen, String pkg, List<String> rtxtLines) throws IOException {
            Map<String, List<String>> byType = new TreeMap<>();
            for (String line : rtxtLines) {
                String[] f = line.split(" ", 4); // int|int[] type name value
                String decl = f[0].equals("int[]")
                        ? "public static final int[] " + f[2] + " = " + f[3] + ";"
                        : "public static final int " + f[2] + " = " + f[3] + ";";
                byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
            }
            StringBuilder sb = new StringBuilder("/* generated by AndroidBuild.java from R.txt */\npackage " + pkg + ";\n\npublic final class R {\n");
            for (var e : byType.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n");
                for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb);
        }
    }
}
