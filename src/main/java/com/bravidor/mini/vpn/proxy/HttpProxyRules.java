/*
 * Keeps three persistent rule sets, black, white and gray, each mapping a domain string to a
 * RuleInfo that says whether it matches always, on wifi or on mobile, with an expiry time for each
 * condition. One instance per process, obtained through getInstance, holds the three maps in
 * memory. Every public operation takes mLock, calls loadRules to fill the maps from disk on first
 * use, and then reads or edits the chosen map. Each edit writes that whole map back to its own
 * file through saveRules. matchRule checks the always flag first and then the flag for the current
 * network type, ignoring expired entries.
 */
package com.bravidor.mini.vpn.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.bravidor.mini.utils.SecureJsonFile;
import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.internal.QBConfigsMgr;
import com.bravidor.sdk.utils.QBLogger;
import com.bravidor.sdk.utils.QBNetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//{"black_list":{}, "white_list":{},"gray_list":{}}
public class HttpProxyRules {
    
    /**
     * Conditions under which a rule applies; callers pass ALWAYS, WIFI or MOBILE to add, delete,
     * query and clear, while UNKNOWN is produced only by getCurrentCondition for a network that is
     * neither wifi nor mobile, and then matchCondition returns false.
     */
    public static final int RULE_CONDITION_ALWAYS = 1;
    public static final int RULE_CONDITION_WIFI = 2;
    public static final int RULE_CONDITION_MOBILE = 3;
    public static final int RULE_CONDITION_UNKNOWN = 4;
    
    /**
     * Rule type selectors; each picks one in-memory map and one file, and any other value makes
     * the public methods log and return without changing anything.
     */
    public static final int RULE_TYPE_BLACK = 0;
    public static final int RULE_TYPE_WHITE = 1;
    public static final int RULE_TYPE_GRAY = 2;
    
    /**
     * Positions inside the six-element JSON array stored per domain; saveRules writes and
     * loadRuleData reads by these same indexes, so changing one makes files already on disk read
     * wrongly. Example: [true,false,false,0,0,0] is a rule that always matches and never expires.
     */
    private static final int CONDITION_INDEX_ALWAYS = 0;
    private static final int CONDITION_INDEX_WIFI = 1;
    private static final int CONDITION_INDEX_MOBILE = 2;
    private static final int CONDITION_INDEX_ALWAYS_EXPIREDTIME = 3;
    private static final int CONDITION_INDEX_WIFI_EXPIREDTIME = 4;
    private static final int CONDITION_INDEX_MOBILE_EXPIREDTIME = 5;
    
    /**
     * One file per rule type, resolved with getFileStreamPath in the app's private files
     * directory; each holds a JSON object keyed by domain.
     */
    private static final String BLACK_RULE_FILENAME = "QB_BR2.v";
    private static final String WHITE_RULE_FILENAME = "QB_WR2.v";
    private static final String GRAY_RULE_FILENAME = "QB_GR2.v";
    
    private static final int RULES_VERSION = 2;
    
    /***********************Legacy rule file format****************************/
    private static final String FILENAME = "ProxyRules2.json";
    /**
     * Stored in the config store once the older single-file data has been converted, so that later
     * loads read the per-type files instead.
     */
    private static final int RULE_FILE_FORMAT_VERSION = 2;
    /**********************************************************************************/
    
    private static String TAG = "QbSdk";
    /**
     * Gates the timing logs and the save-error log.
     */
    private static boolean DEBUG = BraviDor.SDK_DEBUG;
    
    /**
     * Domain string to RuleInfo, one map per rule type, filled by loadRules and edited only while
     * mLock is held.
     */
    private HashMap mBlackRulesMap = new HashMap();
    private HashMap mWhiteRulesMap = new HashMap();
    private HashMap mGrayRulesMap = new HashMap();
    
    /**
     * Serialises loading, every edit of the three maps, and the file writes those edits make.
     */
    private Object mLock = new Object();
    /**
     * Set only when loadRules finishes without throwing, so a failed load is tried again on the
     * next call; once true, the files are not read again and the in-memory maps are what every
     * method works from.
     */
    private boolean mRulesLoaded = false;
    
