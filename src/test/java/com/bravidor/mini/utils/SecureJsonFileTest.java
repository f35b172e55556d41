package com.bravidor.mini.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The VPN proxy's rule file: AES-encrypted JSON, with plain JSON still readable. */
public class SecureJsonFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void savedFileIsEncryptedAndLoadsBack() throws Exception {
        String path = new File(dir.getRoot(), "rules.json").getPath();
        SecureJsonFile.save(path, new JSONObject().put("host", "example.com").put("ttl", 60));

        String raw = new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
        assertFalse(raw.contains("example.com"));
        JSONObject loaded = SecureJsonFile.load(path);
        assertEquals("example.com", loaded.getString("host"));
        assertEquals(60, loaded.getInt("ttl"));
    }

    @Test
    public void plainJsonIsReadAsIsAndAMissingFileGivesNull() throws Exception {
        File plain = dir.newFile("old.json");
        FileOutputStream out = new FileOutputStream(plain);
        out.write("{\"host\":\"legacy.org\"}".getBytes("UTF-8"));
        out.close();

        assertEquals("legacy.org", SecureJsonFile.load(plain.getPath()).getString("host"));
        assertNull(SecureJsonFile.load(new File(dir.getRoot(), "absent.json").getPath()));
    }
}
