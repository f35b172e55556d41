package com.daldato.optimizer.pluginv2.api.location;

import android.content.ContentValues;

/**
 * The callback is typed Object, so a cast to ILocationCallback is needed before results can be
 * delivered.
 */
public interface ILocationClient {
    /**
     * 申请定位
     * @param callback  调用方提供回调，用于接收定位结果。注意不要出现空引用。
     * @param options   定位参数及其他需要的信息
     */
    public void requestLocation(Object callback, ContentValues options);
}