    private Context mContext;
    
    private static volatile HttpProxyRules sInstance = null;
    
    private HttpProxyRules(Context context)
    {
        // Keeping the application context rather than the caller's avoids holding an Activity
        // alive for as long as the singleton lives.
        mContext = context.getApplicationContext();
    }
    
    /**
     * Creates the instance lazily with double-checked locking; only the first caller's context is
     * used, and later context arguments are ignored.
     */
    public static HttpProxyRules getInstance(Context context)
    {
        if (sInstance == null) {
            synchronized (HttpProxyRules.class) {
                if (sInstance == null) {
                    sInstance = new HttpProxyRules(context);
                }
            }
        }
        
        return sInstance;
    }
    
    /**
     * Marks each non-empty domain in addList as matching under one condition with the given expiry
     * time, merging into an existing entry so its other conditions are kept. An expiredTime of 0
     * means no expiry; any other value is compared with System.currentTimeMillis in matchRule.
     * Example: adding "a.com" with WIFI after it already had ALWAYS leaves both flags true.
     */
    public void addRules(int type, ArrayList addList, int condition, long expiredTime) throws IOException, JSONException
    {
        // Nothing to add, so neither the lock nor a file write happens.
        if (addList == null || addList.size() == 0) {
            return;
        }
        
        long beginTime = System.currentTimeMillis();
        
        synchronized (mLock) {
            // Must run before the map is touched; otherwise the map would still be empty and
            // saveRules would overwrite the stored file with only the new entries.
            loadRules();
            
            HashMap ruleMap = null;
            // saveRules picks the file with the same switch on type, so the edited map always goes
            // back to its own file.
            switch (type) {
                case RULE_TYPE_BLACK:
                    ruleMap = mBlackRulesMap;
                    break;
                case RULE_TYPE_WHITE:
                    ruleMap = mWhiteRulesMap;
                    break;
                case RULE_TYPE_GRAY:
                    ruleMap = mGrayRulesMap;
                    break;
                default:
                    QBLogger.e(TAG, "Add rule failed! Rule type error!");
                    return ;
            }
            
            Iterator iterator = addList.iterator();
            while (iterator.hasNext()) {
                // Null and empty domains are skipped and never stored.
                String element = (String)iterator.next();
                if (TextUtils.isEmpty(element)) {
                    continue;
                }
                
                RuleInfo ruleInfo = (RuleInfo)ruleMap.get(element);
                if (ruleInfo == null) {
                    ruleInfo = new RuleInfo();
                }
                
                // Adding a condition again replaces its expiry time; an unknown condition skips
                // this element, so no new entry is stored for it.
                switch (condition) {
                    case RULE_CONDITION_ALWAYS:
                        ruleInfo.alwaysMatch = true;
                        ruleInfo.alwaysExpiredTime = expiredTime;
                        break;
                    case RULE_CONDITION_WIFI:
                        ruleInfo.wifiMatch = true;
                        ruleInfo.wifiExpiredTime = expiredTime;
                        break;
                    case RULE_CONDITION_MOBILE:
                        ruleInfo.mobileMatch = true;
                        ruleInfo.mobileExpiredTime = expiredTime;
                        break;
                    default:
                        QBLogger.e(TAG, "Add rule failed! Unknown rule condition! : " + element);
                        continue;
                }
                
                ruleMap.put(element, ruleInfo);
            }
            
            // Rewrites the whole file for this type, even when every element was skipped.
            saveRules(ruleMap, type);
        }
        
        if (DEBUG) {
            QBLogger.d(TAG, "Add rules using time : " + (System.currentTimeMillis() - beginTime));
        }
    }
    
