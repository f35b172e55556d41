package ellanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.optimizer.stub.ApkEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The toolbox download: ConfigManager queues a task in the download provider, which fetches the
 * APK from the stand-in server while DownloadManager's observer reports to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadProviderTest {
    private static ApkEndpoints apks;
    private static final byte[] APK = new byte[200000];
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        apks = ApkEndpoints.register(StubServer.start());
        new Random(7).nextBytes(APK);
    }

    @Before
    public void setUp() throws Exception {
        Field f = DownloadManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    static class Result implements DownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        String path;
        boolean success;
        int state;
        int code;
        long progress;

        public void onStateChanged(int state) {}
        public void onUpdate(String filePath, long downloadedSize, long totalSize, int state) {}
        public void onProgress(long downloadedSize, long totalSize, int state) {
            progress = downloadedSize;
        }
        public void onFinished(String filePath, boolean success, int state, String url, int resultCode) {
            path = filePath;
            this.success = success;
            this.state = state;
            code = resultCode;
            done.countDown();
        }
    }

    private DownloadInfo info(String pkg, String url, String checksum) {
        DownloadInfo info = new DownloadInfo();
        info.project = "toolbox";
        info.pkgName = pkg;
        info.appName = "App";
        info.apkUrl = url;
        info.apkChecksum = checksum;
        info.savePath = new File(context.getFilesDir(), "apk").getPath();
        return info;
    }

    private Result fetch(DownloadInfo info) throws Exception {
        Result result = new Result();
        ConfigManager.fetch(context, info, result);
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void downloadsApkAndReportsProgressAndFile() throws Exception {
        Result r = fetch(info("a.b.c", apks.put("abc.apk", APK), md5(APK)));
        assertTrue(r.success);
        assertEquals(6, r.state);
        assertTrue(r.path.endsWith("apk/a.b.c.apk"));
        assertArrayEquals(APK, Files.readAllBytes(new File(r.path).toPath()));
        DownloadInfoOut task = ConfigManager.getDownloadManager(context).getTask("toolbox", "a.b.c");
        assertEquals(APK.length, task.apkSize);
        assertEquals(APK.length, task.downloadedSize);

        ConfigManager.getDownloadManager(context).removeTask("toolbox", "a.b.c");
        assertNull(ConfigManager.getDownloadManager(context).getTask("toolbox", "a.b.c"));
        assertFalse(new File(r.path).exists());
    }

    @Test
    public void missingFileOrWrongChecksumFails() throws Exception {
        Result missing = fetch(info("x.y", apks.put("xy.apk", null), null));
        assertFalse(missing.success);
        assertEquals(3, missing.state);
        assertEquals(404, missing.code);

        Result bad = fetch(info("p.q", apks.put("pq.apk", APK), md5(new byte[1])));
        assertFalse(bad.success);
        assertEquals(3, bad.state);
        assertFalse(new File(bad.path).exists());
        assertEquals(3, ConfigManager.getDownloadManager(context).getTask("toolbox", "p.q").state);
    }

    @Test
    public void aDownloadRemovedWhileQueuedLeavesNoPartialFile() throws Exception {
        DownloadManager downloads = ConfigManager.getDownloadManager(context);
        downloads.setMaxTask(1);
        ConfigManager.fetch(context, info("f.g", apks.put("fg.apk", APK), null), null);
        ConfigManager.fetch(context, info("q.r", apks.put("qr.apk", APK), null), null);
        // One download at a time, so the next one ends after the removed one's turn.
        Result next = new Result();
        ConfigManager.fetch(context, info("s.t", apks.put("st.apk", APK), null), next);
        downloads.removeTask("toolbox", "q.r");
        assertTrue(next.done.await(20, TimeUnit.SECONDS));
        assertTrue(next.success);
        assertFalse(new File(new File(next.path).getParent(), "q.r.apk.tmp").exists());
    }
}
