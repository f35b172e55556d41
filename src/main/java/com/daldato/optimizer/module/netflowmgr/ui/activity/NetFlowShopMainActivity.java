/*
 * A screen for buying a package for a phone number: it formats the typed number into 3-4-4 digit
 * groups and validates it. It then asks for the matching product list and lets the user pick one
 * product. The chosen product goes to NetFlowShopPayActivity. Work requests go out through
 * loadData and come back through onResult, which turns each result id into a message code;
 * handleMessage applies every UI change for that code. shopType, fixed in parseIntent to "1" or
 * "2", selects the default products, the title-bar button, the optional sections and the stat
 * keys. The grid click handler, the message handler and the pay button share the selection fields,
 * and the pay button needs all of them to be set.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.ui.view.BannerIndicator;
import com.daldato.optimizer.module.toolbox.ui.AutoScrollViewPage;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DxRevealButton;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.AnchoredPopup;
import ellanix.AppTrafficInfo;
import ellanix.BannerPagerAdapter;
import ellanix.BaseActivity;
import ellanix.BillAdapter;
import ellanix.BillAdapterViewHolder;
import ellanix.CommonUtils;
import ellanix.CustomerServiceClickListener;
import ellanix.EventReporter;
import ellanix.HelpClickListener;
import ellanix.ImageLoader;
import ellanix.IntentExtrasReader;
import ellanix.LoadingDialog;
import ellanix.MainTaskRunnable;
import ellanix.MenuItem;
import ellanix.MobileDataManagerClient;
import ellanix.NetFlowOverlayManager;
import ellanix.NetFlowSettings;
import ellanix.NetflowStatReporter;
import ellanix.NetworkUtils2;
import ellanix.OrderListClickListener;
import ellanix.PopupRunnable;
import ellanix.ResultCallback3;
import ellanix.SmsTextParser;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.TrafficSummary;
import ellanix.UiHandler;
import ellanix.ActionBarUtils;
import ellanix.WebBrowserIntents;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One object serves as text watcher, click, grid-item and editor listener and as the callback for
 * results and finishing, so each handler compares the view or id it gets to tell the sources
 * apart.
 */
public class NetFlowShopMainActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, ActionCallback, ActivityHook, ResultCallback3 {

    private PopupWindow popupWindow;

    private View bannerLayout;

    private AutoScrollViewPage bannerPager;

    private BannerIndicator bannerIndicator;

    private TextView tipView;

    private EditText phoneInput;

    private TextView suggestView;

    private DXEmptyView emptyView;

    private DxRevealButton payButton;

    private TextView infoView;

    private ImageButton rightButton;

    private View clearView;

    private TextView billBuyView;

    private View refreshView;

    private DxTitleBar titleBar;

    private LoadingDialog progressDialog;

    private View moreView;

    private String serviceUrl;

    private View serviceView;

    private View shopInfoView;

    /**
     * Category of the selected product; the pay button needs it to be non-empty.
     */
    private String selectedName;

    /**
     * Parsed from the selected product's limitBytes; the pay button needs it to be above zero.
     */
    private float selectedPrice;

    private GridView productGrid;

    private BillAdapter productAdapter;

    /**
     * Backing list handed to the adapter at creation, filled with the default product names by
     * loadData(1).
     */
    private List<AppTrafficInfo> productItems = new ArrayList<AppTrafficInfo>();

    /**
     * Entries of the last queried package; selectedIndex and grid positions index into this list,
     * not into productItems.
     */
    private List<AppTrafficInfo> productList = new ArrayList<AppTrafficInfo>();

    private String shopType;

    /**
     * Phone number restored from settings, also used as the base for suggestion highlighting.
     */
    private String savedPhone;

    /**
     * Digits-only number of the last query; the pay button needs it to be non-empty.
     */
    private String phoneNumber;

    private UiHandler handler = new UiHandler(this);

    /**
     * -1 means nothing is selected; onItemClick also uses it to find the previously highlighted
     * cell.
     */
    private int selectedIndex = -1;

