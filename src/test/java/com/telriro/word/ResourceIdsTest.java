/*
 * Checks that the resource ids written into the R$*.java source files of the word and commonlib
 * packages match the compiled R classes and, for every type except styleable, the resource table.
 * It reads each file as text and matches int constants and int array constants with two regexes.
 * Each value is compared by reflection with the field of the same name in
 * com.telriro.<pkg>.R$<type>, and each comparison is counted. The final count fixes how many
 * entries are recorded, so adding or removing one changes the expected total.
 */
package com.telriro.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ids recorded in the R$*.java files (raw numbers in the code rely on them) are the ones the build makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    /**
     * Matches "int name = value;" where the value is hex with a 0x prefix or decimal. Group 2
     * keeps the prefix so the radix can be chosen later.
     */
    private static final Pattern CONSTANT = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
    /**
     * Group 2 is the text between the braces, a comma-separated list of decimal ints.
     */
    private static final Pattern ARRAY = Pattern.compile("int\\[\\] (\\w+) = \\{([^}]*)\\};");

    @Test
    public void recordedIdsMatchGeneratedRAndResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (String pkg : new String[]{"word", "commonlib"}) {
            // Only files whose names start with R$ are read, one per resource type.
            File[] records = new File("../src/main/java/com/telriro/" + pkg).listFiles((d, n) -> n.startsWith("R$"));
            for (File record : records) {
                // Strips the two-character R$ prefix and the five-character .java suffix, so
                // R$id.java gives the type id.
                String type = record.getName().substring(2, record.getName().length() - 5);
                Class<?> r = Class.forName("com.telriro." + pkg + ".R$" + type);
                String src = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
                Matcher m = CONSTANT.matcher(src);
                while (m.find()) {
                    // The value is parsed as a long and then cast, so hex ids above 0x7fffffff
                    // still fit. For example, 0xffffffff becomes -1.
                    int recorded = (int) Long.parseLong(m.group(2).replace("0x", ""), m.group(2).startsWith("0x") ? 16 : 10);
                    assertEquals(type + "." + m.group(1), recorded, r.getField(m.group(1)).getInt(null));
                    // styleable ints are attribute indexes rather than resource ids, so they are
                    // not looked up in the resource table.
                    if (!type.equals("styleable")) {
                        assertEquals(m.group(1), res.getResourceEntryName(recorded));
                        assertEquals(type, res.getResourceTypeName(recorded));
                    }
                    checked++;
                }
                Matcher a = ARRAY.matcher(src);
                while (a.find()) {
                    String[] parts = a.group(2).split(",");
                    int[] recorded = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) recorded[i] = Integer.parseInt(parts[i].trim());
                    assertArrayEquals(a.group(1), recorded, (int[]) r.getField(a.group(1)).get(null));
                    checked++;
                }
            }
        }
        // 2039 is the total number of constants and arrays checked across both packages.
        assertEquals(2039, checked);
    }
}
