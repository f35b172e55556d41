package ellanix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.junit.Test;

/** Request parameters: empty names and values are dropped, multi-values repeat the name. */
public class UrlParamsTest {

    @Test
    public void emptyEntriesAreDroppedAndOutputIsRawOrEncoded() throws Exception {
        Map<String, String> given = new HashMap<String, String>();
        given.put("q", "old");
        given.put("blank", "");
        UrlParams params = new UrlParams(given);
        params.addParam("q", "a b&c");
        params.addParam("", "orphan");
        params.addParam("none", null);
        params.multiParams.put("tag", new ArrayList<String>(Arrays.asList("x", "", "y")));

        assertEquals("q=a b&c&tag=x&tag=y", params.toString());
        assertEquals("q=a+b%26c&tag=x&tag=y", params.toEncodedString());
        assertEquals("q=a+b%26c&tag=x&tag=y", EntityUtils.toString(params.toEntity()));
    }
}
