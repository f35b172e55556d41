package ellanix;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * The share service of the plugin host: hands the share plugin's calls to the page's share handler.
 */
public class ShareManager {
    private final WebShareHandler handler;

    public ShareManager(WebShareHandler handler) {
        this.handler = handler;
    }

    public void share(String command) throws URISyntaxException {
        handler.handleCommand(command);
    }

    public void query(int type, final ShareCallback callback) {
        handler.queryState(type, new ShareStateCallback() {
            @Override
            public void onResult(JSONObject result) {
                callback.onError(result);
            }

            @Override
            public void onResult(boolean available) {
                callback.onResult(available);
            }
        });
    }
}
