// Build helper run by exec-maven-plugin (`java tools/AndroidBuild.java <basedir>`): Maven cannot use AARs
// or run aapt, so this unpacks the AARs listed by dependency:build-classpath onto the class paths, packages
// the app's and the libraries' resources with Debian's aapt for Robolectric, checks the packaged app ids
// against the committed R.java, and relinks the Compose compiler plugin for the unshaded kotlinc.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * base is the project directory from the first argument, made absolute, and target is its
     * target directory; main sets both before anything else runs, and every other method resolves
     * its paths against them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Each list keeps only the .aar entries of its classpath file; test then loses every AAR
        // also on the compile list, so a library on both is unpacked once, into classes, and
        // handed to aapt once.
        List<Path> compile = list(target.resolve("aar-compile.txt"));
        List<Path> test = new ArrayList<>(list(target.resolve("aar-test.txt")));
        test.removeAll(compile);
        // The empty stamp file makes unpacking happen once per clean target: later runs skip it,
        // since unjar appends to existing service files and a second pass would add their lines
        // again.
        Path stamp = target.resolve("aars/.unpacked");
        if (!Files.exists(stamp)) {
            for (Path aar : compile) unpack(aar, target.resolve("classes"));
            for (Path aar : test) unpack(aar, target.resolve("test-classes"));
            // The stamp is written only after every AAR has unpacked, so a run that throws part
            // way unpacks everything again next time.
            Files.createDirectories(stamp.getParent());
            Files.writeString(stamp, "");
        }
        // aapt and the relink run on every build; the relink returns early when its output is
        // already newer than its input.
        aapt(compile, test);
        relinkComposePlugin();
    }

    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        // trim drops the trailing newline of the classpath line; plain jars are skipped, and an
        // empty file gives one empty entry, which is not an .aar, so the list is empty.
        for (String p : Files.readString(file).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    /** Classes (classes.jar and libs/*.jar) go to classesDir; res and manifest to target/aars/<name>. */
    static void unpack(Path aar, Path classesDir) throws IOException {
        // Only a final .aar is stripped, e.g. foo.aar gives aars/foo; aapt finds the directory
        // again by the same rule.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path aarDir = target.resolve("aars").resolve(name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Any other entry, such as assets or native libraries, is not copied anywhere.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classesDir); }
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml")) {
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML under a values directory, e.g. res/values-v21/values-v21.xml, goes
                    // through fixValues; layouts and drawables are written unchanged.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) data = fixValues(data);
                    Path out = aarDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
        }
    }

    /** aapt 1 lacks aapt2's <id name=".."/> shorthand and the API 31 android:lStar attribute. */
    static byte[] fixValues(byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8);
        // Only the self-closing form is matched, with optional whitespace before />, e.g. <id
        // name="foo"/> becomes <item type="id" name="foo"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // The declaration is dropped outright rather than rewritten.
        s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Several jars unpack into one directory, so module descriptors, manifests, signature
            // files and multi-release trees are left out instead of colliding.
            if (e.isDirectory() || n.equals("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")
                    || n.startsWith("META-INF/versions/")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // On a ZipInputStream this reads only the current entry.
            byte[] data = zin.readAllBytes();
            // Service files are merged by appending after a newline, so providers from every jar
            // stay listed; any other existing file is overwritten, the last jar winning.
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                Files.write(out, ("\n" + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.APPEND);
            } else {
                Files.write(out, data);
            }
        }
    }

    static void aapt(List<Path> compile, List<Path> test) throws Exception {
        Path gen = target.resolve("generated-sources/aapt");
        // Clearing the directory removes R sources of packages no longer on the classpath.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-A", base.resolve("src/main/assets").toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // The TreeSet keeps names unique and sorted, so two AARs sharing a package give one extra
        // package and the argument is the same from run to run.
        Set<String> packages = new TreeSet<>();
        List<Path> all = new ArrayList<>(compile);
        all.addAll(test);
        for (Path aar : all) {
            Path dir = target.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Path manifest = dir.resolve("AndroidManifest.xml");
            // AARs lacking a res directory or a manifest add neither a package nor a resource
            // directory.
            if (!Files.isDirectory(dir.resolve("res")) || !Files.exists(manifest)) continue;
            // The first package="..." attribute is taken by regex, not by an XML parser.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) packages.add(m.group(1));
            cmd.add("-S");
            cmd.add(dir.resolve("res").toString());
        }
        packages.remove("com.quaririo.fleet");
        cmd.add("--extra-packages");
        // With no library packages the argument is an empty string.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to the Maven log; a nonzero exit stops the build before any ids are
        // compared.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The committed R.java stays the app's only R: its ids must be the packaged ones.
        Path generated = gen.resolve("com/quaririo/fleet/R.java");
        // Only names in the committed R are checked: the packaged R may have extra ones, and a
        // committed name it lacks is reported as packaged null.
        Map<String, Long> packaged = ids(Files.readString(generated));
        Map<String, Long> committed = ids(Files.readString(base.resolve("src/main/java/com/quaririo/fleet/R.java")));
        List<String> diff = new ArrayList<>();
        committed.forEach((k, v) -> { if (!v.equals(packaged.get(k))) diff.add(k + " committed " + v + " packaged " + packaged.get(k)); });
        if (!diff.isEmpty()) throw new IllegalStateException("resource ids differ from R.java:\n" + String.join("\n", diff));
        // The generated app R is deleted so only the committed one is compiled; the libraries'
        // generated R classes stay.
        Files.delete(generated);
    }

    /**
     * cls is the last class header seen, and each later int field is keyed class.field, e.g.
     * app_name = 0x7f0b0001 inside class string gives string.app_name mapped to 2131427329; int[]
     * arrays never match, and styleable fields are skipped.
     */
    static Map<String, Long> ids(String java) {
        Map<String, Long> out = new HashMap<>();
        String cls = null;
        for (String line : java.split("\n")) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) cls = c.group(1);
            Matcher f = Pattern.compile("static int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            if (f.find() && !"styleable".equals(cls))
                out.put(cls + "." + f.group(1), Long.decode(f.group(2)));
        }
        return out;
    }

    /** The embeddable plugin expects kotlinc's shaded IntelliJ packages; kotlin-maven-plugin runs the unshaded compiler. */
    static void relinkComposePlugin() throws IOException {
        Path dir = target.resolve("plugins");
        Path out = dir.resolve("compose-compiler.jar");
        Path in;
        try (var s = Files.list(dir)) {
            in = s.filter(f -> f.getFileName().toString().startsWith("kotlin-compose-compiler-plugin-embeddable")).findFirst().orElseThrow();
        }
        // The rewrite is skipped only when the output is strictly newer than the plugin jar.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) return;
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) data = relink(data);
                // A fresh entry carries only the name, so size and CRC are computed for the
                // rewritten bytes, whose length changes.
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
    }

    /** Rewrites the class file's UTF-8 constants; every other constant is copied as it is. */
    static byte[] relink(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The two ints copy the magic number and the minor and major versions.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a modified UTF-8 constant; writeUTF writes the new length, and both the
                // slash form of descriptors and the dotted form of strings are replaced.
                case 1 -> out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij", "com/intellij")
                        .replace("org.jetbrains.kotlin.com.intellij", "com.intellij"));
                // These tags hold one two-byte index; tag 15 holds a kind byte and an index.
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and double constants take two pool slots, so the next index is skipped.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                default -> throw new IOException("constant tag " + tag);
            }
        }
        // The rest of the file refers to the pool only by index, and count and order are kept, so
        // it is copied unchanged.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse path order puts children before parents, so each directory is empty when it
            // is deleted.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
