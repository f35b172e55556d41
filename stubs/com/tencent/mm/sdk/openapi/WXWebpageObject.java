// Stands in for the WeChat SDK's WXWebpageObject: a web page link of a shared message.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }
}
