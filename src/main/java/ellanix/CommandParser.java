package ellanix;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Reads a share command of the page: a URI whose query holds the numeric "type" and the share
 * parameters, e.g. "share:?type=1&text=Hello&stream=file%3A%2F%2F%2Fsdcard%2Fa.png".
 */
public class CommandParser {

    /** The "type" parameter, or -1 when it is missing or not a number. */
    public static int getType(String command) throws URISyntaxException {
        try {
            return Integer.parseInt(getParams(command).get("type"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static HashMap<String, String> getParams(String command) throws URISyntaxException {
        HashMap<String, String> params = new HashMap<String, String>();
        String part = new URI(command).getRawSchemeSpecificPart();
        int start = part.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = part.substring(start + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
