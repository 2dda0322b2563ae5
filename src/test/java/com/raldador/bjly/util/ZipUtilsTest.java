package com.raldador.bjly.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A14: a downloaded game zip unpacks into its folder with index.html at the top. */
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipFileWritesEveryEntryUnderTheOutputDir() throws Exception {
        File zip = new File(tmp.getRoot(), "12_v3.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>game</html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("js/"));
            out.putNextEntry(new ZipEntry("js/main.js"));
            out.write("run();".getBytes(StandardCharsets.UTF_8));
        }
        String outputDir = zip.getPath().replace(".zip", "");

        ZipUtils.unZipFile(outputDir, zip.getPath());

        assertEquals("<html>game</html>", new String(Files.readAllBytes(new File(outputDir, "index.html").toPath()), StandardCharsets.UTF_8));
        assertEquals("run();", new String(Files.readAllBytes(new File(outputDir, "js/main.js").toPath()), StandardCharsets.UTF_8));
    }
}
