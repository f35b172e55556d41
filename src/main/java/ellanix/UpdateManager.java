package ellanix;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the update server for the newest version of this app and answers with the broadcast
 * "com.daldato.appupdate.intent.UPDATE_UICMD_CALLBACK" (extra "extra-method":
 * method-onUpdateAvailable, method-onNoUpate or method-onNetworkError), sent with the package's
 * update permission.
 */
public class UpdateManager {
    private static UpdateManager instance;

    private final Context context;

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    /** Runs the check on a background thread. */
    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(check());
            }
        }, "app-update-check").start();
    }

    String check() {
        String pkg = context.getPackageName();
        int installed = UpdateHelper.installedVersion(context, pkg);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerUrls.APP_UPDATE_URL + "?pkg="
                    + URLEncoder.encode(pkg, "UTF-8") + "&vc=" + installed).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                return "method-onNetworkError";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            int latest = new JSONObject(out.toString("UTF-8")).optInt("versionCode", 0);
            UpdateHelper.setLatestVersion(context, pkg, latest);
            return latest > installed ? "method-onUpdateAvailable" : "method-onNoUpate";
        } catch (Exception e) {
            return "method-onNetworkError";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void answer(String method) {
        Intent intent = new Intent("com.daldato.appupdate.intent.UPDATE_UICMD_CALLBACK");
        intent.putExtra("extra-method", method);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, context.getPackageName() + ".permission.UPDATE");
    }
}
