/*
 * Home screen fragment whose real layout sits in a ViewStub. Views are looked up, listeners
 * attached and visibility set only when the stub inflates and onInflate runs initViews,
 * adjustLayout and updateButtons in that order. Clicks on the feature items and the payment button
 * open the matching activities and report stats. The assist item's tip and the recommend item are
 * driven by messages 1, 2 and 3 posted to the handler and handled in handleMessage. onResume
 * refreshes the buttons and tip state, but only once inflation has happened.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.HomeItemView;
import com.daldato.optimizer.module.antispam.AntiSpamActivity;
import com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity;
import com.daldato.optimizer.module.appmgr.NotifyManagementActivity;
import com.daldato.optimizer.module.paysecurity.DealHistoryActivity;
import com.daldato.optimizer.module.paysecurity.PaySecurityClaimsMainActivity;
import com.daldato.optimizer.module.paysecurity.PaymentEnterActivity;
import com.daldato.optimizer.module.toolbox.BaiduAssistGuideActivity;
import com.daldato.optimizer.module.toolbox.SafeToolBoxNewActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewStub.OnInflateListener, ActivityHook{
    /**
     * Read from the "Mi" config flag in initViews; when true, the assist item is hidden.
     */
    private boolean miFlag;
    private HomeItemView antivirusItem;
    /**
     * The entry with pos "1" from the recommend provider; if several match, the last one wins. It
     * stays null when none match, and null hides the recommend item.
     */
    private HomeRecommend recommendData;
    /**
     * Package-visible so HomeLayoutAdjuster can change its margins; its label and destination
     * depend on whether the safe URL lookup is on.
     */
    Button actionButton;
    private RelativeLayout payEnabledLayout;
    private RelativeLayout payDisabledLayout;
    private TextView summaryText;
    private TextView statusText;
    private HomeItemView antiSpamItem;
    private HomeItemView notifyItem;
    private HomeItemView assistItem;
    private HomeItemView hotItem;
    private HomeItemView recommendItem;
    /**
     * Created in initViews, so it is null until the stub inflates; onResume checks it before
     * refreshing status, and HomeDataListener posts to it.
     */
    Handler handler;
    /**
     * Package-visible so HomeLayoutAdjuster can clear the margins of the two texts on short
     * screens.
     */
    TextView topText;
    TextView bottomText;
    /**
     * Once the stub is inflated it has no parent, and onResume uses that as the test for whether
     * the home views exist.
     */
    protected ViewStub viewStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the outer layout is inflated here; the stub gets this fragment as its inflate
        // listener, so the home views are set up later in onInflate.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        
        viewStub = (ViewStub) rootView.findViewById(R.id.vs_home_layout);
        viewStub.setOnInflateListener(this);
        
        return rootView;
    }
    
    
    // Returns 11 when the notify item stays hidden; 10 and 12 show it
    public static int getHomeLayoutType(Context ctx) {
        int type = 11;
        // Below Jelly Bean the result is always 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Once the setting is on, only device support decides between 10 and 12.
            if (HomeLayoutSettings.isEnabled(ctx)) {
                if (DeviceChecker.isSupportedDevice()) {
                    type = 10;

                } else {
                    type = 12;

                }
            } else {
                // With the setting off, a supported device with tools available turns the setting
                // on as a side effect and gets 10. Tools without device support give 12 without
                // saving anything, and otherwise 11 stays.
                if (DeviceChecker.isSupportedDevice() && ToolFeatures.isAvailable()) {
                    HomeLayoutSettings.setEnabled(ctx, true);

                    type = 10;
                } else if (ToolFeatures.isAvailable()) {

                    type = 12;
                }
            }
        }
        return type;
    }

    private void initViews() {
        miFlag = ConfigUtils.readConfigFlag(context, "Mi", false);
        antivirusItem = (HomeItemView) findView(R.id.fh_antivirus_layout);
        hotItem = (HomeItemView) findView(R.id.fh_hot_layout);
        antiSpamItem = (HomeItemView) findView(R.id.fh_antispam_layout);
        assistItem = (HomeItemView) findView(R.id.fh_toolbox_layout);
        notifyItem = (HomeItemView) findView(R.id.fh_notify_layout);

        // The type is also passed to NotifyManagementActivity before it decides the notify item's
        // visibility here.
        int type = getHomeLayoutType(context);
        NotifyManagementActivity.setHomeLayoutType(type);
        if (type != 11) {
            notifyItem.setVisibility(View.VISIBLE);

        } else {
            notifyItem.setVisibility(View.GONE);

        }

        actionButton = (Button) findView(R.id.fh_pay_button);
        statusText = (TextView) findView(R.id.fh_status);

        payEnabledLayout = (RelativeLayout) findView(R.id.fh_pay_enabled_layout);
        payDisabledLayout = (RelativeLayout) findView(R.id.fh_pay_disabled_layout);
        topText = (TextView) findView(R.id.fh_text_top);
        bottomText = (TextView) findView(R.id.fh_text_bottom);
        summaryText = (TextView) findView(R.id.fh_pay_summary);
        String summary = PaySettings.getSummary(context);
        // A null or empty summary keeps the text from the layout.
        if (!TextUtils.isEmpty(summary)) {
            summaryText.setText(summary);
        }

        // The handler must exist before refreshStatus below, which posts to it.
        handler = new UiHandler(this);
        View.OnClickListener itemClickListener = this;
        antivirusItem.setOnClickListener(itemClickListener);
        hotItem.setOnClickListener(itemClickListener);
        antiSpamItem.setOnClickListener(itemClickListener);
        notifyItem.setOnClickListener(itemClickListener);
        assistItem.setOnClickListener(itemClickListener);
        actionButton.setOnClickListener(this);

        // The assist item is hidden after its click listener is set; the listener stays attached.
        if (miFlag) {
            assistItem.setVisibility(View.GONE);
        }

        refreshStatus();
        // Every entry is scanned and the last one with pos "1" is kept; a null list leaves
        // recommendData as it was.
        ArrayList<HomeRecommend> recommends = RecommendProvider.getHomeRecommend(context);
        Iterator<HomeRecommend> iterator;
        if (recommends != null) {
            iterator = recommends.iterator();
            while (iterator.hasNext()) {
                HomeRecommend recommend = iterator.next();
                if ("1".equals(recommend.pos)) {
                    recommendData = recommend;
                }
            }
        }
        // Runs after the scan so the recommend item shows the chosen entry, or is hidden if none
        // was found.
        refreshRecommendItem();
    }
    
    private void updateButtons() {
        // With the lookup on, the disabled layout is shown and the button reads "done"; otherwise
        // the enabled layout is shown and the button reads "open".
        if (SafeUrlLookup.isEnabled(context)) {
            payEnabledLayout.setVisibility(View.GONE);
            payDisabledLayout.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.payment_home_done);

        } else {
            payEnabledLayout.setVisibility(View.VISIBLE);
            payDisabledLayout.setVisibility(View.GONE);
            actionButton.setText(R.string.payment_home_open);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stub with no parent has already been replaced by its inflated layout, so the views
        // that updateButtons touches exist.
        if (viewStub.getParent() == null) {
            updateButtons();
        }
        // The handler is created in initViews, so this also skips refreshStatus before inflation.
        if (handler != null) {
            refreshStatus();
        }
    }

    
    @Override
    public void onClick(View item) {
        // Each branch may set an intent and a name/action pair. The pair is reported once at the
        // end; branches that report their own stats leave it null.
        Intent intent = null;
        String name = null;
        String action = null;

        if (item == antivirusItem) {
            intent = new Intent(context, AntivirusMainActivity.class);
            AntivirusHelper.reportEntry(context);
        } else if (item == hotItem) {
            intent = new Intent(context, SuperModeActivity.class);
            name = "hm";
            action = "hm_rot";
        } else if (item == antiSpamItem) {
            intent = new Intent(context, AntiSpamActivity.class);
            name = "as_ctg";
            action = "as_c";
        } else if (item == notifyItem) {
            intent = new Intent(context, NotifyManagementActivity.class);
            name = "hm";
            action = "hm_anf";

        } else if (item == actionButton) {
            // With the lookup on, this opens the claims screen or the deal history depending on
            // the claims setting and reports phpab; otherwise it opens the payment entry screen
            // and reports phpob.
            if (SafeUrlLookup.isEnabled(context)) {
                if (PaySecuritySettings.isClaimsEnabled(context)) {
                    intent = new Intent(context, PaySecurityClaimsMainActivity.class);
                } else {
                    intent = new Intent(context, DealHistoryActivity.class);
                }
                StatsReporter.getInstance(context).report("ps", "phpab", 1);
            } else {
                intent = new Intent(context, PaymentEnterActivity.class);
                StatsReporter.getInstance(context).report("ps", "phpob", 1);
            }
        } else if (item == assistItem) {
            // Clicking the assist item hides its tip and clears the stored notice before picking
            // where to go.
            assistItem.setTipVisible(false);

            clearAssistNotice();
            // The guide opens only when filter_assist is off and the guide says it should show,
            // with extra.from 30; otherwise the toolbox opens with extra.from 29.
            if (!ConfigUtils.readConfigFlag(context, "filter_assist", false) 
                    && BaiduAssistGuideActivity.shouldShowGuide(context)) {
                intent = new Intent(context, BaiduAssistGuideActivity.class);
                intent.putExtra("extra.from", 30);
                StatsReporter.getInstance(context).report("st_bda_g", "com.baidu.appsearch", 1);
            } else {
                intent = new Intent(context, SafeToolBoxNewActivity.class);
                intent.putExtra("extra.from", 29);
                StatsReporter.getInstance(context).report("clicks", "toolbox", 1);
            }
            name = "hm";
            action = "hm_st";
        } else if (item == recommendItem) {
            // The recommend item launches right here and leaves intent null, so nothing is
            // launched twice; its listener is attached only while recommendData is non-null.
            launchIntent(DownloadGuideIntents.createRecommendIntent(context, recommendData));
            StatsReporter.getInstance(context).report("home_c_r1c", recommendData.id, 1);

        }

        // Shared report for branches that set both values; for example, the notify item reports
        // hm/hm_anf.
        if ((name != null) && (action != null) && (context != null)) {
            StatsReporter.getInstance(context).report(name, action, 1);
        }

        if (intent != null) {
            launchIntent(intent);
        }
    }
    
    private void adjustLayout() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height.
        int statusBarHeight = frame.top;
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Space left for content: screen height minus the status bar, action bar and home button
        // heights.
        int availableHeight = outMetrics.heightPixels - statusBarHeight - getResources().getDimensionPixelOffset(R.dimen.actionbar_default_height)
                - getResources().getDimensionPixelOffset(R.dimen.home_button_height);
        // When half of that space is below the pay-info height, the margins are tightened; for
        // example, 1000 px left and a 600 px pay-info height gives 500 < 600, so the adjuster is
        // posted.
        if (availableHeight / 2 < getActivity().getResources().getDimensionPixelOffset(R.dimen.home_pay_info_height)) {
            // Posted to the button's queue, so the margin change runs on the UI thread after this
            // inflate callback returns.
            actionButton.post(new HomeLayoutAdjuster(this));
        }
    }
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Order matters: initViews finds the views that adjustLayout and updateButtons use and
        // creates the handler.
        initViews();
        adjustLayout();
        updateButtons();
    }

    private void refreshStatus() {
        // The tip shows (message 1) when the market tip check returns true or the toolbox tip was
        // last shown more than 86400000 ms (one day) ago. For example, 25 hours is 90000000 ms, so
        // message 1 is sent. Otherwise message 2 hides it; the listener passed in can post message
        // 1 again when it is called back.
        long shownTime = ToolboxPrefs.getToolboxTipsTime(context);
        if (DiagnosticPrefs.checkMarketTip(context, new HomeDataListener(this))) {
            handler.sendEmptyMessage(1);
        } else {
            if (System.currentTimeMillis() - shownTime > 86400000L) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }
    
    private void clearAssistNotice() {
        // Runs on each assist click, alongside hiding the tip, and schedules alarm type 1.
        DiagnosticPrefs.syncMarketTip(context);
        AlarmHelper.scheduleAlarm(context, 1);
    }
    

    @Override
    public void handleMessage(Message msg) {
        // Message 1 shows the assist tip, 2 hides it and 3 rebuilds the recommend item; any other
        // code is ignored.
        switch (msg.what) {
            case 1:
                assistItem.setTipVisible(true);
                break;
            case 2:
                assistItem.setTipVisible(false);
                break;
            case 3:
                refreshRecommendItem();
                break;
            default:
                break;
        }
    }

    private void refreshRecommendItem() {
        View.OnClickListener itemClickListener = this;
        // The view is looked up on every call, so the method also works when message 3 arrives
        // after initViews.
        recommendItem = (HomeItemView) findView(R.id.fh_recommend_layout);
        if (recommendData != null) {
            recommendItem.setVisibility(View.VISIBLE);
            recommendItem.setItemIcon(R.drawable.flamer);
            recommendItem.setItemName((CharSequence) recommendData.title);
            recommendItem.setOnClickListener(itemClickListener);
            // A show stat is reported on each refresh with data, for example once from initViews
            // and once more for each message 3.
            StatsReporter.getInstance(context).report("home_c_r1s", recommendData.id, 1);

        } else {
            recommendItem.setVisibility(View.GONE);
        }
    }
}
