package ellanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.daldato.optimizer.bdpassport.LoginActivity;

import java.io.File;

/**
 * The signed-in passport account as the app sees it: the sign-in SDK's session plus a saved copy
 * of the account shown in the app, and the way to the sign-in screen.
 */
public class AccountHelper {
    private static final String PREFS_NAME = "account_helper";
    private static AccountHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AccountHelper(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper(context);
        }
        return instance;
    }

    public static AccountHelper get(Context context) {
        return getInstance(context);
    }

    public boolean isLoggedIn() {
        return SapiAccountManager.getInstance(context).isLogin();
    }

    /**
     * The session's account, or null when signed out.
     */
    public SapiAccount getAccount() {
        return SapiAccountManager.getInstance(context).getSession();
    }

    /**
     * The signed-in uid, or "" when signed out.
     */
    public String getUid() {
        SapiAccount account = getAccount();
        return account == null || account.uid == null ? "" : account.uid;
    }

    /**
     * The session token (bduss), or null when signed out.
     */
    public String getToken() {
        SapiAccount account = getAccount();
        return account == null ? null : account.bduss;
    }

    /**
     * Keeps account as the one the app shows.
     */
    public void saveAccount(SapiAccount account) {
        if (account == null) {
            return;
        }
        prefs.edit().putString("uid", account.uid).putString("displayname", account.displayname).apply();
    }

    /**
     * Saves account again when it is still the session's account, else the session's one.
     */
    public void refreshAccount(SapiAccount account) {
        SapiAccount session = getAccount();
        if (session == null) {
            return;
        }
        saveAccount(account != null && session.uid != null && session.uid.equals(account.uid) ? account : session);
    }

    /**
     * Brings the saved copy in line with the SDK: dropped when signed out, else refreshed.
     */
    public void sync() {
        SapiAccount session = getAccount();
        if (session == null) {
            prefs.edit().clear().apply();
        } else {
            saveAccount(session);
        }
    }

    /**
     * Name of the signed-in user's avatar file in StoragePaths.bdPassportDir ("portrait_" + uid +
     * ".png"), or null when signed out or there is no such file.
     */
    public String getPortraitName() {
        String uid = getUid();
        if (uid.length() == 0) {
            return null;
        }
        String name = "portrait_" + uid + ".png";
        return new File(StoragePaths.bdPassportDir, name).isFile() ? name : null;
    }

    /**
     * Opens the sign-in screen; module and page say where it was asked for.
     */
    public static void requestLogin(Context context, int module, int page) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_MODULE, module);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_PAGE, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the sign-in screen from activity; a requestCode of 0 or more returns its result there.
     */
    public static void showLoginDialog(Activity activity, int requestCode, int module) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_MODULE, module);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
