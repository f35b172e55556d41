// Stands in for the WeChat SDK's WXMediaMessage: a message to share, with its content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
