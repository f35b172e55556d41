package ellanix;

import android.content.Context;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

/**
 * The session token of the signed-in account that the scan engine sends with its requests; empty
 * when nobody is signed in.
 */
public class XTokenHelper {

    public static String getXToken(Context context) {
        SapiAccount account = SapiAccountManager.getInstance(context).getSession();
        return account != null && account.bduss != null ? account.bduss : "";
    }
}
