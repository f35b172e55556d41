// Stand-in for the scan-engine package's cloud engine: asks the stand-in server about file hashes.
package com.baidu.security.scansdk.cloudscan;

import android.content.Context;

import com.baidu.security.plugin.ICloudScanCallback;
import com.baidu.security.plugin.ICloudScanEngine;
import com.baidu.security.plugin.constant.LocalScanEngineConstant;
import com.baidu.security.plugin.model.FileScanResult;
import com.baidu.security.plugin.model.ThreatDes;
import com.baidu.security.scansdk.core.VirusLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * scan() sends the files' hashes to POST /avscan/cloud in segments ("md5" lines) and reads back
 * "md5 TAB threat name TAB risk grade" lines; a file the server doesn't know stays UNKNOWN.
 * Verdicts are cached by hash. onFinish gets code 3 when every segment was answered, 1 when the
 * server could not be reached, 2 when cancelled.
 */
class CloudScanEngine implements ICloudScanEngine {
    private final Context context;
    private ICloudScanCallback callback;
    private int connectTimeout = 20000;
    private int readTimeout = 20000;
    private int segment = 50;
    private volatile boolean cancelled;
    private static final Map cache = new HashMap();

    private CloudScanEngine(Context context, ICloudScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public List scan(List paths, boolean needCallback, int extra) {
        cancelled = false;
        List results = new ArrayList();
        if (callback != null) {
            callback.onStart(paths.size());
        }
        int code = 3;
        int cached = 0;
        for (int from = 0; from < paths.size() && code == 3; from += segment) {
            if (cancelled) {
                code = 2;
                break;
            }
            List part = paths.subList(from, Math.min(paths.size(), from + segment));
            StringBuilder body = new StringBuilder();
            String[] md5s = new String[part.size()];
            for (int i = 0; i < md5s.length; i++) {
                md5s[i] = VirusLibrary.md5((String) part.get(i));
                if (md5s[i] != null && cache.containsKey(md5s[i])) {
                    cached++;
                } else if (md5s[i] != null) {
                    body.append(md5s[i]).append('\n');
                }
            }
            try {
                if (body.length() > 0) {
                    String text = (String) VirusLibrary.request("/avscan/cloud", body.toString(), connectTimeout, readTimeout)[1];
                    for (String line : text.split("\n")) {
                        String[] f = line.split("\t");
                        if (f.length == 3) {
                            cache.put(f[0], new String[] { f[1], f[2], "" });
                        }
                    }
                }
            } catch (Exception e) {
                code = 1;
            }
            for (int i = 0; i < md5s.length; i++) {
                String[] entry = md5s[i] == null ? null : (String[]) cache.get(md5s[i]);
                FileScanResult result = VirusLibrary.verdict((String) part.get(i), md5s[i], entry);
                if (entry == null) {
                    result.riskGrade = LocalScanEngineConstant.RiskGrade.UNKNOWN;
                }
                results.add(result);
            }
            if (callback != null) {
                callback.onProgress(Math.min(paths.size(), from + segment), paths.size());
            }
        }
        if (callback != null) {
            callback.onFinish(code, results, cached);
        }
        return results;
    }

    public List scan(List paths) {
        return scan(paths, true, 0);
    }

    public List scan(List paths, boolean needCallback) {
        return scan(paths, needCallback, 0);
    }

    public List fastScan(List paths, boolean needCallback, int extra) {
        return scan(paths, needCallback, extra);
    }

    public List fastScan(List paths) {
        return scan(paths, true, 0);
    }

    public List fastScan(List paths, boolean needCallback) {
        return scan(paths, needCallback, 0);
    }

    /** Descriptions of threat names, from POST /avscan/threat ("name" lines in, "name TAB description" out). */
    public List getThreatInfo(List names, boolean needCallback) {
        StringBuilder body = new StringBuilder();
        for (Object name : names) {
            body.append(name).append('\n');
        }
        try {
            String text = (String) VirusLibrary.request("/avscan/threat", body.toString(), connectTimeout, readTimeout)[1];
            List list = new ArrayList();
            for (String line : text.split("\n")) {
                String[] f = line.split("\t", 2);
                if (f.length == 2) {
                    list.add(new ThreatDes(f[0], f[1]));
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public List getThreatInfo(List names) {
        return getThreatInfo(names, false);
    }

    public void setCallback(ICloudScanCallback callback) {
        this.callback = callback;
    }

    public void cancelScan() {
        cancelled = true;
    }

    public void setConnectTimeout(int connectionTimeout) {
        connectTimeout = connectionTimeout;
    }

    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public void setSegmentScanNum(int segmentNum) {
        segment = Math.max(1, segmentNum);
    }

    public void clearThreateCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public void clearAllCache() {
        clearThreateCache();
    }

    public void setCacheTimeOut(int min) {
    }
}
