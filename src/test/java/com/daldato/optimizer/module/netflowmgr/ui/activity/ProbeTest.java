package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Class[] cs = {NetFlowMainActivity.class, NetFLowMonitorSettingActivity.class, NetFlowFloatSettingActivity.class,
            NetFlowMonitorLocationActivity.class, NetFlowMonitorLockscreenActivity.class, NetFlowMonitorOverAlarmActivity.class,
            NetFlowMonitorPackageActivity.class, NetFlowMonitorUsedActivity.class, NetFlowShopBillBuyActivity.class,
            NetFlowShopBillPayActivity.class, NetFlowShopCustomerServiceActivity.class, NetFlowShopHelpActivity.class,
            NetFlowShopMainActivity.class, NetFlowShopOrderDetailActivity.class, NetFlowShopOrderListActivity.class,
            NetFlowShopPayActivity.class};
        StringBuilder sb = new StringBuilder();
        for (Class c : cs) {
            try {
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("netflow_shop_type", "2");
                Robolectric.buildActivity(c, i).setup();
                sb.append("OK ").append(c.getSimpleName()).append('\n');
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                String s = w.toString();
                sb.append("FAIL ").append(c.getSimpleName()).append(": ").append(s.substring(0, Math.min(1500, s.length()))).append('\n');
            }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/w/s3nf-probe.txt"), sb.toString().getBytes());
    }
}
