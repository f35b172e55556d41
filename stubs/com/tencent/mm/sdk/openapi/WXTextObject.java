// Stands in for the WeChat SDK's WXTextObject: text content of a shared message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
