package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.optimizer.stub.FamilyGuardEndpoints;
import com.daldato.optimizer.stub.StubServer;
import com.daldato.optimizer.utils.HttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The family guard requests: encrypted, signed JSON to the stand-in server and the reply codes
 * the bind form and the manager act on.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGuardRequestUtilsTest {
    private static StubServer server;
    private static FamilyGuardEndpoints endpoints;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        endpoints = FamilyGuardEndpoints.register(server);
    }

    private static String url(String path) {
        return server.baseUrl() + "/familyguard/" + path;
    }

    @Test
    public void smsCodeIsRequestedThenVerifiedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String reply = FamilyGuardRequestUtils.sendSignedRequest(context,
                FamilyGuardRequestUtils.buildNumberQuery("13800138000"), url("code/request"));
        assertEquals(1000, FamilyGuardRequestUtils.parseResultCode(reply));
        String code = endpoints.lastSmsTo("13800138000");

        String wrong = FamilyGuardRequestUtils.sendSignedRequest(context,
                FamilyGuardRequestUtils.buildVerifyCodeJson("13800138000", "000000x"), url("code/verify"));
        assertEquals(2001, FamilyGuardRequestUtils.parseResultCode(wrong));
        String right = FamilyGuardRequestUtils.sendSignedRequest(context,
                FamilyGuardRequestUtils.buildVerifyCodeJson("13800138000", code), url("code/verify"));
        assertEquals(2000, FamilyGuardRequestUtils.parseResultCode(right));
        String again = FamilyGuardRequestUtils.sendSignedRequest(context,
                FamilyGuardRequestUtils.buildVerifyCodeJson("13800138000", code), url("code/verify"));
        assertEquals(2001, FamilyGuardRequestUtils.parseResultCode(again));
    }

    @Test
    public void relationsAreAddedQueriedAndRemovedWithOper() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(FamilyGuardRequestUtils.isResponseOk(FamilyGuardRequestUtils.sendSignedRequestWithOper(context,
                FamilyGuardRequestUtils.buildRelationJson("13900139000", "13700137000", 1), url("service"), "add")));
        String query = FamilyGuardRequestUtils.sendSignedRequestWithOper(context,
                FamilyGuardRequestUtils.buildPhoneJson("13700137000"), url("service"), "query");
        assertTrue(query, query.contains("\"guards\":[{\"phone\":\"13900139000\",\"status\":1}]"));

        java.util.ArrayList numbers = new java.util.ArrayList();
        numbers.add("13700137000");
        assertTrue(FamilyGuardRequestUtils.isResponseOk(FamilyGuardRequestUtils.sendSignedRequestWithOper(context,
                FamilyGuardRequestUtils.buildGuardListJson("13900139000", numbers), url("service"), "del")));
        query = FamilyGuardRequestUtils.sendSignedRequestWithOper(context,
                FamilyGuardRequestUtils.buildPhoneJson("13700137000"), url("service"), "query");
        assertTrue(query, query.contains("\"guards\":[]"));
    }

    @Test
    public void unsignedOrUnreadableRepliesCountAsFailure() throws Exception {
        // A body whose checkStr does not match is refused; the reply codes then read as failures.
        String refused = null;
        try {
            refused = HttpUtils.post(RuntimeEnvironment.getApplication(), url("sms"), "{\"createTime\":1,\"msg\":\"x\"}",
                    HttpUtils.buildParam("checkStr", "0"));
        } catch (java.io.IOException expected) {
        }
        assertEquals(-1, FamilyGuardRequestUtils.parseResultCode(refused));
        assertEquals(-1, FamilyGuardRequestUtils.parseResultCode("{\"responseHeader\":{\"errcode\":500},\"response\":{\"result\":1000}}"));
        assertFalse(FamilyGuardRequestUtils.isResponseOk("{\"responseHeader\":{\"status\":404}}"));
        assertFalse(FamilyGuardRequestUtils.isResponseOk("not json"));
    }
}
