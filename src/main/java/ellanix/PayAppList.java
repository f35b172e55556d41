package ellanix;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Known payment apps (wallets, banks) and payment-related apps (shops and others that take
 * payments).
 */
public class PayAppList {

    private static final List<String> PAY_APPS = Arrays.asList("com.eg.android.AlipayGphone",
            "com.alipay.android.app", "com.chinamworld.main", "com.icbc", "com.xiaomi.jr");

    private static final List<String> PAY_RELATED_APPS = Arrays.asList("com.taobao.taobao",
            "com.tmall.wireless", "com.achievo.vipshop", "com.MobileTicket", "com.nuomi",
            "com.jd.mobiledd.sdk", "com.tencent.mm");

    private static PayAppList instance;

    public static synchronized PayAppList getInstance(Context context) {
        if (instance == null) {
            instance = new PayAppList();
        }
        return instance;
    }

    public boolean isPayApp(String packageName) {
        return PAY_APPS.contains(packageName);
    }

    public boolean isPayRelatedApp(String packageName) {
        return PAY_RELATED_APPS.contains(packageName);
    }
}
