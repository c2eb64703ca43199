// Build step (run by exec-maven-plugin in generate-sources): puts the AARs' classes on the class path,
// runs Debian's aapt once for R and the resource package, and writes Robolectric's test_config.properties.
// Args: project dir, folder for the generated R sources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class PrepareAndroid {
    /**
     * Framework resource package passed to aapt with -I, so the app and library resources can
     * refer to platform resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Used to find the generated Manifest.java that is deleted, and written into the properties
     * file as Robolectric's custom package.
     */
    static final String APP_PACKAGE = "com.evdevan.jingyingbang";

    public static void main(String[] args) throws Exception {
        // Both arguments are made absolute, so the paths written into test_config.properties do
        // not depend on the working directory.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path gen = Paths.get(args[1]).toAbsolutePath();
        Path target = base.resolve("target");
        // Compile-scope AARs as one path-separator-joined line; their classes go to target/classes
        // and their resources under target/aar.
        List<String> compile = read(target.resolve("aar-compile.txt"));
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String aar : compile) {
            unpack(Paths.get(aar), target.resolve("classes"), target.resolve("aar"), resDirs, packages);
        }
        // Test-scope AARs not already unpacked for compile only add classes to
        // target/test-classes; the null arguments skip their res/ and manifest.
        for (String aar : read(target.resolve("aar-test.txt"))) {
            if (!compile.contains(aar)) {
                unpack(Paths.get(aar), target.resolve("test-classes"), null, null, null);
            }
        }
        Files.createDirectories(gen);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m writes R.java into package folders under -J, -F writes the resource package,
        // --auto-add-overlay lets later -S folders add new resources, and --extra-packages asks
        // for an R class for each library package found by unpack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", apk.toString(), "--extra-packages", String.join(":", packages),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit code stops the build before the properties file is written.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // BuildConfig and Manifest of the app package are hand-written
        Files.deleteIfExists(gen.resolve(APP_PACKAGE.replace('.', '/') + "/Manifest.java"));
        // Robolectric looks this file up on the test class path to find the manifest, the resource
        // package and the R package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_custom_package=" + APP_PACKAGE));
    }

    static List<String> read(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // Trimming drops the trailing newline and empty pieces are skipped, so an empty file gives
        // an empty list; on Linux "a.aar:b.aar" gives [a.aar, b.aar].
        for (String s : new String(Files.readAllBytes(file)).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    /** Copies classes.jar and libs/*.jar into classesDir; extracts res/ into resRoot and notes the package. */
    static void unpack(Path aar, Path classesDir, Path resRoot, List<String> resDirs, List<String> packages)
            throws IOException {
        // For example foo-1.0.aar maps to target/aar/foo-1.0; a null resRoot turns off resource
        // and manifest handling.
        Path resDir = resRoot == null ? null : resRoot.resolve(aar.getFileName().toString().replace(".aar", ""));
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // Every jar is expanded into the same folder, so a later AAR overwrites classes
                // that have the same path.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzip(zip.getInputStream(e), classesDir);
                } else if (resDir != null && name.startsWith("res/")) {
                    hasRes = true;
                    copy(zip.getInputStream(e), resDir.resolve(name));
                } else if (resDir != null && name.equals("AndroidManifest.xml")) {
                    String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                    // The first package attribute is kept only if the AAR has a res/ file, so aapt
                    // gets no R package for libraries without resources.
                    if (m.find() && hasResources(zip)) packages.add(m.group(1));
                }
            }
        }
        // Entries kept their res/... paths, so the folder aapt needs is resDir/res.
        if (hasRes) resDirs.add(resDir.resolve("res").toString());
    }

    static boolean hasResources(ZipFile zip) {
        return zip.stream().anyMatch(e -> !e.isDirectory() && e.getName().startsWith("res/"));
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                // META-INF/ entries are skipped so jar manifests and signature files do not land
                // among the classes.
                if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(jar, dir.resolve(e.getName()));
            }
        }
    }

    static void copy(InputStream in, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, in.readAllBytes());
    }
}
