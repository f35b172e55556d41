// Stand-in for the sign-in SDK's sign-in (com.baidu.sapi2.SapiAccountManager): accounts live on this machine.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Signs users in against accounts kept in this app's preferences. The first sign-in with a new
 * name creates the account with that password; later sign-ins need the same password. One session
 * at a time, each with a new token.
 */
public class SapiAccountManager {
    private static final String PREFS_NAME = "sapi_local_accounts";
    private static SapiAccountManager instance;

    private final SharedPreferences prefs;

    private SapiAccountManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SapiAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new SapiAccountManager(context);
        }
        return instance;
    }

    /**
     * The new session's account, or null for an empty name or password or a wrong password.
     */
    public synchronized SapiAccount login(String username, String password) {
        if (username == null || password == null || username.trim().length() == 0 || password.length() == 0) {
            return null;
        }
        username = username.trim();
        String hash = hash(username + "\n" + password);
        String stored = prefs.getString("pw." + username, null);
        String uid = prefs.getString("uid." + username, null);
        SharedPreferences.Editor editor = prefs.edit();
        if (stored == null) {
            uid = String.valueOf(prefs.getLong("next_uid", 1000L));
            editor.putLong("next_uid", Long.parseLong(uid) + 1);
            editor.putString("pw." + username, hash);
            editor.putString("uid." + username, uid);
        } else if (!stored.equals(hash)) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.uid = uid;
        account.displayname = username;
        account.bduss = UUID.randomUUID().toString().replace("-", "");
        editor.putString("session.uid", account.uid);
        editor.putString("session.name", account.displayname);
        editor.putString("session.bduss", account.bduss);
        editor.commit();
        return account;
    }

    /**
     * The signed-in account, or null.
     */
    public synchronized SapiAccount getSession() {
        String uid = prefs.getString("session.uid", null);
        if (uid == null) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.uid = uid;
        account.displayname = prefs.getString("session.name", null);
        account.bduss = prefs.getString("session.bduss", null);
        return account;
    }

    public synchronized boolean isLogin() {
        return getSession() != null;
    }

    public synchronized void logout() {
        prefs.edit().remove("session.uid").remove("session.name").remove("session.bduss").commit();
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
