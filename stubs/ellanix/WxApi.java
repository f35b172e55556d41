// Stands in for the WeChat SDK's API: hands a shared message to the installed WeChat app as a plain send intent.
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WxApi {
    private static final String WECHAT = "com.tencent.mm";
    private final Context context;

    WxApi(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean registerApp(String appId) {
        return isAppInstalled();
    }

    public boolean isTimelineSupported() {
        return isAppInstalled();
    }

    /** False when WeChat is missing or cannot take the message. */
    public boolean sendRequest(WxRequest request) {
        if (!isAppInstalled() || request.message == null) {
            return false;
        }
        Object content = request.message.mediaObject;
        String text = request.message.description;
        if (content instanceof WXTextObject) {
            text = ((WXTextObject) content).text;
        } else if (content instanceof WXWebpageObject) {
            text = text + " " + ((WXWebpageObject) content).webpageUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, request.message.title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
