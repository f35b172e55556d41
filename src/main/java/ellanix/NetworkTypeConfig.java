/*
 * Configures SIM slot handling for devices that tag rows with a network_type column, and reaches
 * slot-aware connectivity methods through reflection. queryItemInfoMap first gathers itemInfoid to
 * _id pairs from the source URIs, then reads the itemInfo table for one thread and keys each
 * matching value by its source _id. The start, stop and mobile-data checks try reflective
 * ConnectivityManager calls that take a slot and fall back when those calls fail. initConstants
 * fills the inherited column and slot-value fields, and both hasItemInfo and queryItemInfoMap read
 * itemInfoColumn from them.
 */
package ellanix;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 以network_type列区分SIM卡，并通过Gemini接口控制移动网络的配置
 */
public class NetworkTypeConfig extends BaseNetworkConfig {
    /**
     * 在sourceUriList中按selection查出itemInfoid与_id的对应，再查询该会话的itemInfo，
     * 返回_id到itemInfo列值的映射
     * 
     * @return 映射，无数据时为null
     */
    @Override
    public HashMap queryItemInfoMap(long ligatureValue, String selection,
            String[] selectionArgs, Uri... sourceUriList) {
        // One cursor variable serves both query phases, so the finally block closes whichever
        // cursor is still open when an exception interrupts the method.
        Cursor cursor = null;
        HashMap itemInfoIdToItemInfoMap = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            final String[] PROJECTION_FOR_ITEMINFO = new String[] {
                    "itemInfoid", "_id"
            };
            // Keys are itemInfoid values and values are row _id values; a repeated itemInfoid
            // keeps the _id of the last row read, because put replaces the entry.
            HashMap ligatureValueToItemInfoIdList = new HashMap();
            long infoId = -1;
            long rowId = -1;

            for (int i = 0, len = sourceUriList.length; i < len; i++) {
                cursor = resolver.query(sourceUriList[i], PROJECTION_FOR_ITEMINFO, selection,
                        selectionArgs, null);
                // A source URI whose query returns null is skipped, and the remaining URIs are
                // still read.
                if (null == cursor)
                    continue;

                while (cursor.moveToNext()) {
                    infoId = cursor.getLong(0);
                    rowId = cursor.getLong(1);
                    ligatureValueToItemInfoIdList.put(infoId, rowId);
                }
                // Each source cursor is closed before the loop reassigns the variable, because the
                // finally block can only reach the last one.
                CursorUtils.close(cursor);
            }
            // With no pairs collected, the itemInfo table is never queried and the method returns
            // null.
            if (!ligatureValueToItemInfoIdList.isEmpty()) {
                // Reads _id and the configured itemInfo column for the thread given by
                // ligatureValue; this _id is matched against the itemInfoid keys gathered above.
                cursor = resolver.query(Uri.parse("content://mms-sms/itemInfo"), new String[] {
                        "_id",
                        itemInfoColumn
                }, "ThreadId=?",
                        new String[] {
                                String.valueOf(ligatureValue)
                        }, null);
                if (null != cursor) {
                    // The map is created only when this cursor is non-null, so a null cursor
                    // yields null while a cursor with no matches yields an empty map.
                    itemInfoIdToItemInfoMap = new HashMap();
                    while (cursor.moveToNext()) {
                        long key = cursor.getLong(0);
                        String value = cursor.getString(1);
                        // Example: a source row with itemInfoid 7 and _id 42, plus an itemInfo row
                        // with _id 7 and value "2", maps 42 to "2" in the result.
                        if (ligatureValueToItemInfoIdList.containsKey(key)) {
                            itemInfoIdToItemInfoMap.put(
                                    ligatureValueToItemInfoIdList.get(key), value);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Any exception is swallowed above, so the caller gets null or whatever entries were
            // put before the failure.
            if (cursor != null)
                CursorUtils.close(cursor);
        }
        return itemInfoIdToItemInfoMap;

    }

    @Override
    public boolean isDualSimSupported() {
        // Returns false no matter what the reflective slot methods below report.
        return false;
    }

    /**
     * 打开网络
     * 
     * @param slotId
     * @return int
     */
    @Override
    public int startNetworkFeature(int slotId) {
        ConnectivityManager cm = DeviceUtils.getConnectivityManager(context);
        if (null != cm) {
            try {
                // getMethod must find this exact (int, String, int) signature; a device without it
                // throws, and control reaches the superclass call.
                Class[] argTypes = new Class[] {
                        int.class, String.class, int.class
                };
                Object result = cm.getClass()
                        .getMethod("startUsingNetworkFeatureGemini", argTypes)
                        .invoke(cm, getNetworkType(slotId), getNetworkFeature(slotId), slotId);
                // A non-Integer result, including null, also falls through to the superclass.
                if (result instanceof Integer)
                    return ((Integer) result).intValue();
            } catch (Throwable t) {
            }
        }
        // Reached when the manager is null, the reflective lookup or call throws, or the result is
        // not an Integer.
        return super.startNetworkFeature(slotId);
    }

    /**
     * 关闭网络
     * 
     * @param slotId
     * @return int
     */
    @Override
    public int stopNetworkFeature(int slotId) {
        ConnectivityManager cm = DeviceUtils.getConnectivityManager(context);
        if (null != cm) {
            try {
                Class[] argTypes = new Class[] {
                        int.class, String.class, int.class
                };
                // Same lookup and fallback rules as startNetworkFeature, with the stop variant of
                // the method.
                Object result = cm.getClass()
                        .getMethod("stopUsingNetworkFeatureGemini", argTypes)
                        .invoke(cm, getNetworkType(slotId), getNetworkFeature(slotId), slotId);
                if (result instanceof Integer)
                    return ((Integer) result).intValue();
            } catch (Throwable t) {
            }
        }
        return super.stopNetworkFeature(slotId);
    }

    /**
     * 是否启用手机网
     * 
     * @param slotId
     * @return boolean
     */
    @Override
    public boolean isMobileDataEnabled(int slotId) {
        ConnectivityManager cm = DeviceUtils.getConnectivityManager(context);
        // 判断移动数据是否打开
        boolean mobileDataEnabled = false;
        try {
            // The device-wide switch is read first; the per-slot query below runs only when it is
            // false.
            Method method = cm.getClass().getMethod("getMobileDataEnabled");
            Object enabled = method.invoke(cm);
            if (enabled instanceof Boolean) {
                mobileDataEnabled = (Boolean) enabled;
            } else {
                mobileDataEnabled = false;
            }

            // Only slot ids 0 and 1 reach the per-slot method; any other id keeps the device-wide
            // answer.
            if (!mobileDataEnabled && (slotId == 0 || slotId == 1)) {
                Method slotMethod = cm.getClass().getMethod("getMobileDataEnabledGemini", int.class);
                Object slotEnabled = slotMethod.invoke(cm, slotId);
                if (slotEnabled instanceof Boolean) {
                    mobileDataEnabled = (Boolean) slotEnabled;
                }
            }
        } catch (Exception e) {
            // After any failure in the reflective calls, the result comes instead from whether the
            // active network's type equals this slot's network type.
            if (!mobileDataEnabled) {
                // 根据连接状态判断数据是否启动
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // With no active network, the result stays false.
                if (networkInfo != null) {
                    int type = getNetworkType(slotId);
                    if (networkInfo.getType() == type) {
                        mobileDataEnabled = true;
                    } else {
                        mobileDataEnabled = false;
                    }
                }
            }
        }
        return mobileDataEnabled;
    }

    /**
     * itemInfo表是否有区分SIM卡的列
     * 
     * @return boolean
     */
    @Override
    protected boolean hasItemInfo() {
        // True when the itemInfo table has the column set by initConstants, which queryItemInfoMap
        // projects.
        return DeviceUtils.hasColumn(context, Uri.parse("content://mms-sms/itemInfo"),
                itemInfoColumn);
    }

    /**
     * 配置参数内容
     */
    @Override
    protected void initConstants() {
        // itemInfo
        itemInfoColumn = "network_type";
        // itemInfo and thread rows mark slot 0 as "1" and slot 1 as "2", while the module values
        // below count from "0".
        itemInfoSlot0Value = "1";
        itemInfoSlot1Value = "2";

        // thread
        threadColumn = "network_type";
        threadSlot0Value = "1";
        threadSlot1Value = "2";

        moduleColumn = "moduletype";
        moduleSlot0Value = "0";
        moduleSlot1Value = "1";
    }
}
