package ellanix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.bravidor.mini.utils.TelephonyUtils;
import com.daldato.optimizer.utils.HttpUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The info service of the plugin host: the device, this app, the signed-in user, and the module
 * stats a page asks for. The info plugin passes on only the fields the page may see.
 */
public class InfoProvider {
    private final Context context;

    public InfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getDeviceInfo(InfoCallback callback) {
        JSONObject info = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.put("height", String.valueOf(dm.heightPixels));
            info.put("width", String.valueOf(dm.widthPixels));
            info.put("dpi", String.valueOf(dm.densityDpi));
            info.put("model", Build.MODEL);
            info.put("vendor", Build.MANUFACTURER);
            try {
                info.put("imei", TelephonyUtils.getIMEI(context));
                info.put("imsi", TelephonyUtils.getIMSI(context));
            } catch (SecurityException e) {
                // Without the phone permission the ids stay out.
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                info.put("operator", tm.getNetworkOperatorName());
            }
            info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
            info.put("locale", Locale.getDefault().toString());
        } catch (JSONException e) {
            callback.onError(e.toString());
            return;
        }
        callback.onSuccess(info);
    }

    /**
     * Version name and code and package, and the same as a URL query ("urlParam").
     */
    public void getClientInfo(InfoCallback callback) {
        JSONObject info = new JSONObject();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("vn", pi.versionName);
            info.put("vc", String.valueOf(pi.versionCode));
            info.put("pkg", context.getPackageName());
            info.put("urlParam", HttpUtils.buildParam("vn", pi.versionName) + "&" + HttpUtils.buildParam("vc", String.valueOf(pi.versionCode))
                    + "&" + HttpUtils.buildParam("pkg", context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(e.toString());
            return;
        } catch (JSONException e) {
            callback.onError(e.toString());
            return;
        }
        callback.onSuccess(info);
    }

    /**
     * The signed-in account; no fields when nobody is signed in.
     */
    public void getUserInfo(InfoCallback callback) {
        JSONObject info = new JSONObject();
        SapiAccount account = SapiAccountManager.getInstance(context).getSession();
        if (account != null) {
            try {
                info.put("token", account.bduss);
                info.put("id", account.uid);
                info.put("name", account.displayname);
            } catch (JSONException e) {
                callback.onError(e.toString());
                return;
            }
        }
        callback.onSuccess(info);
    }

    /**
     * arguments: {"datas":[{"moduleId":..,"keys":"k1,k2"}]}; answers the modules' stat values.
     */
    public void getInfo(String arguments, InfoCallback callback) {
        JSONObject values = WebBrowserIntents.getModuleValues(context, arguments);
        if (values == null) {
            callback.onError("bad arguments");
        } else {
            callback.onSuccess(values);
        }
    }
}