    private int defaultIndex = -1;

    /**
     * Package returned by the last successful query; the pay button copies the chosen product into
     * it before passing it on.
     */
    private TrafficSummary selectedPackage;

    /**
     * Stays false while the default selection is unchanged, which decides whether the pay button
     * records the "nfs_udp" stat.
     */
    private boolean userPicked = false;

    private ImageLoader overlay;

    /**
     * Set after the separator following the third digit has been inserted, so that
     * afterTextChanged does not add it a second time.
     */
    private boolean commaInserted = false;

    /**
     * Same guard for the separator following the seventh digit.
     */
    private boolean spaceInserted = false;

    /**
     * Set when the "extra.from" extra equals 22; finish then opens NetFlowMainActivity.
     */
    private boolean fromPayFlow = false;

    /**
     * Holds the latest banner-visibility answer from MobileDataManagerClient; banners show only
     * when it is true.
     */
    private boolean loggedIn = true;

    /**
     * Requested amount from the intent; when positive, findDefaultIndex picks the nearest product
     * instead of the first flagged one.
     */
    private int payFlowValue;

    /**
     * Set once a complete valid number has been queried, after which failed results record
     * "nfs_cgpl".
     */
    private boolean phoneChecked = false;

    /**
     * Text colour for error tips; the other three colours mark selected and unselected grid cells.
     */
    private int errorColor = Color.parseColor("#e64e4b");

    private int blueColor = Color.parseColor("#1545a4");

    private int blackColor = Color.parseColor("#000000");

    private int grayColor = Color.parseColor("#333333");

    // Accessors used by the helper classes of this screen
    public static PopupWindow setPopupWindow(NetFlowShopMainActivity activity, PopupWindow popup) {
        // Stores the popup for the helper classes and returns it unchanged, so a caller can assign
        // and use it in one expression.
        activity.popupWindow = popup;
        return popup;
    }

    public static UiHandler getHandler(NetFlowShopMainActivity activity) {
        return activity.handler;
    }

    public static String getShopType(NetFlowShopMainActivity activity) {
        return activity.shopType;
    }

    public static String getPhoneNumber(NetFlowShopMainActivity activity) {
        return activity.phoneNumber;
    }

    public static TrafficSummary getSelectedPackage(NetFlowShopMainActivity activity) {
        return activity.selectedPackage;
    }

    public static ImageButton getRightButton(NetFlowShopMainActivity activity) {
        return activity.rightButton;
    }

    public static PopupWindow getPopupWindow(NetFlowShopMainActivity activity) {
        return activity.popupWindow;
    }

