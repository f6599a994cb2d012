/*
 * Handles the AARs in sorted name order, so packages.txt and res-dirs.txt come out the same on
 * each run. Each AAR is extracted to OUT/NAME, and its classes.jar and libs jars are extracted
 * into the shared CLASSES_DIR without their manifests, a later file replacing an earlier one of
 * the same name. Each manifest's package is collected, and so is each patched res path when res
 * holds at least one file. Both lists are written at the end, colon- and newline-joined as Aapt
 * reads them.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks every AAR of a folder. Each AAR's classes.jar and libs/*.jar go into one class folder;
 * its res/ stays under OUT/NAME/res with the text fixes aapt v1 needs; the AARs' packages are listed in
 * OUT/packages.txt and their res folders in OUT/res-dirs.txt.
 * Usage: java UnpackAars.java AAR_DIR OUT_DIR CLASSES_DIR
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]), out = Paths.get(args[1]), classes = Paths.get(args[2]);
        Files.createDirectories(out);
        Files.createDirectories(classes);
        List<String> packages = new ArrayList<>(), resDirs = new ArrayList<>();
        File[] aars = in.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(aars);
        for (File aar : aars) {
            // Only a trailing .aar is cut: foo-1.0.aar gives OUT/foo-1.0.
            Path dir = out.resolve(aar.getName().replaceAll("\\.aar$", ""));
            unzip(new FileInputStream(aar), dir, null);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, "META-INF/MANIFEST.MF");
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path p : s) unzip(Files.newInputStream(p), classes, "META-INF/MANIFEST.MF");
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package attribute in the manifest text is taken; with none, the AAR
                // adds no package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixRes(res);
                // Absolute, so aapt finds it whatever its working folder.
                resDirs.add(res.toAbsolutePath().toString());
            }
        }
        Files.write(out.resolve("packages.txt"), String.join(":", packages).getBytes("UTF-8"));
        Files.write(out.resolve("res-dirs.txt"), String.join("\n", resDirs).getBytes("UTF-8"));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** The three fixes for resources written for aapt2. */
    static void fixRes(Path res) throws IOException {
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> s = Files.walk(res)) {
            // All paths are gathered and the walk closed before any file is rewritten.
            s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
        }
        for (Path p : files) {
            String t = read(p), o = t;
            String folder = p.getParent().getFileName().toString();
            // Decided by the parent folder, so values-v21 and the like count too. There, <id
            // name="x"/> becomes <item type="id" name="x"/>, and format is dropped from <attr>
            // tags naming an android: attribute, in either attribute order. Elsewhere, every "@id/
            // becomes "@+id/.
            if (folder.startsWith("values")) {
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                t = t.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            } else {
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten.
            if (!t.equals(o)) Files.write(p, t.getBytes("UTF-8"));
        }
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), "UTF-8");
    }

    static void unzip(InputStream raw, Path dest, String skip) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(raw))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // A null skip matches no entry.
                if (e.getName().equals(skip)) continue;
                Path target = dest.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parents are made for each file, since an archive need not list its folders;
                    // Files.copy stops at the end of the current entry.
                    Files.createDirectories(target.getParent());
                    Files.copy(z, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
