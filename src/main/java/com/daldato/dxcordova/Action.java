/*
 * Translates action names from the browser and from plugins into Code values through one static
 * map filled at class load. Plugin actions are keyed as plugin name, colon, method name.
 * getCodeByAction builds that key itself and falls back to a plugin-wide wildcard key, while
 * getCode looks a name up exactly as given. Both lookups return UNKNOWN instead of null.
 */
package com.daldato.dxcordova;

import java.util.HashMap;

/**
 * Maps actions of the browser and of plugins to their codes.
 * Actions without a mapping get Code.UNKNOWN.
 */
public class Action {

    /**
     * Identifier of actions.
     */
    public enum Code {
        UNKNOWN,
        ACTIVITY,
        SERVICE,
        BROADCAST,
        PAGE,
        SMS,
        TEL,
        SHARE,
        DOWNLOAD,
        INSTALL,
        QUERY,
        INFO,
        SIGNATURE,
        UPDATE,
        STORAGE
    }

    // count of code values
    public static final int CODE_COUNT = Code.values().length;

    // map of action and code
    private final static HashMap codes = new HashMap();

    static {
        // Keys without a colon can only be reached through getCode, because getCodeByAction always
        // puts a colon into the key it builds.
        codes.put("activity", Code.ACTIVITY);       // startActivity
        codes.put("service", Code.SERVICE);         // startService
        codes.put("broadcast", Code.BROADCAST);     // sendBroadcast

        codes.put("page", Code.PAGE);               // page navigate

        codes.put("sms", Code.SMS);                 // sendTo sms
        codes.put("tel", Code.TEL);                 // callTo phone

        codes.put("share", Code.SHARE);             // share

        codes.put("DXCordovaIntent:startActivity", Code.ACTIVITY);
        codes.put("DXCordovaIntent:startService", Code.SERVICE);
        codes.put("DXCordovaIntent:sendBroadcast", Code.BROADCAST);
        codes.put("DXCordovaIntent:query", Code.QUERY);

        // An entry mapped to UNKNOWN gives the same lookup result as an absent key.
        codes.put("DXCordovaDownload:init", Code.UNKNOWN);
        codes.put("DXCordovaDownload:installStart", Code.INSTALL);
        codes.put("DXCordovaDownload:downloadStart", Code.DOWNLOAD);
        codes.put("DXCordovaDownload:downloadCancel", Code.DOWNLOAD);

        codes.put("DXCordovaUpdater:checkUpdate", Code.UPDATE);
        codes.put("DXCordovaUpdater:doUpdate", Code.UPDATE);
        codes.put("DXCordovaUpdater:updatePerm", Code.UPDATE);

        codes.put("DXCordovaShare:query", Code.SHARE);
        codes.put("DXCordovaShare:share", Code.SHARE);

        codes.put("DXCordovaInfo:getVersionCode", Code.UNKNOWN);
        codes.put("DXCordovaInfo:getDeviceInfo", Code.INFO);
        codes.put("DXCordovaInfo:getClientInfo", Code.INFO);
        codes.put("DXCordovaInfo:getUserInfo", Code.INFO);
        codes.put("DXCordovaInfo:getInfo", Code.INFO);

        codes.put("DXCordovaUtils:signatureApiUrl", Code.SIGNATURE);
        codes.put("DXCordovaUtils:getPackageInfo", Code.QUERY);
        codes.put("DXCordovaUtils:setCustomData", Code.STORAGE);
        codes.put("DXCordovaUtils:getCustomData", Code.STORAGE);
    }

    /**
     * HashMap accepts a null key, so getCode(null) finds nothing and returns UNKNOWN.
     */
    public static Code getCode(String action) {
        Code code = (Code) codes.get(action);
        return code == null ? Code.UNKNOWN : code;
    }

    /**
     * Example: ("DXCordovaInfo", "getInfo") builds "DXCordovaInfo:getInfo" and yields INFO.
     * ("DXCordovaInfo", "other") misses, then tries "DXCordovaInfo:*", and yields UNKNOWN if that
     * key is absent too. A null argument is concatenated as the text null, which also ends in
     * UNKNOWN.
     */
    public static Code getCodeByAction(String action, String rawAction) {
        Code code = (Code) codes.get(action + ":" + rawAction);
        if (code == null) {
            code = (Code) codes.get(action + ":*");
        }
        return code == null ? Code.UNKNOWN : code;
    }
}
