package com.bravidor.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK user set up by activation (RegistManager): token, proxy host and port, device ids, and the
 * compression config.
 */
public class UserManager {

    private static UserManager sInstance;
    private final Context mContext;

    private UserManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManager(context);
        }
        return sInstance;
    }

    /** Activated: a token and a proxy host were received. */
    public boolean isUserAvailable() {
        return !TextUtils.isEmpty(QBConfigsMgr.getUserToken(mContext))
                && !TextUtils.isEmpty(QBConfigsMgr.getUserHost(mContext));
    }

    public void updateUserInfos(String token, String host, String port, String imei, String imsi) {
        QBConfigsMgr.setUserToken(mContext, token);
        QBConfigsMgr.setUserHost(mContext, host);
        QBConfigsMgr.setUserPort(mContext, port);
        QBConfigsMgr.setUserIMSI(mContext, imsi);
    }

    public void updateConfig(String config) {
        QBConfigsMgr.setUserConfig(mContext, config);
    }
}
