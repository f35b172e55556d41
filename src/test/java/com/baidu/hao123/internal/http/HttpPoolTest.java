package com.baidu.hao123.internal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daldato.optimizer.stub.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import ellanix.DeviceInfo;
import ellanix.ResponseListener;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP pool posts a form on its post threads and hands back the server's JSON, or a status. */
@RunWith(RobolectricTestRunner.class)
public class HttpPoolTest {

    @Test
    public void postedFormComesBackAsJsonAndAServerErrorAsStatus3() throws Exception {
        StubServer server = StubServer.start();
        server.handle("/pool/echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                JSONObject echo = new JSONObject();
                try {
                    echo.put("body", StubServer.readBody(ex)).put("query", ex.getRequestURI().getQuery());
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                StubServer.reply(ex, 200, "application/json", echo.toString());
            }
        });
        server.handle("/pool/fail", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StubServer.reply(ex, 500, "text/plain", "down");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // as its callers (KpiFacade, DataRequestBuilder) do before they use the pool
        DeviceInfo.init(app);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("data", "a b"));
        final Object[] got = new Object[2];
        ResponseListener listener = new ResponseListener() {
            public void onResponse(JSONObject json) { got[0] = json; }
            public void onStatus(int status) { got[1] = status; }
        };
        HttpPool.getInstance(app).submitPost(server.baseUrl() + "/pool/echo", 0, params, listener);
        await(got, 0);
        JSONObject json = (JSONObject) got[0];
        assertEquals("data=a+b", json.getString("body"));
        // the pool adds the device's common parameters to the query
        assertTrue(json.getString("query").length() > 0);

        HttpPool.getInstance(app).submitPost(server.baseUrl() + "/pool/fail", 0, params, listener);
        await(got, 1);
        assertEquals(3, got[1]);
    }

    private static void await(Object[] got, int i) throws InterruptedException {
        for (int n = 0; n < 100 && got[i] == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
