// Stands in for the WeChat SDK's WXImageObject: image content of a shared message.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject {
    public Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