    public static ImageLoader getImageLoader(NetFlowShopMainActivity activity) {
        return activity.overlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before initViews, because initViews and parseIntent dereference the
        // looked-up views.
        setContentView(R.layout.activity_netflow_frame);
        findViews();
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Codes 13, 15 and 20 to 23 come from onResult. Code 14 comes from case 13, code 17 from
        // the editor action and info link, and code 12 from the refresh view. Any other code,
        // including 0 left by an unmatched result, does nothing.
        switch (msg.what) {
        // Ends a load: unlocks the grid and pay button and closes the progress dialog.
        case 10:
            setControlsEnabled(true);
            progressDialog.cancel();
            break;
        // Show bill buy banners
        case 11:
            // msg.obj is expected to be a list of banners; it is shown only if the shop banner
            // check passes.
            loggedIn = MobileDataManagerClient.getInstance(this).isShopBannerShown();
            if (loggedIn) {
                showBanners((ArrayList) msg.obj);
            }
            break;
        case 12:
            // Retries after a failure: hides the refresh view and queries again with the current
            // input stripped of spaces.
            refreshView.setVisibility(View.GONE);
            progressDialog.cancel();
            matchesPattern(phoneInput.getText().toString().trim().replace(" ", ""), "^[1][3458][0-9]{9}$");
            queryPhone(phoneInput.getText().toString().trim().replace(" ", ""));
            break;
        case 13:
            // The package came back without entries, so its subtitle and group are shown as a tip
            // and request 4 is started through message 14.
            selectedPackage = (TrafficSummary) msg.obj;
            tipView.setVisibility(View.VISIBLE);
            tipView.setTextColor(grayColor);
            tipView.setText(selectedPackage.subtitle + selectedPackage.group);
            handler.obtainMessage(14).sendToTarget();
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_plgsc");
            break;
        case 15:
            // The package has entries: the default product becomes the selection. With 8 entries
            // and no pay value, for example, the first flagged entry among the first 6 is chosen,
            // "more" is shown and only 6 cells are listed.
            selectedPackage = (TrafficSummary) msg.obj;
            productList = selectedPackage.entries;
            defaultIndex = findDefaultIndex(productList);
            selectedName = productList.get(defaultIndex).category;
            selectedPrice = Float.valueOf(productList.get(defaultIndex).limitBytes);
            selectedIndex = defaultIndex;
            if (selectedPackage.entries.size() > 6) {
                moreView.setVisibility(View.VISIBLE);
            }
            showProducts(productList, defaultIndex, true);
            handler.obtainMessage(10).sendToTarget();
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_plpsc");
            break;
        case 14:
            loadData(4);
            break;
        case 17:
            // Keyboard hiding goes through the handler so it runs after the click or editor action
            // that asked for it.
            hideKeyboard();
            break;
        case 20:
            // Codes 20 and 21 both show the same network-failure tip in the error colour; they
            // differ only in the stat onResult records.
            progressDialog.cancel();
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.bill_load_failed_network);
            tipView.setTextColor(errorColor);
            break;
        case 21:
            progressDialog.cancel();
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.bill_load_failed_network);
            tipView.setTextColor(errorColor);
            break;
        case 22:
            // Codes 22 and 23 offer the refresh view so the user can retry the query.
            refreshView.setVisibility(View.VISIBLE);
            progressDialog.cancel();
            break;
        case 23:
            refreshView.setVisibility(View.VISIBLE);
            progressDialog.cancel();
            break;

