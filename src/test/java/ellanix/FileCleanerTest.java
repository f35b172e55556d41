package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class FileCleanerTest {

    @After
    public void reset() {
        FileCleaner.setCancelled(null);
        FileCleaner.setCleanListener(null);
    }

    @Test
    public void cleanFileDeletesAFolderAndReportsEachFile() throws Exception {
        File dir = Files.createTempDirectory("junk").toFile();
        Files.write(new File(dir, "a.log").toPath(), new byte[100]);
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/b.tmp").toPath(), new byte[50]);
        final long[] reported = new long[1];
        FileCleaner.setCleanListener(new CleanProgressListener() {
            public void onCleanProgress(int progress, String cleanPath, long cleanedSize, int cleanType) {
                reported[0] += cleanedSize;
            }
        });
        assertEquals(150L, FileCleaner.cleanFile(dir));
        assertEquals(150L, reported[0]);
        assertFalse(dir.exists());
    }

    @Test
    public void outdatedCleanKeepsRecentFilesAndCancelStops() throws Exception {
        File dir = Files.createTempDirectory("old").toFile();
        File old = new File(dir, "old.dat");
        File fresh = new File(dir, "fresh.dat");
        Files.write(old.toPath(), new byte[10]);
        Files.write(fresh.toPath(), new byte[20]);
        old.setLastModified(System.currentTimeMillis() - 10 * 86400000L);
        assertEquals(10L, FileCleaner.cleanOutdatedFiles(dir, 7));
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        FileCleaner.setCancelled(true);
        assertEquals(0L, FileCleaner.cleanFile(dir));
        assertTrue(fresh.exists());
    }
}
