/*
 * Copies the app's res into WORK_DIR/res, runs aapt package on that copy plus each folder of
 * res-dirs.txt, and adds commonlib, imagepicker and the packages of packages.txt as extra R
 * packages. It then patches every R.java under GEN_DIR and rewrites AP_OUT. The binary patch walks
 * chunk headers: table finds package 0x7f, pkg exchanges the type names and type ids, and
 * typeChunk and xml reach each Res_value, where swap decides the new id. Swapping twice restores
 * an id, so each patch runs exactly once after aapt.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step: runs Debian's aapt (v1) on the app's res and every AAR's res, writing R.java for the app, commonlib,
 * each library package and the image-picker stand-in (whose R the code imports), and resources.ap_.
 * aapt v1 insists that attr is type 0x01, while the recorded ids (values/public.xml) give anim 0x01 and attr 0x04.
 * So aapt runs on a copy of public.xml with the two type ids exchanged, and the ids are exchanged back afterwards in
 * the generated R.java files, in resources.arsc and in every compiled XML of the package.
 * Usage: java Aapt.java MANIFEST APP_RES AARS_DIR FRAMEWORK_APK GEN_DIR WORK_DIR AP_OUT
 */
public class Aapt {
    /**
     * High halves of ids: package 0x7f with type 0x01 or 0x04.
     */
    static final int A = 0x7f01, B = 0x7f04;

    public static void main(String[] args) throws Exception {
        Path manifest = Paths.get(args[0]), appRes = Paths.get(args[1]), aars = Paths.get(args[2]);
        String framework = args[3];
        Path gen = Paths.get(args[4]), work = Paths.get(args[5]), ap = Paths.get(args[6]);
        Path res = work.resolve("res");
        // Removing the old copy first keeps files deleted from APP_RES out of the package, and the
        // edited public.xml is only ever this copy.
        deleteTree(res);
        copyTree(appRes, res);
        Path pub = res.resolve("values/public.xml");
        String p = new String(Files.readAllBytes(pub), "UTF-8");
        // The placeholder makes the exchange three passes, because two direct replacements would
        // leave every id at 0x7f01. E.g. id="0x7f010003" becomes 0x7f040003 and id="0x7f040003"
        // becomes 0x7f010003.
        p = p.replace("id=\"0x7f01", "id=\"0xSWAP").replace("id=\"0x7f04", "id=\"0x7f01").replace("id=\"0xSWAP", "id=\"0x7f04");
        Files.write(pub, p.getBytes("UTF-8"));
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(ap.getParent());
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", res.toString()));
        for (String dir : new String(Files.readAllBytes(aars.resolve("res-dirs.txt")), "UTF-8").split("\n")) {
            // One -S per non-blank line; trimming drops a trailing \r.
            if (!dir.trim().isEmpty()) { cmd.add("-S"); cmd.add(dir.trim()); }
        }
        Path assets = appRes.resolveSibling("assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        String pkgs = new String(Files.readAllBytes(aars.resolve("packages.txt")), "UTF-8").trim();
        cmd.addAll(Arrays.asList("-I", framework, "-J", gen.toString(), "--extra-packages",
                "com.telriro.commonlib:com.lzy.imagepicker" + (pkgs.isEmpty() ? "" : ":" + pkgs), "-F", ap.toString()));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before anything is patched.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
        try (java.util.stream.Stream<Path> s = Files.walk(gen)) {
            for (Path r : (Iterable<Path>) s.filter(x -> x.getFileName().toString().equals("R.java"))::iterator) {
                String t = new String(Files.readAllBytes(r), "UTF-8");
                // The same three-pass exchange over any 0x7f01 or 0x7f04 text, so aapt's
                // 0x7f010012 becomes 0x7f040012.
                t = t.replace("0x7f01", "0xSWAP").replace("0x7f04", "0x7f01").replace("0xSWAP", "0x7f04");
                Files.write(r, t.getBytes("UTF-8"));
            }
        }
        rewriteApk(ap);
    }

    /**
     * Keeps the entry index and exchanges only the type: 0x7f010005 becomes 0x7f040005 and back,
     * while 0x01010000 or 0x7f020001 pass unchanged.
     */
    static int swap(int v) {
        int hi = v >>> 16;
        if (hi == A) return (B << 16) | (v & 0xffff);
        if (hi == B) return (A << 16) | (v & 0xffff);
        return v;
    }

    /**
     * Res_value types that hold an id: reference, attribute and their dynamic forms. Colors or
     * integers are left alone.
     */
    static boolean isRef(int dataType) {
        return dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8;
    }

    /**
     * The .tmp archive replaces AP_OUT only after both zip streams have closed, so an exception
     * leaves AP_OUT as aapt wrote it.
     */
    static void rewriteApk(Path ap) throws IOException {
        Path tmp = ap.resolveSibling(ap.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(ap.toFile());
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp.toFile()))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = readAll(in.getInputStream(e));
                // ByteBuffer.wrap shares the array, so table and xml patch data in place. A
                // compiled XML starts with chunk type 0x0003 in little-endian, which the first two
                // bytes test; text .xml entries pass unchanged.
                if (e.getName().equals("resources.arsc")) table(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0)
                    xml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                ZipEntry o = new ZipEntry(e.getName());
                // A STORED entry needs its size, compressed size and CRC set before putNextEntry.
                // Other entries get the default method, deflate.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, ap, StandardCopyOption.REPLACE_EXISTING);
    }