        default:
            break;
        }
    }

    private void findViews() {
        titleBar = (DxTitleBar) findViewById(R.id.bill_title_bar);
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        refreshView = findViewById(R.id.refresh_info);
        bannerPager = (AutoScrollViewPage) findViewById(R.id.banner_pager);
        bannerIndicator = (BannerIndicator) findViewById(R.id.banner_indicator);
        tipView = (TextView) findViewById(R.id.tip);
        billBuyView = (TextView) findViewById(R.id.desc);
        infoView = (TextView) findViewById(R.id.service);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        payButton = (DxRevealButton) findViewById(R.id.pay_button);
        productGrid = (GridView) findViewById(R.id.product_grid);
        suggestView = (TextView) findViewById(R.id.suggestion_text);
        moreView = findViewById(R.id.more);
        bannerLayout = findViewById(R.id.banner_layout);
        clearView = findViewById(R.id.clear);
        shopInfoView = findViewById(R.id.bill_buy_container);
        serviceView = findViewById(R.id.service_container);
    }

    private void initViews() {
        // parseIntent must come first: it creates rightButton, which gets a click listener below.
        parseIntent();
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle(R.string.waiting);
        overlay = new ImageLoader(this, R.drawable.s_icon);
        productAdapter = new BillAdapter(this, productItems);
        productGrid.setAdapter(productAdapter);
        productGrid.setSelector(new ColorDrawable(0));
        phoneInput.addTextChangedListener(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setOnEditorActionListener(this);
        refreshView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Controls stay locked until a query succeeds and message 10 unlocks them.
        setControlsEnabled(false);
        // default products and saved phone number
        loadData(1);
        // With no connection the empty view covers the screen; tapping it hides it only once a
        // connection exists.
        if (!NetworkUtils2.isNetworkConnected(this)) {
            hideKeyboard();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTips(R.string.netflow_shop_no_network_tips);
            ToastUtil.show(this, this.getResources().getString(R.string.network_no_connected), Toast.LENGTH_SHORT);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(IntentExtrasReader.getStringExtra(intent, "netflow_shop_type"))) {
            // Any value other than "1", including an unknown one, maps to "2", so shopType is
            // always one of the two literals.
            shopType = IntentExtrasReader.getStringExtra(intent, "netflow_shop_type").equals("1") ? 
                    "1" : "2";
        } else {
            shopType = "2";
        }
        payFlowValue = IntentExtrasReader.getIntExtra(intent, "bundle_pay_flow_value", 0);
        // shopType is only ever assigned the literals "1" or "2", and equal string literals share
        // one instance, so the == checks match here.
        if (shopType == "1") {
            EventReporter.report(this, 88, 2);
            rightButton = ActionBarUtils.addRightButton(this, R.id.bill_title_bar, R.string.actionbar_more_item,
                    this);
            shopInfoView.setVisibility(View.INVISIBLE);
            payButton.setText(getString(R.string.button_instantcharge));
        } else if (shopType == "2") {
            EventReporter.report(this, 84, 2);
            EventReporter.report(this, 89, 2);
            rightButton = ActionBarUtils.addRightButton(this, R.id.bill_title_bar, R.string.actionbar_prompt_item,
                    this);
            billBuyView.setOnClickListener(this);
            if (CommonUtils.isShopAvailable(this)) {
                serviceView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                infoView.setOnClickListener(this);
                serviceUrl = CommonUtils.getShopUrl(this);
            }

            // Only shop type "2" starts request 2 at start-up.
            loadData(2);
        }
        // Both branches above assign rightButton, and shopType is always "1" or "2", so it is
        // non-null here.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.more_selector);
        NetflowStatReporter.recordSmsStat(this, shopType, "nfs_ebp");

        if (IntentExtrasReader.getIntExtra(getIntent(), "extra.from", -1) == 22) {
            fromPayFlow = true;
            NetFlowOverlayManager.getInstance(this).setLastOverlayTime(System.currentTimeMillis());
            StatsReporter.getInstance(this).record(2);
            StatsReporter.getInstance(this).record("ol_gu", "ock", Integer.valueOf(1));
        }
    }

    /**
     * Request 1 runs right away on the calling thread. Request 2 comes from parseIntent, 3 from
     * queryPhone and 4 from handleMessage case 14; their results arrive in onResult.
     */
    private void loadData(int request) {
        // Fill the default products and restore the saved phone number
        if (request == 1) {
            String[] opNames;
            if (shopType == "1") {
                opNames = getResources().getStringArray(R.array.default_products);
            } else {
                opNames = getResources().getStringArray(R.array.default_products_bill);
            }

            int len = opNames.length;
            for (int index = 0; index < len; index++) {
                String opName = opNames[index];
                // Each default name becomes a placeholder item tagged with the shop type.
                productItems.add(new AppTrafficInfo(shopType, opName, true));
            }
            savedPhone = NetFlowSettings.getSavedPhone(this);

            if (!TextUtils.isEmpty(savedPhone)) {
                // setText fires the text watcher, so a saved number gets formatted, and a complete
                // one gets validated and queried, just as if it were typed.
                phoneInput.setText(savedPhone);
            }
        } else {
            // Other requests run in the background
            TaskExecutor.getInstance().executeUi(new MainTaskRunnable(this, request));
        }
    }

    /**
     * A null or empty list leaves the banner area hidden.
     */
    private void showBanners(List banners) {
        if (banners != null && banners.size() > 0) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, getApplicationContext(), banners);
            bannerPager.setAdapter(adapter);
            // Auto-scroll and the indicator are only set up when there is more than one banner to
            // cycle through.
            if (banners.size() > 1) {
                bannerPager.setInterval(3000L);
                bannerIndicator.setViewPager(bannerPager);
                bannerPager.setCurrentItem(3040);
                bannerPager.start();
            }
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean matchesPattern(String phoneNumber, String regexPattern) {
        // The pattern is compiled anew on every call; the whole string must match, not just a
        // part.
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    private void queryPhone(String phone) {
        // Records the number that the pay button later requires, then blocks the screen with a
        // non-cancelable dialog until a result message closes it.
        phoneNumber = phone;
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadData(3);
        suggestView.setVisibility(View.INVISIBLE);
        productGrid.setClickable(true);
        productGrid.setFocusable(true);
        // Grid clicks are enabled here, before products arrive; the clear button removes this
        // listener again.
        productGrid.setOnItemClickListener(this);
    }

    /**
     * A null list empties the grid. Up to 6 items are shown in full. Longer lists show their first
     * 6 items, and the "more" view reveals the rest.
     */
    private void showProducts(List<AppTrafficInfo> products, int selectedIndex, boolean isSelected) {
        if (products == null) {
            moreView.setVisibility(View.GONE);
            productAdapter.setItems(null, selectedIndex);
        } else if (products.size() <= 6) {
            moreView.setVisibility(View.GONE);
            productAdapter.setItems(products, selectedIndex);
        } else {
            moreView.setVisibility(View.VISIBLE);
            productAdapter.setItems(products.subList(0, 6), selectedIndex);
        }
        productAdapter.notifyDataSetChanged();
        productAdapter.setSelectable(isSelected);
    }

    private int findDefaultIndex(List<AppTrafficInfo> products) {
        // With no pay value it returns the first flagged item within the first 6, else 0. For
        // example, flags false,false,true give 2, and 8 unflagged items give 0 at index 6.
        if (payFlowValue <= 0) {
            for (int index = 0; index < products.size(); index++) {
                if (products.get(index).isSystemApp && index < 6) {
                    return index;
                }

                if (index >= 6) {
                    return 0;
                }
            }
            return 0;
        } else {
            // A positive pay value picks the product nearest to it, so the preselection follows
            // the amount the caller asked for.
            return SmsTextParser.findNearestIndex(payFlowValue, products);
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only if the input method is active. The cursor is always moved to
        // the end and the field loses focus, and tapping the field shows the cursor again.
        if (manager.isActive()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            manager.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        phoneInput.setSelection(phoneInput.getText().length());
        phoneInput.setCursorVisible(false);
        phoneInput.clearFocus();
    }

    private void setControlsEnabled(boolean enabled) {
        // Locks or unlocks both the product grid and the pay button; every text change locks them
        // until a query result unlocks them.
        productGrid.setClickable(enabled);
        productGrid.setFocusable(enabled);
        payButton.setClickable(enabled);
        payButton.setEnabled(enabled);
    }

    private void showTip(String op) {
        // A null or empty prefix shows the generic "no operator" tip; otherwise the three-digit
        // prefix is put into the tip text.
        if (TextUtils.isEmpty(op)) {
            tipView.setText(R.string.tip_operator_none);
        } else {
            tipView.setText(getString(R.string.tip_operator, op));
        }
        tipView.setVisibility(View.VISIBLE);
        tipView.setTextColor(errorColor);
    }

    private void scheduleRefresh(int tip) {
        // Posting to the title bar queues the popup on the UI thread. It shows the pay-success
        // notice layout for the given resource.
        titleBar.post(new PopupRunnable(this, tip));
    }

    private void checkPurchase(String intentShopType) {
        // The notice appears only when the consume call for the matching guide returns false.
        if (intentShopType.equals("1")) {
            if (!MobileDataManagerClient.getInstance(this).consumeBillOrderGuide()) {
                scheduleRefresh(R.layout.pay_success_traffic_notice);
            }
        } else if (intentShopType.equals("2")) {
            if (!MobileDataManagerClient.getInstance(this).consumeFlowOrderGuide()) {
                scheduleRefresh(R.layout.pay_success_traffic_notice);
            }
        }
    }

    private void showOperatorMenu(View parentView) {
        // Any open popup is dismissed first so that only one menu shows at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The same intent, carrying shopType, is shared by the three menu listeners along with the
        // popup so each can dismiss it.
        Intent intent = new Intent();
        intent.putExtra("netflow_shop_type", shopType);
        AnchoredPopup popup = new AnchoredPopup(parentView);
        MenuItem item1 = new MenuItem();
        item1.setTitle(getString(R.string.bill_buy_order_query));
        item1.setOnClickListener(new OrderListClickListener(this, intent, popup));
        popup.addItem(item1);
        MenuItem item2 = new MenuItem();
        item2.setTitle(getString(R.string.bill_buy_help));
        item2.setOnClickListener(new HelpClickListener(this, intent, popup));
        popup.addItem(item2);
        MenuItem item3 = new MenuItem();
        item3.setTitle(getString(R.string.bill_call_service));
        item3.setOnClickListener(new CustomerServiceClickListener(this, intent, popup));
        popup.addItem(item3);
        popup.show();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Clicks are told apart by view identity; only the empty view returns early.
        if (view == emptyView) {
            if (!NetworkUtils2.isNetworkConnected(this)) {
                ToastUtil.show(this, this.getResources().getString(R.string.network_no_connected), Toast.LENGTH_SHORT);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return;

        } else if ((view == refreshView)) {
            if (!NetworkUtils2.isNetworkConnected(this)) {
                ToastUtil.show(this, this.getResources().getString(R.string.network_no_connected), Toast.LENGTH_SHORT);
            } else {
                // The retry itself runs through message 12, which re-reads the input.
                handler.obtainMessage(12).sendToTarget();
                refreshView.setVisibility(View.GONE);
            }
        } else if (view == phoneInput) {
            phoneInput.setCursorVisible(true);
        } else if (view == rightButton) {
            NetflowStatReporter.recordSmsStat(this, shopType, "nfs_slc");
            showOperatorMenu(view);
        } else if (view == suggestView) {
            phoneInput.setText(suggestView.getText().toString());
            suggestView.setVisibility(View.INVISIBLE);
        } else if (view == moreView) {
            // Shows the full product list with the current selection kept highlighted.
            productAdapter.setItems(productList, selectedIndex);
            productAdapter.notifyDataSetChanged();
            moreView.setVisibility(View.GONE);
            productGrid.setOnItemClickListener(this);
        } else if (view == clearView) {
            // Resets the input and both separator flags and unlocks nothing. The grid stays
            // unclickable until the next valid number is queried.
            productGrid.setClickable(false);
            productGrid.setFocusable(false);
            productGrid.setOnItemClickListener(null);
            tipView.setVisibility(View.INVISIBLE);
            clearView.setVisibility(View.INVISIBLE);
            spaceInserted = false;
            commaInserted = false;
            phoneInput.setText("");
            showProducts(null, -1, false);
        } else if (view == payButton) {
            if (!NetworkUtils2.isNetworkConnected(this)) {
                ToastUtil.show(this, this.getResources().getString(R.string.network_no_connected), Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(selectedName) && selectedPrice > 0 && selectedIndex != -1) {
                AppTrafficInfo info = productList.get(selectedIndex);
                // The chosen product's fields go into the queried package, which is parcelled to
                // the pay screen; its result returns under request code 108.
                selectedPackage.copyFrom(info);
                intent = new Intent(this, NetFlowShopPayActivity.class);
                Bundle extras = new Bundle();
                extras.putParcelable("bundle_phone_item", selectedPackage);
                intent.putExtra("bundle_phone", extras);
                launchActivityForResult(intent, 108);
                NetFlowSettings.savePackageName(this, selectedPackage.name);
                if (!userPicked) {
                    NetflowStatReporter.recordSmsStat(this, shopType, "nfs_udp");
                }
                NetflowStatReporter.recordSmsStat(this, shopType, "nfs_bnc");
            }
        } else if (view == billBuyView) {
            intent = new Intent(this, NetFlowShopBillBuyActivity.class);
            startActivity(intent);
        } else if (view == infoView) {
            // The link opens only when a service URL was found in parseIntent, which sets it only
            // for shop type "2".
            if (!TextUtils.isEmpty(serviceUrl)) {
                WebBrowserIntents.startWebActivity(this, getResources().getString(R.string.bill_buy_call_service),
                        serviceUrl, true);
                handler.sendEmptyMessage(17);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 108) {
            if (resultCode == RESULT_OK) {
                // Only a successful pay result triggers the notice check, keyed by the shop type
                // the pay screen sends back.
                checkPurchase(IntentExtrasReader.getStringExtra(data, "netflow_shop_type"));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Clearing a flag when the text is at 8 or 3 characters lets the matching separator be
        // inserted again. For example, after deleting back to "138 1234", the next digit gets a
        // space before it.
        if (s.length() == 8) {
            spaceInserted = false;
        } else if (s.length() == 3) {
            commaInserted = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit shows the suggestion view again; afterTextChanged hides it when there is
        // nothing to suggest.
        suggestView.setVisibility(View.VISIBLE);
        phoneInput.setBackgroundResource(R.drawable.edit_text_focus);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit locks the controls, so a changed number cannot be paid for with the old
        // selection.
        setControlsEnabled(false);
        // Editing the Editable here calls this watcher again with the new text. Typing "138"
        // becomes "138 ", and "138 1234" becomes "138 1234 ", so a full number is 13 characters.
        if (s.length() == 3 && !commaInserted) {
            s.insert(s.length(), " ");
            commaInserted = true;
        } else if (s.length() == 8 && !spaceInserted) {
            s.insert(s.length(), " ");
            spaceInserted = true;
        } else if (s.length() == 9 && !spaceInserted && s.length() > 0) {
            if (!s.toString().substring(s.length() - 1).matches(" ")) {
                s.insert(s.length() - 1, " ");
                spaceInserted = true;
            }
        } else if (s.length() == 4 && !commaInserted && s.length() > 0) {
            if (!s.toString().substring(s.length() - 1).matches(" ")) {
                s.insert(s.length() - 1, " ");
                commaInserted = true;
            }
        }

        // Builds HTML that highlights how the input matches the saved number; an empty result
        // hides the suggestion.
        String highlighted = SmsTextParser.highlightMatch(this, savedPhone, s.toString());
        if (s.length() == 0) {
            clearView.setVisibility(View.INVISIBLE);
        } else {
            clearView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(highlighted)) {
            suggestView.setVisibility(View.INVISIBLE);
        } else {
            suggestView.setText(Html.fromHtml(highlighted));
        }
        if (s.length() == 11) {
            Pattern pattern = Pattern.compile("\\s");
            Matcher blank = pattern.matcher(s.toString());
            // An 11-character text without spaces, such as a pasted number, is reformatted with
            // separators, which calls the watcher again. With spaces it is left as it is.
            if (!blank.find()) {
                phoneInput.setText(SmsTextParser.formatPhoneNumber(s.toString()));
            }
        } else if (s.length() == 0) {
            tipView.setVisibility(View.INVISIBLE);
            suggestView.setVisibility(View.INVISIBLE);
        } else if (s.length() == 13) {
            // At 13 characters the digits are checked: a valid number starting with 1 and then 3,
            // 4, 5 or 8 is queried, and the prefixes 120 and 170 get their own tip.
            if (matchesPattern(s.toString().trim().replace(" ", ""), "^[1][3458][0-9]{9}$")) {
                phoneChecked = true;
                NetflowStatReporter.recordSmsStat(this, shopType, "nfs_ian");
                queryPhone(s.toString().trim().replace(" ", ""));
            } else if (matchesPattern(s.toString().trim().replace(" ", ""), "^120[0-9]{8}$")) {
                showTip(s.toString().trim().replace(" ", "").substring(0, 3));
            } else if (matchesPattern(s.toString().trim().replace(" ", ""), "^170[0-9]{8}$")) {
                showTip(s.toString().trim().replace(" ", "").substring(0, 3));
            } else if (matchesPattern(s.toString().trim().replace(" ", ""), "^[\\d]{11}|[\\d]{13}$")) {
                if (s.toString().trim().replace(" ", "").length() > 11) {
                    phoneInput.setText(SmsTextParser.formatPhoneNumber(s.toString().substring(0, 11)));
                } else {
                    showTip(null);
                }
            } else {
                showTip(null);
            }
            // Every 13-character input ends with the keyboard hidden, valid or not.
            hideKeyboard();
        } else {
            // Any other length that is not yet complete clears the tip and empties the product
            // grid.
            tipView.setVisibility(View.INVISIBLE);
            showProducts(null, -1, false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the enter key. Returning false leaves the default editor handling in
        // place.
        if (actionId == EditorInfo.IME_NULL) {
            handler.sendEmptyMessage(17);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.isEnabled()) {
            // getChildAt returns null when the old selection is -1 or scrolled off screen, so only
            // a visible previous cell is reset.
            View lastView = parent.getChildAt(selectedIndex - parent.getFirstVisiblePosition());
            if (lastView != null) {
                BillAdapterViewHolder lastViewHolder = (BillAdapterViewHolder) lastView.getTag();
                lastViewHolder.container.setBackgroundResource(R.drawable.product_item_normal);
                lastViewHolder.titleView.setTextColor(blackColor);
                lastViewHolder.subtitleView.setTextColor(grayColor);
            }
            
            BillAdapterViewHolder viewHolder = (BillAdapterViewHolder) view.getTag();
            viewHolder.titleView.setTextColor(blueColor);
            viewHolder.subtitleView.setTextColor(blueColor);
            viewHolder.container.setBackgroundResource(R.drawable.product_item_selected);
            // The position indexes productList, which matches the shown cells because the adapter
            // lists its first items in order.
            selectedName = productList.get(position).category;
            selectedPrice = Float.valueOf(productList.get(position).limitBytes);
            selectedIndex = position;
            userPicked = true;
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onResult(Object result, int id) {
        // Each result becomes one handler message, so all UI changes happen in handleMessage. A
        // message whose code stays 0 is ignored there.
        Message msg = Message.obtain();
        msg.obj = result;
        if (id == 0) {
            if (result instanceof TrafficSummary) {
                TrafficSummary smsParsedItem = (TrafficSummary) result;
                // Id 0 gives code 13 when the package has no entries and 15 when it has some; id 6
                // always gives 15.
                if (smsParsedItem.entries == null || smsParsedItem.entries.size() == 0) {
                    msg.what = 13;
                } else {
                    msg.what = 15;
                }
            }
        } else if (id == 6) {
            if (result instanceof TrafficSummary) {
                msg.what = 15;
            }
        } else {
            // The failure ids 1 to 5, 7 and 8 lead to retry or error messages; id 2, the start-up
            // request, does not count toward the "nfs_cgpl" stat.
            if (id != 2 && phoneChecked) {
                NetflowStatReporter.recordSmsStat(this, shopType, "nfs_cgpl");
            }
            if (id == 1 || id == 4 || id == 3 || id == 2) {
                msg.what = 22;
            } else if (id == 5) {
                msg.what = 23;
            } else if (id == 7) {
                msg.what = 20;
                NetflowStatReporter.recordSmsStat(this, shopType, "nfs_plbl");
            } else if (id == 8) {
                msg.what = 21;
                NetflowStatReporter.recordSmsStat(this, shopType, "nfs_plsm");
            }
        }
        handler.sendMessage(msg);
    }

    @Override
    public void finish() {
        // When opened from the path flagged in parseIntent, closing this screen opens
        // NetFlowMainActivity first.
        if (fromPayFlow) {
            Intent mIntent = new Intent(this, NetFlowMainActivity.class);
            launchActivity(mIntent);
        }
        super.finish();
    }
}
