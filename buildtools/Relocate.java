/*
 * Reads FROM=TO mappings from the arguments, then either rewrites every .class under a folder in
 * place or copies a jar entry by entry into OUT_JAR. Class files change only in their
 * CONSTANT_Utf8 entries. Every other non-directory jar entry is read as ISO-8859-1 text, which
 * maps each byte to one char and back, so bytes that match no prefix survive unchanged.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

/**
 * Build step: rewrites class-name prefixes in every constant pool (and text file) of a jar or of a class folder.
 * - The kotlin-android-extensions compiler plugin is built against kotlin-compiler-embeddable, whose IntelliJ
 *   classes live under org.jetbrains.kotlin.com.intellij, while kotlin-maven-plugin runs the plain kotlin-compiler.
 * - SmartRefreshLayout's classes still name a few android.support classes: they get their androidx names.
 * Usage: java Relocate.java IN_JAR OUT_JAR FROM=TO...   or   java Relocate.java DIR FROM=TO...
 */
public class Relocate {
    static final List<String[]> PREFIXES = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        File first = new File(args[0]);
        // Mappings start after the folder, or after the two jar paths. Each is added in slash
        // form, as names appear in the constant pool, and in dot form, as in text files; the split
        // limit of 2 lets TO contain '='.
        for (int i = first.isDirectory() ? 1 : 2; i < args.length; i++) {
            String[] p = args[i].split("=", 2);
            PREFIXES.add(p);
            PREFIXES.add(new String[]{p[0].replace('/', '.'), p[1].replace('/', '.')});
        }
        if (first.isDirectory()) {
            try (java.util.stream.Stream<java.nio.file.Path> s = java.nio.file.Files.walk(first.toPath())) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator)
                    java.nio.file.Files.write(f, relocateClass(java.nio.file.Files.readAllBytes(f)));
            }
            return;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = readAll(in);
                if (e.getName().endsWith(".class")) data = relocateClass(data);
                else if (!e.isDirectory()) data = relocate(new String(data, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static String relocate(String s) {
        // Mappings apply in argument order, each to the previous one's output, replacing every
        // occurrence anywhere in the string.
        for (String[] p : PREFIXES) s = s.replace(p[0], p[1]);
        return s;
    }

    static byte[] relocateClass(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number, then minor and major version.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool slots are numbered 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] b = new byte[in.readUnsignedShort()];
                    in.readFully(b);
                    String s = new String(b, StandardCharsets.ISO_8859_1);
                    // ISO-8859-1 keeps the modified-UTF-8 bytes unchanged except where a prefix
                    // matches, and the length is written anew.
                    byte[] r = relocate(s).getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(r.length);
                    out.write(r);
                    break;
                }
                // Long and double take two pool slots, so the index advances twice.
                case 5: case 6: copy(in, out, 8); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: copy(in, out, 4); break;
                case 15: copy(in, out, 3); break;
                case 7: case 8: case 16: case 19: case 20: copy(in, out, 2); break;
                // An unknown tag has no known length, so nothing after it could be located.
                default: throw new IOException("constant tag " + tag);
            }
        }
        // Fields, methods and attributes refer to the pool by index, not by byte offset, so they
        // are copied as they are even when Utf8 lengths changed.
        byte[] rest = readAll(in);
        out.write(rest);
        return bytes.toByteArray();
    }

    static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        out.write(b);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }
}