    static void table(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
        // Each chunk's size at +4 leads to the next chunk; only package chunks (0x0200) are
        // entered.
        for (int pos = headerSize; pos < size; pos += b.getInt(pos + 4)) {
            if ((b.getShort(pos) & 0xffff) == 0x0200) pkg(b, pos);
        }
    }

    static void pkg(ByteBuffer b, int start) {
        int headerSize = b.getShort(start + 2) & 0xffff, size = b.getInt(start + 4);
        if (b.getInt(start + 8) != 0x7f) return;
        // The type string pool's offset is relative to this chunk and follows the id and the
        // 256-byte package name.
        int typeStrings = start + b.getInt(start + 8 + 4 + 256);
        // type names: index = id - 1, so exchange the offsets of entries 0 and 3
        int count = b.getInt(typeStrings + 8);
        if (count > 3) {
            // String offsets start 28 bytes into the pool chunk, 4 bytes each, so entry 3 is at
            // +40. With no fourth type, the names stay as they are.
            int o0 = b.getInt(typeStrings + 28), o3 = b.getInt(typeStrings + 28 + 12);
            b.putInt(typeStrings + 28, o3);
            b.putInt(typeStrings + 28 + 12, o0);
        }
        for (int pos = start + headerSize; pos < start + size; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff;
            // Type-spec (0x0202) and type (0x0201) chunks both keep their type id in the byte at
            // +8.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == 1) b.put(pos + 8, (byte) 4);
                else if (id == 4) b.put(pos + 8, (byte) 1);
            }
            if (type == 0x0201) typeChunk(b, pos);
        }
    }

    static void typeChunk(ByteBuffer b, int pos) {
        int headerSize = b.getShort(pos + 2) & 0xffff;
        int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
        for (int i = 0; i < entryCount; i++) {
            // One offset per entry follows the header, relative to entriesStart; -1 marks no entry
            // in this configuration.
            int off = b.getInt(pos + headerSize + 4 * i);
            if (off == -1) continue;
            int e = pos + entriesStart + off;
            int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            // Flag 1 marks a map entry. Its parent id at +8 and each item's name, an attribute id,
            // are swapped, and each item is 12 bytes: a name, then a Res_value. A plain entry has
            // one Res_value right after its header.
            if ((flags & 1) != 0) {
                b.putInt(e + 8, swap(b.getInt(e + 8)));
                int n = b.getInt(e + 12);
                for (int m = 0, map = e + esize; m < n; m++, map += 12) {
                    b.putInt(map, swap(b.getInt(map)));
                    value(b, map + 4);
                }
            } else {
                value(b, e + esize);
            }
        }
    }

    static void value(ByteBuffer b, int v) {
        // A Res_value keeps its data type at +3 and its data at +4.
        if (isRef(b.get(v + 3) & 0xff)) b.putInt(v + 4, swap(b.getInt(v + 4)));
    }

    static void xml(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
        for (int pos = headerSize; pos < size; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, cs = b.getInt(pos + 4);
            // The resource map holds one attribute id per attribute-name string after the header.
            if (type == 0x0180) {
                for (int i = pos + hs; i < pos + cs; i += 4) b.putInt(i, swap(b.getInt(i)));
            } else if (type == 0x0102) {
                int ext = pos + hs;
                // A start tag's attribute extension follows the node header; start, size and count
                // locate each attribute, whose typed value is 12 bytes in.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) value(b, ext + attrStart + i * attrSize + 12);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // The walk yields each folder before its contents. The relative path goes through
                // a string so it resolves in the target's file system.
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            // Reversed, the walk deletes children before their folder, so each folder is empty
            // when deleted.
            Collections.reverse(all);
            for (Path f : all) Files.delete(f);
        }
    }
}
