/*
 * Holds one parsed usage record: total, used and remaining amounts plus a remark, kept as strings
 * and turned into ints when read. create sorts map entries into these fields by key suffix. Each
 * getter uses its own parsed value if present and otherwise derives it from the other two.
 */
package com.daldato.optimizer.module.billguard.billinfo.parse;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DataInfo implements Serializable {
    private static final long serialVersionUID = -2393432880438515698L;

    public static final String SY = "sy";

    public static final String ZH = "zh";

    public static final String YY = "yy";

    public static final int PREFIX_LENGTH = 2;

    private String used;

    private String remaining;

    private String total;

    private String remark;

    private DataInfo() {
    }

    /**
     * Arguments map by name, not by position: the first is used, the second total and the third
     * remaining.
     */
    public DataInfo(String yy, String zh, String sy) {
        used = yy;
        remaining = sy;
        total = zh;
    }

    public static DataInfo create(Map map) {
        DataInfo info = new DataInfo();
        Set<String> keys = map.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            String value = (String) map.get(key);
            // Suffixes are tested in the order ZH, YY, SY, and any other key becomes the remark.
            // Commas are stripped, so "1,024" parses as 1024. If several keys share a suffix, the
            // one iterated last wins.
            if (key.endsWith(ZH)) {
                info.total = value.replace(",", "");
            } else if (key.endsWith(YY)) {
                info.used = value.replace(",", "");
            } else if (key.endsWith(SY)) {
                info.remaining = value.replace(",", "");
            } else {
                info.remark = value.replace(",", "");
            }
        }
        return info;
    }

    /**
     * Without a remaining value, falls back to total minus used. For example, total "100.5" and
     * used "30.2" give 70.3, truncated to 70. A parse failure in that fallback returns 0.
     */
    public int getSy() {
        int sy = 0;
        // 如果读到了use和total，并且sy没有，那么sy=total-use
        // 如果total也没有，那么返回0
        if (!TextUtils.isEmpty(remaining)) {
            sy = (int) Float.parseFloat(remaining);
        } else if (!TextUtils.isEmpty(total)
                && !TextUtils.isEmpty(used)) {
            try {
                int tmp = (int) (Float.parseFloat(total) - Float.parseFloat(used));
                sy = tmp;
            } catch (Exception e) {
            }
        }
        return sy;
    }

    public int getYy() {
        int yy = 0;
        // 如果total和sy都有的话，那么yy=total-sy
        // 如果total也没有，那么返回0
        if (!TextUtils.isEmpty(used)) {
            yy = (int) Float.parseFloat(used);
        } else if (!TextUtils.isEmpty(total)
                && !TextUtils.isEmpty(remaining)) {
            try {
                yy = (int) (Float.parseFloat(total) - Float.parseFloat(remaining));
            } catch (Exception e) {
            }
        }
        return yy;
    }

    /**
     * When total is empty, falls back to remaining plus used, with the same truncation toward
     * zero.
     */
    public int getZh() {
        int zh = 0;

        if (!TextUtils.isEmpty(total)) {
            zh = (int) Float.parseFloat(total);
        } else if (!TextUtils.isEmpty(used)
                && !TextUtils.isEmpty(remaining)) {
            try {
                int tmp = (int) (Float.parseFloat(remaining) + Float.parseFloat(used));
                zh = tmp;
            } catch (Exception e) {
            }
        }

        return zh;
    }

    public String getBc() {
        return remark;
    }

    @Override
    public String toString() {
        // Prints the derived values in the order total, used, remaining, so any fallback results
        // appear instead of the raw strings.
        return String.format("总和%s,已用%s,剩余%s", getZh(), getYy(), getSy());
    }
}
