package com.daldato.optimizer.engine.dxmaster;

import static org.junit.Assert.assertEquals;

import com.daldato.optimizer.stub.DxbbEndpoints;
import com.daldato.optimizer.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report client: records go encrypted with their time to the report server, which reads
 * them back; the range form reaches the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class DxbbReporterTest {

    @Test
    public void reportsReachTheServerDecryptable() throws Exception {
        DxbbEndpoints server = DxbbEndpoints.register(StubServer.start());
        JSONArray records = new JSONArray("[{type:'sms',num:'10086'},{type:'plan',left:512}]");

        JSONObject answer = DxbbReporter.report(RuntimeEnvironment.getApplication(), records);
        assertEquals(0, answer.getInt("code"));
        assertEquals(2, answer.getInt("received"));
        assertEquals("10086", server.records.get(0).getString("num"));
        assertEquals(512, server.records.get(1).getInt("left"));

        answer = DxbbReporter.reportWithRange(RuntimeEnvironment.getApplication(), new JSONArray("[{type:'x'}]"), 0, 10);
        assertEquals(3, answer.getInt("total"));
    }
}
