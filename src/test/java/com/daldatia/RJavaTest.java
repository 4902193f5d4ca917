/*
 * Compares the committed R.java with the generated one after normalising both. norm removes all
 * comments and whitespace, then breaks the text after every ';', '{' and '}', so a failing
 * assertion shows the difference line by line.
 */
package com.daldatia;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

/** The committed R.java must equal the one aapt generates into target/generated-r (comments and whitespace ignored). */
public class RJavaTest {
    static String norm(String path) throws Exception {
        // Block comments go first: the match is non-greedy and (?s) lets it cross lines. Line
        // comments go before whitespace is collapsed, while each one still ends at its newline.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)
                .replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "").replaceAll("\\s+", "")
                .replaceAll("([;{}])", "$1\n");
    }

    @Test
    public void committedRJavaEqualsAaptOutput() throws Exception {
        assertEquals(norm("target/generated-r/com/daldatia/R.java"), norm("src/main/java/com/daldatia/R.java"));
    }
}
