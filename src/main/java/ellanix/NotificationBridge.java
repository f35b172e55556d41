/*
 * Serves a web page's share requests. handleCommand parses a command string into a numeric type
 * and a parameter map. It then either shows a generic share dialog with the text, or sends text or
 * a stream to one specific share target. queryState reports through a callback which targets are
 * available. Both methods use the same type numbers: the types handleCommand routes to specific
 * targets (1, 2, 3 and 6) are the ones queryState lists for type -1.
 */
package ellanix;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBridge implements WebShareHandler {

    private Context context;

    public NotificationBridge(Context context) {
        this.context = context;
    }

    @Override
    public void handleCommand(String command) throws URISyntaxException {
        int cmd = CommandParser.getType(command);
        HashMap<String, String> params = CommandParser.getParams(command);

        // Types 0, 4, 5 and 7 to 12 all open the generic share dialog with only the text; any type
        // not listed here does nothing.
        switch (cmd) {
            case 0:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                String text = params.get("text");
                ShareDialogHelper.show(context, null, null, text, false);
            }
                break;

            // Each target case needs a text parameter and does nothing without one. With a stream
            // parameter it shares that stream together with the text, otherwise it shares the text
            // alone.
            case 1: {
                ShareTargetResolver resolver = new ShareTargetResolver(context);
                if (params.get("text") != null) {
                    if (params.get("stream") == null) {
                        resolver.shareTextToSinaWeibo(params.get("text"));
                    } else {
                        // The stream is parsed as a Uri here, whereas cases 2 and 3 pass it on as
                        // a plain string.
                        resolver.shareImageToSinaWeibo(Uri.parse(params.get("stream")), params.get("text"));
                    }
                }
            }
                break;

            // Cases 2 and 3 call the same methods and differ only in the final boolean, false for
            // 2 and true for 3.
            case 2: {
                ShareTargetResolver resolver = new ShareTargetResolver(context);
                if (params.get("text") != null) {
                    if (params.get("stream") == null) {
                        resolver.shareTextToWeChat(params.get("text"), false);
                    } else {
                        resolver.shareWebpageToWeChat(params.get("stream"), params.get("text"), false);
                    }
                }
            }
                break;

            case 3: {
                ShareTargetResolver resolver = new ShareTargetResolver(context);
                if (params.get("text") != null) {
                    if (params.get("stream") == null) {
                        resolver.shareTextToWeChat(params.get("text"), true);
                    } else {
                        resolver.shareWebpageToWeChat(params.get("stream"), params.get("text"), true);
                    }
                }
            }
                break;

            case 6: {
                ShareTargetResolver resolver = new ShareTargetResolver(context);
                if (params.get("text") != null) {
                    if (params.get("stream") == null) {
                        resolver.shareTextToTencent(params.get("text"));
                    } else {
                        resolver.shareImageToTencent(Uri.parse(params.get("stream")), params.get("text"));
                    }
                }
            }
                break;
        }
    }

    @Override
    public void queryState(int type, ShareStateCallback callback) {
        // Type -1 answers with a JSON object listing the available target types; each other type
        // answers with a single boolean.
        switch (type) {
            // Example: if only the second availability check passes, the result is {"list":[2,3]},
            // because that one check covers both type 2 and type 3.
            case -1:
                ShareTargetResolver resolver = new ShareTargetResolver(context);
                JSONObject result = new JSONObject();
                JSONArray list = new JSONArray();

                if (resolver.isSinaAvailable()) {
                    list.put(1);
                }

                if (resolver.isWeChatAvailable()) {
                    list.put(2);
                    list.put(3);
                }

                if (resolver.isTencentAvailable()) {
                    list.put(6);
                }

                try {
                    // If put throws, the error is only logged and the callback still receives the
                    // object, without the list.
                    result.put("list", list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onResult(result);
                break;

            case 0:
                callback.onResult(ShareTargetResolver.hasAnyShareTarget(context));
                break;

            case 1:
                callback.onResult(ShareTargetResolver.isSinaAvailable(context));
                break;

            case 2:
            case 3:
                callback.onResult(ShareTargetResolver.isWeChatAvailable(context));
                break;

            case 6:
                callback.onResult(ShareTargetResolver.isTencentAvailable(context));
                break;

            // Unknown types answer false, so the callback is always called exactly once.
            default:
                callback.onResult(false);
                break;
        }
    }

}
