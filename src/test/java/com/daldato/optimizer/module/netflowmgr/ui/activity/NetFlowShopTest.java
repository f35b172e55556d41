package com.daldato.optimizer.module.netflowmgr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.stub.NetflowShopEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AcPrefs;
import ellanix.AppStartSettles;
import ellanix.NetFlowTestState;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The data shop: a number's products come from the shop server; paying ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class NetFlowShopTest {
    private NetflowShopEndpoints shop;
    private Application app;

    @Before
    public void setUp() throws Exception {
        shop = NetflowShopEndpoints.register(StubServer.start());
        shop.products.put("China Mobile/2", new JSONArray()
                .put(NetflowShopEndpoints.product("p30", "30MB", "2", "30", "500", false))
                .put(NetflowShopEndpoints.product("p100", "100MB", "2", "100", "1000", true)));
        AppStartSettles.settle();
        NetFlowTestState.reset();
        app = RuntimeEnvironment.getApplication();
        // A device has an id: the shop keeps its orders under it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d4e3b7a8");
    }

    /** Runs the pools and the main looper until the check holds (10 s at most). */
    private static void until(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.done(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.done());
    }

    private interface Check {
        boolean done();
    }

    @Test
    public void rechargeShopListsItsDefaultAmountsInYuan() {
        Intent tile = new Intent(app, NetFlowShopMainActivity.class).putExtra("netflow_shop_type", "1");
        NetFlowShopMainActivity main = Robolectric.buildActivity(NetFlowShopMainActivity.class, tile).setup().get();
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.product_grid);
        assertEquals(6, grid.getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("10", ((TextView) first.findViewById(R.id.application_name)).getText().toString());
    }

    @Test
    public void numberGetsServerProductsAndPaymentEndsUnpaid() throws Exception {
        Intent tile = new Intent(app, NetFlowShopMainActivity.class).putExtra("netflow_shop_type", "2");
        final NetFlowShopMainActivity main = Robolectric.buildActivity(NetFlowShopMainActivity.class, tile).setup().get();
        ((EditText) main.findViewById(R.id.phone_number)).setText("13800138000");
        final View pay = main.findViewById(R.id.pay_button);
        until(new Check() {
            public boolean done() {
                return pay.isEnabled() && ((android.widget.GridView) main.findViewById(R.id.product_grid)).getCount() == 2;
            }
        });
        NetFlowTestState.assertScreen(main, new String[] {"Buy data", "Phone number", "Choose an amount", "Buy"},
                "Phone number", R.id.phone_number);
        pay.performClick();

        Intent toPay = shadowOf(main).getNextStartedActivity();
        assertEquals(NetFlowShopPayActivity.class.getName(), toPay.getComponent().getClassName());
        final NetFlowShopPayActivity payScreen = Robolectric.buildActivity(NetFlowShopPayActivity.class, toPay).setup().get();
        NetFlowTestState.assertScreen(payScreen, new String[] {"Pay", "Product: 100MB", "Data: 100", "Price", "Paid with", "Pay"},
                "Price", R.id.nf_net_flow_shop_pay_activity_0678);
        ListView methods = (ListView) payScreen.findViewById(R.id.nf_net_flow_shop_pay_activity_067b);
        methods.performItemClick(null, 0, 0);
        payScreen.findViewById(R.id.nf_net_flow_shop_pay_activity_0680).performClick();
        final TextView result = (TextView) payScreen.findViewById(R.id.nf_net_flow_shop_pay_activity_067f);
        until(new Check() {
            public boolean done() {
                return result.getText().length() > 0;
            }
        });

        assertEquals(app.getString(R.string.nf_net_flow_shop_pay_activity_084d), result.getText().toString());
        List orders = (List) shop.orders.values().iterator().next();
        JSONObject order = (JSONObject) orders.get(0);
        assertEquals("13800138000", order.getString("phone"));
        assertEquals("100MB", order.getString("prodName"));

        // The menu's order list loads the unpaid order back from the server; a tap opens its detail, which reads unpaid.
        Intent menu = new Intent(app, NetFlowShopOrderListActivity.class).putExtra("netflow_shop_type", "2");
        final NetFlowShopOrderListActivity list = Robolectric.buildActivity(NetFlowShopOrderListActivity.class, menu).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.nf_net_flow_shop_order_list_activity_066e);
        until(new Check() {
            public boolean done() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
            }
        });
        NetFlowTestState.assertScreen(list, new String[] {"My orders", "Phone number", "13800138000"},
                "Phone number", R.id.balance);
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NetFlowShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        NetFlowShopOrderDetailActivity shown = Robolectric.buildActivity(NetFlowShopOrderDetailActivity.class, detail).setup().get();
        assertEquals("Not completed", ((TextView) shown.findViewById(R.id.nf_net_flow_shop_order_detail_activity_0655)).getText().toString());
        assertEquals("Payment failed", ((TextView) shown.findViewById(R.id.nf_net_flow_shop_order_detail_activity_0656)).getText().toString());
        NetFlowTestState.assertScreen(shown, new String[] {"Order details", "Not completed", "Product", "Price", "Call support"},
                "Product", R.id.nf_net_flow_shop_order_detail_activity_0658, "Price", R.id.nf_net_flow_shop_order_detail_activity_065e);
    }

    /** Recharge by verification code (provider 2): the number is checked, a code is sent, and paying ends unpaid. */
    @Test
    public void verificationCodeRechargeEndsUnpaid() throws Exception {
        Intent product = new Intent(app, NetFlowShopBillPayActivity.class).putExtra("provider", 2)
                .putExtra("flowsetsize", "100MB").putExtra("flowsetmoney", "10").putExtra("productcode", "CT100");
        NetFlowShopBillPayActivity screen = Robolectric.buildActivity(NetFlowShopBillPayActivity.class, product).setup().get();
        ((EditText) screen.findViewById(R.id.netflow_fill_right_phone_num)).getText().append("18912345678");
        NetFlowTestState.assertScreen(screen, new String[] {"Contact support", "Total", "Phone number", "Code", "Confirm and pay"},
                "Total", R.id.netflow_buy_pay_flow_set_description, "Phone number", R.id.netflow_fill_right_phone_num);
        screen.findViewById(R.id.netflow_get_right_ver_code).performClick();
        final String sent = app.getString(R.string.netflow_get_verification_code_success);
        until(new Check() {
            public boolean done() {
                return sent.equals(ShadowToast.getTextOfLatestToast());
            }
        });

        ((EditText) screen.findViewById(R.id.netflow_fill_ver_code_edit)).getText().append("123456");
        screen.findViewById(R.id.netflow_confirm_user_buy_status).performClick();
        final String failed = app.getString(R.string.netflow_buy_fail);
        until(new Check() {
            public boolean done() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!screen.isFinishing());
    }

    /** Buying a plan by SMS (China Mobile): the operator's products come from the server; confirming texts the code. */
    @Test
    public void billBuySendsProductCodeBySms() throws Exception {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperator("46000");
        AcPrefs.setProvince(app, 0, 0);
        AcPrefs.setProvider(app, 0, 0);
        AcPrefs.setBrand(app, 0, 0);
        NetFlowShopBillBuyActivity screen = Robolectric.buildActivity(NetFlowShopBillBuyActivity.class,
                new Intent(app, NetFlowShopBillBuyActivity.class)).setup().get();
        final ViewGroup rows = (ViewGroup) screen.findViewById(R.id.content_layout);
        until(new Check() {
            public boolean done() {
                return rows.getChildCount() == 2;
            }
        });
        NetFlowTestState.assertScreen(screen, new String[] {"Buy data", "30MB: 5", "70MB: 10"});
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("KTLL"));
    }

    /** Customer service: without a dialer the hotline tells so; the website opens in a browser. */
    @Test
    public void customerServiceDialsOrOpensSite() {
        Intent menu = new Intent(app, NetFlowShopCustomerServiceActivity.class).putExtra("netflow_shop_type", "1");
        NetFlowShopCustomerServiceActivity screen = Robolectric.buildActivity(NetFlowShopCustomerServiceActivity.class, menu).setup().get();
        screen.findViewById(R.id.netflow_shop_hot_line).performClick();
        assertEquals(app.getString(R.string.no_phone_found), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.flowshop.example"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        screen.findViewById(R.id.netflow_shop_website).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.flowshop.example", opened.getDataString());
    }

    /** Shop help for the data shop (type "2"): the second tab, listing the data FAQ. */
    @Test
    public void helpOpensTheFaqTabOfTheShopType() {
        Intent menu = new Intent(app, NetFlowShopHelpActivity.class).putExtra("netflow_shop_type", "2");
        NetFlowShopHelpActivity help = Robolectric.buildActivity(NetFlowShopHelpActivity.class, menu).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) help.findViewById(R.id.base_tab_pager);
        assertEquals(1, pager.getCurrentItem());
        android.support.v4.app.Fragment shown = help.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        ListView faq = (ListView) shown.getView().findViewById(R.id.rd_faq_list);
        String first = app.getResources().getStringArray(R.array.netflow_faq_questions)[0];
        assertEquals(first, ((java.util.Map) faq.getAdapter().getItem(0)).get("key_question"));
    }
}