    /**
     * Clears one condition from each listed domain and drops a domain once none of its three flags
     * is set. Domains not in the map are ignored. Example: a.com with ALWAYS and WIFI, deleting
     * WIFI keeps it for ALWAYS; a later delete of ALWAYS removes it.
     */
    public void delRules(int type, ArrayList deleteList, int condition) throws IOException, JSONException
    {
        if (deleteList == null || deleteList.size() == 0) {
            return;
        }
        
        long beginTime = System.currentTimeMillis();
        
        synchronized (mLock) {
            loadRules();
            
            HashMap ruleMap = null;
            switch (type) {
                case RULE_TYPE_BLACK:
                    ruleMap = mBlackRulesMap;
                    break;
                case RULE_TYPE_WHITE:
                    ruleMap = mWhiteRulesMap;
                    break;
                case RULE_TYPE_GRAY:
                    ruleMap = mGrayRulesMap;
                    break;
                default:
                    QBLogger.e(TAG, "Delete rule failed! Rule type error!");
                    return ;
            }
            
            HashSet deleteSet = new HashSet();
            Iterator iterator = deleteList.iterator();
            while (iterator.hasNext()) {
                String element = (String)iterator.next();
                RuleInfo ruleInfo = (RuleInfo)ruleMap.get(element);
                if (ruleInfo != null) {
                    switch (condition) {
                        case RULE_CONDITION_ALWAYS:
                            ruleInfo.alwaysMatch = false;
                            ruleInfo.alwaysExpiredTime = 0;
                            break;
                        case RULE_CONDITION_WIFI:
                            ruleInfo.wifiMatch = false;
                            ruleInfo.wifiExpiredTime = 0;
                            break;
                        case RULE_CONDITION_MOBILE:
                            ruleInfo.mobileMatch = false;
                            ruleInfo.mobileExpiredTime = 0;
                            break;
                    }
                    
                    // An entry with all three flags off carries no rule, so it is collected for
                    // removal rather than kept.
                    if (!ruleInfo.alwaysMatch && !ruleInfo.mobileMatch && !ruleInfo.wifiMatch) {
                        deleteSet.add(element);
                    }
                }
            }
            
            iterator = deleteSet.iterator();
            while (iterator.hasNext()) {
                ruleMap.remove((String)iterator.next());
            }
            
            saveRules(ruleMap, type);
        }
        
        if (DEBUG) {
            QBLogger.d(TAG, "Delete rules using time : " + (System.currentTimeMillis() - beginTime));
        }
    }
    
    /**
     * Returns a new list of the domains in one map whose flag for the given condition is set, in
     * HashMap iteration order. Expiry times are not checked here, so entries past their expiry are
     * still listed. An unknown type returns an empty list; an unknown condition logs once per
     * entry and also returns an empty list.
     */
    public ArrayList queryRules(int type, int condition) throws IOException, JSONException
    {
        ArrayList queryResult = new ArrayList();
        
        long beginTime = System.currentTimeMillis();
        
        synchronized (mLock) {
            // Loads from disk on the first call; a load failure is thrown to the caller before
            // anything is queried.
            loadRules();
            
            HashMap ruleMap = null;
            switch (type) {
                case RULE_TYPE_BLACK:
                    ruleMap = mBlackRulesMap;
                    break;
                case RULE_TYPE_WHITE:
                    ruleMap = mWhiteRulesMap;
                    break;
                case RULE_TYPE_GRAY:
                    ruleMap = mGrayRulesMap;
                    break;
                default:
                    QBLogger.e(TAG, "Query rule failed! Unknown rule type.");
                    return queryResult;
            }
            
            Iterator iterator = ruleMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                RuleInfo ruleInfo = (RuleInfo)ruleMap.get(key);
                if (ruleInfo != null) {
                    switch (condition) {
                        case RULE_CONDITION_ALWAYS:
                            if (ruleInfo.alwaysMatch) {
                                queryResult.add(key);
                            }
                            break;
                        case RULE_CONDITION_WIFI:
                            if (ruleInfo.wifiMatch) {
                                queryResult.add(key);
                            }
                            break;
                        case RULE_CONDITION_MOBILE:
                            if (ruleInfo.mobileMatch) {
                                queryResult.add(key);
                            }
                            break;
                        default:
                            QBLogger.e(TAG, "Query rule failed! Unknown condtion.");
                            continue;
                    }
                }
            }
        }
        
