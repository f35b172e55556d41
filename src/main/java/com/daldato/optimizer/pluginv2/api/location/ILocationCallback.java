package com.daldato.optimizer.pluginv2.api.location;

import android.content.ContentValues;

/**
 * A requester supplies an implementation as the Object callback argument of requestLocation.
 */
public interface ILocationCallback {
    /**
     * <p/>
     * 接收定位返回结果的回调接口<br/>
     * 由 {@link com.daldato.optimizer.pluginv2.api.location.ILocationClient#requestLocation(Object, ContentValues)}
     * 的调用方提供。
     * <p/>
     *
     * @param result 定位结果
     */
    void onReceiveLocation(ContentValues result);
}
