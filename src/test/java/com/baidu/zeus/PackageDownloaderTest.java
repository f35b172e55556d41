package com.baidu.zeus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.baidu.zeus.model.DownloadResult;
import com.baidu.zeus.net.HttpDownloader;
import com.baidu.zeus.service.ExcuteService;
import com.baidu.zeus.utils.CommonConst;
import com.baidu.zeus.utils.DownloadPlan;
import com.daldato.optimizer.stub.StubServer;
import com.daldato.optimizer.stub.ZeusEndpoints;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageDownloaderTest {
    private static StubServer server;
    private ZeusEndpoints endpoints;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        ellanix.AppStartSettles.settle();
        endpoints = ZeusEndpoints.register(server);
        app = RuntimeEnvironment.getApplication();
        for (String name : new String[] { "instance" }) {
            Field f = ResultDatabase.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field receiver = PackageDownloader.class.getDeclaredField("networkReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
    }

    @Test
    public void planFilesAreDownloadedUnpackedAndCheckedByMd5() throws Exception {
        endpoints.addPlanned(7, "seven".getBytes("UTF-8"));
        endpoints.addPlanned(8, "eight".getBytes("UTF-8"));
        PackageDownloader downloader = new PackageDownloader(app);
        DownloadResult result = new DownloadResult();
        DownloadPlan plan = downloader.fetchInfo("data", 1, result);
        assertEquals(2, plan.entries.size());

        assertEquals(2, downloader.downloadRFiles(plan, false, result));
        File tmp = new File(CommonConst.getBaseFilePath(app), ".tmp");
        assertEquals("seven", new String(Files.readAllBytes(new File(tmp, "7").toPath()), "UTF-8"));

        // A kept file with the right MD5 is not fetched again; a changed one is.
        Files.write(new File(tmp, "8").toPath(), "changed".getBytes("UTF-8"));
        int requests = endpoints.dataRequests;
        assertEquals(2, downloader.downloadRFiles(plan, false, result));
        assertEquals(requests + 1, endpoints.dataRequests);
        assertEquals(4, result.flags & 4);

        plan.entries.get(0).md5 = "0123";
        assertEquals(1, downloader.downloadRFiles(plan, false, result));
        assertEquals("downLoadRFile md5 fail", downloader.errorMessage);
    }

    @Test
    public void dependencyAndSignaturePackagesAreUnpackedOnceAndFailuresCoded() throws Exception {
        endpoints.addPackage("1", ZeusEndpoints.zip("dep.jar", "dependency".getBytes("UTF-8")));
        endpoints.addPackage("2", ZeusEndpoints.zip("sig.dat", "signature".getBytes("UTF-8")));
        PackageDownloader downloader = new PackageDownloader(app);
        DownloadResult result = new DownloadResult();
        assertTrue(downloader.downloadDependency(0, 1, result));
        assertTrue(downloader.downloadSignature(2, result));
        String base = CommonConst.getBaseFilePath(app);
        assertEquals("dependency", new String(Files.readAllBytes(new File(base, "dep/dep.jar").toPath()), "UTF-8"));
        assertEquals("signature", new String(Files.readAllBytes(new File(base, "sig/sig.dat").toPath()), "UTF-8"));
        assertEquals(0, result.flags & 3);

        int requests = endpoints.dataRequests;
        assertTrue(downloader.downloadDependency(0, 1, result));
        assertEquals(requests, endpoints.dataRequests);
        assertEquals(1, result.flags & 1);

        // No package for that id: the server's 404 and -12002.
        DownloadResult missing = new DownloadResult();
        assertFalse(downloader.downloadDependency(5, 3, missing));
        assertEquals(404, missing.errorCode);
        assertEquals(-12002, missing.resultCode);
    }

    @Test
    public void downloadGoesOnFromAPartFile() throws Exception {
        byte[] content = new byte[20000];
        new java.util.Random(1).nextBytes(content);
        byte[] bytes = ZeusEndpoints.zip("x", content);
        endpoints.addPackage("9", bytes);
        File out = File.createTempFile("part", ".out");
        Files.write(out.toPath(), java.util.Arrays.copyOf(bytes, 1000));
        assertTrue(new HttpDownloader(app).downloadFile(server.baseUrl() + "/zeus/data/pkg9", out));
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void failedUploadIsKeptAndSentWhenTheNetworkReturns() throws Exception {
        endpoints.resultStatus = 503;
        DownloadResult result = new DownloadResult();
        result.resultUrl = "http://files/r7";
        result.resultCode = -12003;
        new PackageDownloader(app).uploadResultIfEnabled(result);
        assertEquals(1, count());
        assertTrue(endpoints.results.isEmpty());

        endpoints.resultStatus = 200;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // the antivirus client binds its service on a network change too
        if (!ExcuteService.ACTION_CHECK_UNFINISHED.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(ExcuteService.ACTION_CHECK_UNFINISHED, started.getAction());

        Robolectric.buildService(ExcuteService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 100 && count() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, count());
        assertEquals(1, endpoints.results.size());
        assertEquals(-12003, endpoints.results.get(0).getInt("result"));
        assertEquals(503, endpoints.results.get(0).getInt("upload_code"));
    }

    private int count() {
        Cursor c = ResultDatabase.getInstance(app).db.rawQuery("SELECT count(*) FROM unfinish_trans", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
