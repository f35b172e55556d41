// Stands in for the WeChat SDK's API factory.
package ellanix;

import android.content.Context;

public class WxApiFactory {
    public static WxApi createApi(Context context, String appId, boolean checkSignature) {
        return new WxApi(context);
    }
}