        if (DEBUG) {
            QBLogger.d(TAG, "Query rules using time : " + (System.currentTimeMillis() - beginTime));
        }
        
        return queryResult;
    }
    
    /**
     * Turns off one condition on every entry of a map and removes entries left with no flag set.
     * Example: with a.com (ALWAYS) and b.com (ALWAYS, MOBILE), clearing ALWAYS removes a.com and
     * keeps b.com for MOBILE.
     */
    public void clearRules(int type, int condition) throws IOException, JSONException
    {
        long beginTime = System.currentTimeMillis();
        
        synchronized (mLock) {
            loadRules();
            
            HashMap ruleMap = null;
            switch (type) {
                case RULE_TYPE_BLACK:
                    ruleMap = mBlackRulesMap;
                    break;
                case RULE_TYPE_WHITE:
                    ruleMap = mWhiteRulesMap;
                    break;
                case RULE_TYPE_GRAY:
                    ruleMap = mGrayRulesMap;
                    break;
                default:
                    QBLogger.e(TAG, "Clear rule failed! Unknown rule type.");
                    return ;
            }
            
            Iterator iterator = null;
            HashSet deleteSet = new HashSet(); //Using to store all invalid item which will be deleted.
            iterator = ruleMap.keySet().iterator();
            
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                RuleInfo ruleInfo = (RuleInfo)ruleMap.get(key);
                // Entries without rule info are dropped as well
                if (ruleInfo == null) {
                    deleteSet.add(key);
                    continue;
                }
                
                // An unknown condition changes no flag, so an entry is removed only if it already
                // had no flag set.
                switch (condition) {
                    case RULE_CONDITION_ALWAYS:
                        ruleInfo.alwaysMatch = false;
                        ruleInfo.alwaysExpiredTime = 0;
                        break;
                    case RULE_CONDITION_WIFI:
                        ruleInfo.wifiMatch = false;
                        ruleInfo.wifiExpiredTime = 0;
                        break;
                    case RULE_CONDITION_MOBILE:
                        ruleInfo.mobileMatch = false;
                        ruleInfo.mobileExpiredTime = 0;
                        break;
                    default:
                        QBLogger.e(TAG, "Clear rule failed! Unknown condtion.");
                        break;
                }
                
                if (!ruleInfo.alwaysMatch && !ruleInfo.mobileMatch && !ruleInfo.wifiMatch) {
                    deleteSet.add(key);
                }
            }
            
            // Removal waits until after the key-set loop because removing from a HashMap while
            // iterating its key set throws ConcurrentModificationException.
            iterator = deleteSet.iterator();
            while (iterator.hasNext()) {
                ruleMap.remove((String)iterator.next());
            }
            
            saveRules(ruleMap, type);
        }
        
        if (DEBUG) {
            QBLogger.d(TAG, "Clear rules using time : " + (System.currentTimeMillis() - beginTime));
        }
    }
    
    /**
     * Tells whether domain has a rule of the given type that applies right now. The lookup is
     * exact on the whole string, so a subdomain does not match a rule for its parent. A live
     * always rule wins; otherwise the rule for the current network type decides. Load errors are
     * logged, not thrown, and the lookup goes on with whatever the maps hold.
     */
    public boolean matchRule(int type, String domain)
    {
        RuleInfo ruleInfo = null;
        
        synchronized (mLock) {
            try {
                loadRules();
            } catch (IOException e) {
                QBLogger.e(TAG, "Load rules failed! " + e);
            } catch (JSONException e) {
                QBLogger.e(TAG, "Load rules failed! " + e);
            }
            
            switch (type) {
                case RULE_TYPE_BLACK:
                    ruleInfo = (RuleInfo)mBlackRulesMap.get(domain);
                    break;
                case RULE_TYPE_WHITE:
                    ruleInfo = (RuleInfo)mWhiteRulesMap.get(domain);
                    break;
                case RULE_TYPE_GRAY:
                    ruleInfo = (RuleInfo)mGrayRulesMap.get(domain);
                    break;
                default:
                    return false;
            }
        }
        
        // No entry for this domain, so no rule applies.
        if (ruleInfo == null) {
            return false;
        }
        
        if (ruleInfo.alwaysMatch) {
            // 0 means no expiry; any other value is a wall-clock time in milliseconds that must
            // not yet be past. Example: with alwaysExpiredTime 1000 and a current time of 2000
            // this test fails, and matching falls through to the network condition.
            if (ruleInfo.alwaysExpiredTime == 0 || ruleInfo.alwaysExpiredTime >= System.currentTimeMillis()) {
                return true;
            }
        }
        
        return matchCondition(ruleInfo);
    }
    
    /**
     * Checks only the flag and expiry that fit the current network, wifiMatch on wifi and
     * mobileMatch on mobile; any other network type gives false whatever the flags hold.
     */
    private boolean matchCondition(RuleInfo ruleInfo)
    {
        boolean match = false;
        
        switch (getCurrentCondition()) {
            case RULE_CONDITION_WIFI:
                if (ruleInfo.wifiMatch) {
                    if (ruleInfo.wifiExpiredTime == 0 || ruleInfo.wifiExpiredTime >= System.currentTimeMillis()) {
                        match = true;
                    }
                }
                break;
            case RULE_CONDITION_MOBILE:
                if (ruleInfo.mobileMatch) {
                    if (ruleInfo.mobileExpiredTime == 0 || ruleInfo.mobileExpiredTime >= System.currentTimeMillis()) {
                        match = true;
                    }
                }
                break;
            default:
                return false;
        }
        
        return match;
    }
    
    /**
     * Maps the simple network type onto a rule condition, returning UNKNOWN for every type other
     * than 1 and 4.
     */
    private int getCurrentCondition()
    {
        int condition;
        
        // Simple network type: 1 = wifi, 4 = mobile
        switch(QBNetworkUtils.getSimpleNetworkType(mContext)) {
            case 1:
                condition = RULE_CONDITION_WIFI;
                break;
            case 4:
                condition = RULE_CONDITION_MOBILE;
                break;
            default:
                condition = RULE_CONDITION_UNKNOWN;
                break;
        }
        
        return condition;
    }
    
    /**
     * Serialises a whole map into a JSON object of domain to six-element array and writes it with
     * the SecureJsonFile helper, replacing what the file held. Returns false for an unknown type
     * or an IOException; the callers in this class do not use the result.
     */
    private boolean saveRules(HashMap ruleMap, int ruleType)
    {
        String filename = null;
        
        switch(ruleType) {
            case RULE_TYPE_BLACK:
                filename = BLACK_RULE_FILENAME;
                break;
            case RULE_TYPE_WHITE:
                filename = WHITE_RULE_FILENAME;
                break;
            case RULE_TYPE_GRAY:
                filename = GRAY_RULE_FILENAME;
                break;
            default:
                QBLogger.e(TAG, "Save rule failed! Unknown rule type.");
                return false;
        }
        
        JSONObject ruleDatas = new JSONObject();
        
        Iterator iterator = ruleMap.keySet().iterator();
        while (iterator.hasNext()) {
            String item = (String)iterator.next();
            RuleInfo ruleInfo = (RuleInfo)ruleMap.get(item);
            // One array per domain, filled by index so the positions match what loadRuleData reads
            // back.
            JSONArray jsonArray = new JSONArray();
            
            // A JSONException leaves just this domain out of the written file, and the loop goes
            // on.
            try {
                jsonArray.put(CONDITION_INDEX_ALWAYS, ruleInfo.alwaysMatch);
                jsonArray.put(CONDITION_INDEX_WIFI, ruleInfo.wifiMatch);
                jsonArray.put(CONDITION_INDEX_MOBILE, ruleInfo.mobileMatch);
                jsonArray.put(CONDITION_INDEX_ALWAYS_EXPIREDTIME, ruleInfo.alwaysExpiredTime);
                jsonArray.put(CONDITION_INDEX_WIFI_EXPIREDTIME, ruleInfo.wifiExpiredTime);
                jsonArray.put(CONDITION_INDEX_MOBILE_EXPIREDTIME, ruleInfo.mobileExpiredTime);
                ruleDatas.put(item, jsonArray);
            } catch (JSONException e){}
        }
        
        boolean succeed = true;
        // Resolved under the app's private files directory.
        String filePath = mContext.getFileStreamPath(filename).getAbsolutePath();
        
        try {
            SecureJsonFile.save(filePath, ruleDatas);
        } catch (IOException e) {
            if(DEBUG) {
                QBLogger.e(TAG, "Save rules error! " + e);
            }
            succeed = false;
        }
        
        return succeed;
    }
    
    /**
     * Fills the three maps once per instance. With format version 1 it reads the older single
     * file, converts each list, writes the per-type files and records version 2; with version 2 it
     * reads the three per-type files; with any other version the maps stay empty. An exception
     * from any read leaves mRulesLoaded false, so the next call tries again.
     */
    private void loadRules() throws IOException, JSONException
    {       
        if (mRulesLoaded) {
            return;
        }
        
        /***Upgrade from the legacy rule file format***/
        int fileFormatVersion = QBConfigsMgr.getRuleFileFormatVersion(mContext);
        // Each list key is optional; isNull is true for a key that is missing or holds JSON null,
        // and such a list is skipped.
        if (fileFormatVersion == 1) {
            JSONObject rulesObj = null;
            
            String filePath = mContext.getFileStreamPath(FILENAME).getAbsolutePath();
            rulesObj = SecureJsonFile.load(filePath);
            
            if (rulesObj != null) {
                if (!rulesObj.isNull("black_list")) {
                    parseOldFormatVersionData(rulesObj.getJSONObject("black_list"), mBlackRulesMap, RULE_TYPE_BLACK);
                }
                if (!rulesObj.isNull("white_list")) {    
                    parseOldFormatVersionData(rulesObj.getJSONObject("white_list"), mWhiteRulesMap, RULE_TYPE_WHITE);
                }
                if (!rulesObj.isNull("gray_list")) {
                    parseOldFormatVersionData(rulesObj.getJSONObject("gray_list"), mGrayRulesMap, RULE_TYPE_GRAY);
                }
            }
            
            // Reached only after every present list has been converted; if parsing throws, the
            // version stays 1 and the conversion runs again on the next load.
            QBConfigsMgr.updateRuleFileFormatVersion(mContext, RULE_FILE_FORMAT_VERSION);
        } else if (fileFormatVersion == 2) {
            loadRuleData(mBlackRulesMap, RULE_TYPE_BLACK);
            loadRuleData(mWhiteRulesMap, RULE_TYPE_WHITE);
            loadRuleData(mGrayRulesMap, RULE_TYPE_GRAY);
        }
        
        mRulesLoaded = true;
    }
    
    /**
     * Reads one per-type file into ruleMap, building a fresh RuleInfo for each key from its
     * six-element array. A value that is not an array with entries of the right kinds at all six
     * positions makes the JSON getters throw, which aborts the whole load.
     */
    private void loadRuleData(HashMap ruleMap, int ruleType) throws IOException, JSONException 
    {
        String filename = null;
        
        switch(ruleType) {
            case RULE_TYPE_BLACK:
                filename = BLACK_RULE_FILENAME;
                break;
            case RULE_TYPE_WHITE:
                filename = WHITE_RULE_FILENAME;
                break;
            case RULE_TYPE_GRAY:
                filename = GRAY_RULE_FILENAME;
                break;
            default:
                QBLogger.e(TAG, "Load rule data failed! Unknown rule type.");
                return;
        }
        
        JSONObject rulesJson = null;
        String filePath = mContext.getFileStreamPath(filename).getAbsolutePath();
        rulesJson = SecureJsonFile.load(filePath);
        
        if (rulesJson != null) {
            
            Iterator iterator = rulesJson.keys();
            while (iterator.hasNext()) {
                RuleInfo ruleInfo = new RuleInfo();
                String key = (String)iterator.next();
                JSONArray jsonArray = rulesJson.getJSONArray(key);
                ruleInfo.alwaysMatch = jsonArray.getBoolean(CONDITION_INDEX_ALWAYS);
                ruleInfo.wifiMatch = jsonArray.getBoolean(CONDITION_INDEX_WIFI);
                ruleInfo.mobileMatch = jsonArray.getBoolean(CONDITION_INDEX_MOBILE);
                ruleInfo.alwaysExpiredTime = jsonArray.getLong(CONDITION_INDEX_ALWAYS_EXPIREDTIME);
                ruleInfo.wifiExpiredTime = jsonArray.getLong(CONDITION_INDEX_WIFI_EXPIREDTIME);
                ruleInfo.mobileExpiredTime = jsonArray.getLong(CONDITION_INDEX_MOBILE_EXPIREDTIME);

                ruleMap.put(key, ruleInfo);
            }
        }
    }
    
    /***Legacy rule file format***/
    private void parseOldFormatVersionData(JSONObject object, HashMap ruleMap, int ruleType) throws JSONException
    {
        // Converts one list of the older layout, where "always", "wifi" and "mobile" each map a
        // domain to its expiry time, into RuleInfo entries, then writes the per-type file for that
        // list. The always pass creates new entries, while the wifi and mobile passes merge into
        // entries already present. Example: {"always":{"a.com":0},"wifi":{"a.com":5000}} gives
        // a.com alwaysMatch true with no expiry and wifiMatch true expiring at 5000.
        if (object != null) {
            
            if (!object.isNull("always")) {
                JSONObject justObject = object.getJSONObject("always");
                Iterator iterator = justObject.keys();
                while (iterator.hasNext()) {
                    RuleInfo ruleInfo = new RuleInfo();
                    String key = (String)iterator.next();
                    ruleInfo.alwaysExpiredTime = justObject.getLong(key);
                    ruleInfo.alwaysMatch = true;
                    ruleMap.put(key, ruleInfo);
                }
            }
            
            if (!object.isNull("wifi")) {
                JSONObject justObject = object.getJSONObject("wifi");
                Iterator iterator = justObject.keys();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    RuleInfo ruleInfo = (RuleInfo)ruleMap.get(key);
                    if (ruleInfo == null) {
                        ruleInfo = new RuleInfo();
                    }
                    
                    ruleInfo.wifiExpiredTime = justObject.getLong(key);
                    ruleInfo.wifiMatch = true;
                    ruleMap.put(key, ruleInfo);
                }
            }
            
            if (!object.isNull("mobile")) {
                JSONObject justObject = object.getJSONObject("mobile");
                Iterator iterator = justObject.keys();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    RuleInfo ruleInfo = (RuleInfo)ruleMap.get(key);
                    if (ruleInfo == null) {
                        ruleInfo = new RuleInfo();
                    }
                    
                    ruleInfo.mobileExpiredTime = justObject.getLong(key);
                    ruleInfo.mobileMatch = true;
                    ruleMap.put(key, ruleInfo);
                }
            }
            
            // Writes the converted list at once, so the per-type file exists before loadRules
            // records version 2.
            saveRules(ruleMap, ruleType);
        }
    }

    /**
     * Per-domain rule state: one match flag and one expiry time for each condition. An entry whose
     * three flags are all false is removed by delRules and clearRules rather than kept.
     */
    static class RuleInfo {
        // rule matching condition : always, wifi, mobile
        boolean alwaysMatch = false;
        boolean wifiMatch = false;
        boolean mobileMatch = false;
        
        /**
         * Wall-clock milliseconds compared with System.currentTimeMillis; 0 means no expiry, and
         * each value is consulted only while its matching flag is true.
         */
        long alwaysExpiredTime = 0;
        long wifiExpiredTime = 0;
        long mobileExpiredTime = 0;
        
    }
}
