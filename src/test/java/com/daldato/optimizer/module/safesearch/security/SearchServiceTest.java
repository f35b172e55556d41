package com.daldato.optimizer.module.safesearch.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.daldato.optimizer.stub.SafeSearchEndpoints;
import com.daldato.optimizer.stub.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import ellanix.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {
    private static StubServer server;
    private File result;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
        SafeSearchEndpoints.register(server);
    }

    @Before
    public void setUp() {
        SafeSearchEndpoints.hijackReports.clear();
        Context context = RuntimeEnvironment.getApplication();
        result = new File(context.getFilesDir(), "antihijack_result.json");
        result.delete();
    }

    private ServiceController<SearchService> handle(String action) {
        Intent intent = new Intent(action);
        ServiceController<SearchService> controller = Robolectric.buildService(SearchService.class, intent).create();
        controller.get().onHandleIntent(intent);
        return controller;
    }

    @Test
    public void searchActionReportsTheProbeAndKeepsTheVerdict() throws Exception {
        handle("com.daldato.optimizeraction.search");

        assertEquals(1, SafeSearchEndpoints.hijackReports.size());
        assertEquals(200, SafeSearchEndpoints.hijackReports.get(0).getInt("code"));
        JSONObject answer = new JSONObject(FileUtils.readText(result.getPath()));
        assertFalse(answer.getJSONObject("response").getBoolean("hijacked"));
    }

    @Test
    public void redirectedProbeIsReportedAsHijacked() throws Exception {
        server.handle("/safesearch/probe", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Location", "http://other.example/");
                StubServer.reply(ex, 302, "text/plain", "moved");
            }
        });
        try {
            handle("com.daldato.optimizeraction.search");
        } finally {
            SafeSearchEndpoints.register(server);
        }

        assertEquals("http://other.example/", SafeSearchEndpoints.hijackReports.get(0).getString("location"));
        JSONObject answer = new JSONObject(FileUtils.readText(result.getPath()));
        assertTrue(answer.getJSONObject("response").getBoolean("hijacked"));
    }

    @Test
    public void otherActionsAreIgnoredAndDestroyEndsTheProcess() {
        ServiceController<SearchService> controller = handle("com.daldato.optimizer.action.search");

        assertTrue(SafeSearchEndpoints.hijackReports.isEmpty());
        assertFalse(result.exists());
        controller.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
