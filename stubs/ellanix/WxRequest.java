// Stands in for the WeChat SDK's send-message request: scene 0 a friend chat, 1 the Moments timeline.
package ellanix;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WxRequest {
    public String transaction;
    public WXMediaMessage message;
    public int scene;
}
