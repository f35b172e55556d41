// Stand-in for the outside payment SDK's pay task: it always answers unpaid (status 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Returns the result string in the SDK's "key={value};" form; the status is never paid. */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={};result={}";
    }
}
