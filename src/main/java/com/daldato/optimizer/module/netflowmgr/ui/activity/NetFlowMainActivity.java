/*
 * Shows mobile-data usage for one card, or for two when SmsFacade reports the new engine, as pages
 * of a ViewPager with page dots, a data-purchase tip bar and shortcut items to other screens.
 * onCreate builds the views, resolves the current card and fills one NetflowState per card, and
 * onResume reselects that card so its data is reloaded and bound to the visible page. Later
 * refreshes arrive as handler messages whose obj is a card index, or -1 for every card.
 * mCurrentCard is shared state used as the list index, the ViewPager position and the page child
 * index, so these must stay in step.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.common.ui.view.HomeItemView;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity;
import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;
import com.daldato.optimizer.ui.DxPageTips;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.BillInfoCardView;
import ellanix.BillInfoHelper;
import ellanix.BillQueryStore;
import ellanix.BroadcastHelper;
import ellanix.EventReporter;
import ellanix.FeatureStats;
import ellanix.FloatWindowSettings;
import ellanix.HomeClickListener;
import ellanix.IntentUtils;
import ellanix.ActivityHook;
import ellanix.MobileDataManagerClient;
import ellanix.NetCorrectHelper;
import ellanix.NetFlowMainReceiver;
import ellanix.NetFlowSettings;
import ellanix.NetFlowUtils;
import ellanix.NetflowHelper;
import ellanix.NetflowStatReporter;
import ellanix.NetflowState;
import ellanix.RecommendManager;
import ellanix.SizeFormatter;
import ellanix.SmsFacade;
import ellanix.StatsReporter;
import ellanix.SummaryPagerAdapter;
import ellanix.ViewUtils;
import ellanix.LegacySmsHelper;
import ellanix.UiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量主界面.
 */
public class NetFlowMainActivity extends BaseActivity implements View.OnClickListener, ActionCallback,
        ActivityHook, ViewPager.OnPageChangeListener {

    private MobileDataManagerClient mMobileDataManager;
    private Handler mHandler;
    private DxTitleBar mTitleBar;
    private ImageButton mOptimizeIbt;
    private ViewPager mViewPager;
    private SummaryPagerAdapter mPagerAdapter;

    // 当前选中流量卡位置
    private int mCurrentCard = 0;

    private LinearLayout mDotsLayout;
    private HomeItemView mAntivirusView;
    private HomeItemView mSaveFlowView;
    private HomeItemView mFirewallView;
    private HomeItemView mFlowShopView;
    private HomeItemView mSecondFlowShopView;

    private ImageView mFirstDot;
    private ImageView mSecondDot;
    private boolean mNewEngineEnabled;
    private boolean mSSPEnabled;

    // 用于标记是否已经延迟请求过流量数据
    private boolean mIsDelayRequest = false;

    private DxPageTips mPageTip;
    private FrameLayout mPageTipLayout;

    private List<NetflowState> mStatsBeans;

    private BroadcastReceiver mReceiver = new NetFlowMainReceiver(this);

    /**
     * Gives other classes the activity's handler; it is null until initData has run.
     */
    public static Handler getHandler(NetFlowMainActivity activity) {
        return activity.mHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages carry the target card in obj; a null obj, a finishing activity or a page not
        // yet laid out makes the message a no-op.
        if (isFinishing() || getCurrentPage() == null || msg.obj == null) {
            return;
        }

        int targetCard = (Integer) msg.obj;

        // 根据消息重新获取数据
        NetflowState targetStats = loadCard(targetCard);
        // -1 means all cards, which always passes; a specific card only binds when it is the one
        // on screen.
        if (targetCard != -1 && targetCard != mCurrentCard) {
            return;
        }

        switch (msg.what) {
            case 1:
                bindCard(targetStats);
                break;
            // Besides binding, what=2 marks the first refresh as handled, but only once and only
            // when refreshing is enabled in settings.
            case 2:
                if (!NetFlowSettings.isFirstRefreshHandled(this) && NetFlowSettings.isRefreshEnabled(this)) {
                    NetFlowSettings.setFirstRefreshHandled(this, true);
                }
                bindCard(targetStats);
                break;
            // what=3 is the delayed retry that fillCardData posts when flow records were not ready
            // yet.
            case 3:
                bindCard(targetStats);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventReporter call comes before views are created, so the open event is recorded
        // even if view setup fails.
        EventReporter.report(NetFlowMainActivity.this, 73, 2);
        initViews();
        initData();
    }

    /**
     * 初始化View.
     */
    private void initViews() {
        setContentView(R.layout.activity_netflow_main);

        mTitleBar = (DxTitleBar) findViewById(R.id.dx_titlebar);
        mTitleBar.setBackCallback(this);
        mTitleBar.setTitleText(R.string.netflow_title_name);
        // The button reference is taken before the refresh icon is set so onClick can recognise
        // clicks on it.
        mOptimizeIbt = mTitleBar.getSettingButton();
        mTitleBar.setSettingButton(R.drawable.ic_refresh, (View.OnClickListener) this);

        mViewPager = (ViewPager) findViewById(R.id.summary_pager);
        mViewPager.setOnPageChangeListener(this);

        mDotsLayout = (LinearLayout) findViewById(R.id.tab_dot_layout);

        mPageTipLayout = (FrameLayout) findViewById(R.id.netflow_page_tips_layout);
        ViewUtils.setBackground(mPageTipLayout, new ColorDrawable(getResources().getColor(
                R.color.bg_orange)));
        mPageTip = (DxPageTips) findViewById(R.id.netflow_page_tips);
        mPageTip.setOnClickListener(this);
        mPageTip.setAppearance(2);
        mPageTip.setOpenTipOnClickListener(this);
        mPageTip.setCloseTipOnClickListener(this);

        mAntivirusView = (HomeItemView) findViewById(R.id.iv_flow_listitem1);
        mSaveFlowView = (HomeItemView) findViewById(R.id.iv_flow_listitem2);
        mFirewallView = (HomeItemView) findViewById(R.id.iv_flow_listitem3);
        mFlowShopView = (HomeItemView) findViewById(R.id.iv_flow_listitem4);
        mSecondFlowShopView = (HomeItemView) findViewById(R.id.iv_flow_listitem5);

        // 设置点击事件
        HomeClickListener listener = new HomeClickListener(NetFlowMainActivity.this);
        mAntivirusView.setOnClickListener(listener);
        mSaveFlowView.setOnClickListener(listener);
        mFirewallView.setOnClickListener(listener);
        mFlowShopView.setOnClickListener(listener);
        mSecondFlowShopView.setOnClickListener(listener);

        // Dual-card mode adds the page dots and gives the tip layout a fixed height from
        // resources; single-card mode hides the dot row entirely.
        mNewEngineEnabled = SmsFacade.isNewEngineEnabled();
        if (mNewEngineEnabled) {
            initDots();

            mPageTipLayout.getLayoutParams().height = (int) getResources().getDimension(
                    R.dimen.netflow_flow_pay_list_height);
            mPageTipLayout.requestLayout();
        } else {
            mDotsLayout.setVisibility(View.GONE);
        }
    }

    private void initDots() {
        // Clearing first keeps the row at exactly two dots if this runs again; updateDots relies
        // on child index 0 and 1 matching cards 0 and 1.
        mDotsLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(NetFlowMainActivity.this);
        // 添加第一个点
        LinearLayout firstDotLayout = (LinearLayout) inflater.inflate(R.layout.flow_dot_layout,
                null);
        mFirstDot = (ImageView) firstDotLayout.findViewById(R.id.flow_dot);
        mFirstDot.setImageResource(R.drawable.ic_flow_dot_first_nor);
        // Both dots send clicks to this activity, where they become switchCard(0) and
        // switchCard(1).
        mFirstDot.setOnClickListener(this);
        mDotsLayout.addView(firstDotLayout);

        // 添加第二个点
        LinearLayout secondDotLayout = (LinearLayout) inflater.inflate(R.layout.flow_dot_layout,
                null);
        mSecondDot = (ImageView) secondDotLayout.findViewById(R.id.flow_dot);
        mSecondDot.setImageResource(R.drawable.ic_flow_dot_sec_nor);
        mSecondDot.setOnClickListener(this);
        mDotsLayout.addView(secondDotLayout);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // 优先使用intent指定的卡，如果没有，使用上次使用的卡
        mCurrentCard = IntentUtils.getIntExtra(getIntent(), "extra.netflow.card", -1);
        // Fallback order is intent extra, then the last used card, then card 0; for example no
        // extra and no stored card gives -1, then -1, then 0.
        if (mCurrentCard == -1) {
            mCurrentCard = NetFlowUtils.getLastCard(this);
            if (mCurrentCard == -1) {
                // 默认使用第一卡
                mCurrentCard = 0;
            }
        }

        mMobileDataManager = MobileDataManagerClient.getInstance(this);
        // The handler must exist before initCards, because fillCardData may post a delayed retry
        // through it.
        mHandler = new UiHandler(this);

        // 添加卡数据
        mStatsBeans = new ArrayList<NetflowState>();
        initCards();

        mPagerAdapter = new SummaryPagerAdapter(this, mStatsBeans);
        mViewPager.setAdapter(mPagerAdapter);

        // 设置viewpager
        if (mNewEngineEnabled) {
            updateDots(mCurrentCard);
        }
        // Selecting the page after the adapter is set keeps the ViewPager position equal to
        // mCurrentCard.
        mViewPager.setCurrentItem(mCurrentCard);
        updateTips(mStatsBeans.get(mCurrentCard));

        // 在Intent里面保存处理后的card情况
        getIntent().putExtra("extra.netflow.card", mCurrentCard);

        // 上报打开流量管理来源情况
        NetflowStatReporter.handleIntentStat(this, getIntent());

        // In dual-card mode the card index is appended to the key, for example "nm_home1" for the
        // second card; in single-card mode it is plain "nm_home".
        StatsReporter.getInstance(NetFlowMainActivity.this).report("netmgr",
                "nm_home" + (mNewEngineEnabled ? mCurrentCard : ""), 1);
    }

    /**
     * Builds the list so that list index equals card mode: mode 0 is always at index 0, and mode 1
     * is added at index 1 only in dual-card mode.
     */
    private void initCards() {
        NetflowState mainBean = new NetflowState();
        mainBean.setMode(0);
        fillCardData(mainBean);
        mStatsBeans.add(mainBean);

        if (mNewEngineEnabled) {
            NetflowState assistBean = new NetflowState();
            assistBean.setMode(1);
            fillCardData(assistBean);
            mStatsBeans.add(assistBean);
        }
    }

    /**
     * The title bar tip is shown when the data manager is supported and the float window is not
     * pinned, or when a first-click limit or usage alarm is set for either card.
     */
    private void updateSspState() {
        mSSPEnabled = mMobileDataManager.isSupported()
                && !FloatWindowSettings.getInstance(this).isFloatWindowPinned();

        // 检查网络流量警告
        boolean firstFlagAlert = mMobileDataManager.isFirstClickLimitExceeded(1, 0)
                || mMobileDataManager.isFirstClickUsedExceeded(1, 0);
        boolean secondFlagAlert = false;
        // The second card is queried only in dual-card mode and only when the first card raised no
        // alarm, since one alarm is enough to set the flag.
        if (mNewEngineEnabled && !firstFlagAlert) {
            secondFlagAlert = mMobileDataManager.isFirstClickLimitExceeded(1, 1)
                    || mMobileDataManager.isFirstClickUsedExceeded(1, 1);
        }

        mSSPEnabled |= (firstFlagAlert || secondFlagAlert);

        if (mSSPEnabled) {
            StatsReporter.getInstance(this).report("netmgr", "s_ssp", 1);
        }

        mTitleBar.setSettingTipVisible(mSSPEnabled);
    }

    /**
     * Refreshes one NetflowState in place from the correction settings and the data manager's flow
     * records for that card's mode.
     */
    private void fillCardData(NetflowState statsBean) {
        int mode = statsBean.getMode();

        statsBean.setActive(NetCorrectHelper.isNetCorrectSet(this, mode));
        statsBean.setLevel(NetCorrectHelper.getNetCorrectStatus(this, mode));
        statsBean.setCount(NetCorrectHelper.getNetCorrectMode(this, mode));

        statsBean.setStartTime(Long.valueOf(NetCorrectHelper.getNetCorrectBase(this, 0, mode)));
        statsBean.setLastUpdate(NetCorrectHelper.getNetCorrectSum(this, 0, mode));

        // Record positions used here are 0 for baseline, 1 for end time and 3 for total; position
        // 2 is not read.
        List<Long> result = mMobileDataManager.getFlowRecords(mode);
        // 数据还没有准备好时，延迟再请求一次
        if (result == null && !mIsDelayRequest) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(3, Integer.valueOf(-1)), 200L);
            mIsDelayRequest = true;
        }

        // With no records, all three values stay -1, which updateTips then treats as an over-limit
        // case because -1 minus -1 is 0.
        long balance = -1;
        long remain = -1;
        long used = -1;
        if (result != null) {
            balance = result.get(0);
            remain = result.get(1);
            used = result.get(3);
        }
        statsBean.setBaseline(Long.valueOf(balance));
        statsBean.setEndTime(Long.valueOf(remain));
        statsBean.setTotal(used);

        statsBean.setSimName(BillInfoHelper.getOperatorName(this));

        fillCardFallback(statsBean);

        statsBean.setAlarmed(NetflowHelper.isIdleMonitorEnabled(this, mode));
    }

    /**
     * Marks the card paused when its own correction check passes, and stores in the static
     * NetflowState last index which card's correction applies: this card, the other card, or -1
     * for none.
     */
    private void fillCardFallback(NetflowState statsBean) {
        int mode = statsBean.getMode();

        // 检查当前的这张卡是否被校正了
        boolean amountCorrected = NetCorrectHelper.checkNetCorrect(this, 0, mode);
        boolean planCorrected = amountCorrected;

        statsBean.setPaused(amountCorrected);

        int fallBackId = mode;

        if (!planCorrected) {
            // 使用除当前card的另外一个card
            int subMode = 0;
            // The other card is 1 for mode 0 and 0 for any other mode; for example mode 1
            // uncorrected with card 0 corrected stores 0.
            if (mode == 0) {
                subMode = 1;
            }
            planCorrected = NetCorrectHelper.checkNetCorrect(this, 0, subMode);
            if (planCorrected) {
                fallBackId = subMode;
            } else {
                fallBackId = -1;
            }
        }

        // This is static shared state, so when loadCard refreshes every card the value left is the
        // one from the last card filled.
        NetflowState.setLastIndex(fallBackId);
    }

    /**
     * A real change moves dots and pager first; selected equal to the current card, or -1, skips
     * that and only reloads and rebinds.
     */
    private void selectCard(int selected) {
        if (selected != -1 && selected != mCurrentCard) {
            updateDots(selected);
            mViewPager.setCurrentItem(selected);
            // mCurrentCard is updated after setCurrentItem, so onPageSelected fired during that
            // call still sees the old card and repeats the same switch once before values agree.
            mCurrentCard = selected;
        }

        if (getCurrentPage() != null) {
            bindCard(loadCard(selected));
        }
    }

    /**
     * 加载数据，只负责取数据，不负责显示
     *
     * @param card
     *
     * @return 根据card，返回对应的数据实例
     */
    private NetflowState loadCard(int card) {
        NetflowState targetStats = null;
        // For -1 every card is refilled and the current card's state returned; otherwise only the
        // named card is refilled.
        if (card == -1) {
            for (NetflowState statsBean : mStatsBeans) {
                fillCardData(statsBean);
            }
            targetStats = mStatsBeans.get(mCurrentCard);
        } else {
            targetStats = mStatsBeans.get(card);
            fillCardData(targetStats);
            // The list already holds this same object, so the set only rewrites it in place.
            mStatsBeans.set(card, targetStats);
        }

        return targetStats;
    }

    /**
     * Callers must check getCurrentPage for null first, as handleMessage and selectCard do.
     */
    private void bindCard(NetflowState stats) {
        getCurrentPage().setItem(stats);
        updateTips(stats);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The filter starts from the shared account-change actions and adds correction, SIM,
        // airplane-mode and bill-info actions, all handled by NetFlowMainReceiver.
        IntentFilter intentFilter = NetFlowUtils.getAcChangedFilter();
        intentFilter.addAction("com.daldato.optimizer.action.CORRECT_STATE_CHANGE");
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        intentFilter.addAction("billguard_action_billinfo");

        BroadcastHelper.registerInternalReceiver(this, mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateSspState();

        selectCard(mCurrentCard);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering in onStop pairs with the registration in onStart, so broadcasts reach the
        // activity only while it is visible.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FeatureStats.leaveFeature(this, "dxu_netmonitor");
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mOptimizeIbt) {
            Intent intent = new Intent(this, NetFLowMonitorSettingActivity.class);
            intent.putExtra("extra.is_doublecard", mNewEngineEnabled);
            startActivitySafely(intent);

            if (mSSPEnabled) {
                StatsReporter.getInstance(this).report("netmgr", "s_sspc", 1);
            }
        } else if (v == mAntivirusView) {
            Intent intent = new Intent(this, AntivirusMainActivity.class);
            intent.putExtra("av_launch_type", 64);
            startActivitySafely(intent);

            int simState = LegacySmsHelper.getSimState(this);
            String history;
            // The SIM state is reduced to one of three codes, for below zero, zero and above zero,
            // before being stored.
            if (simState < 0) {
                history = "n_s";
            } else if (simState == 0) {
                history = "n_q";
            } else {
                history = "h_q";
            }

            BillQueryStore.recordSimState(getApplicationContext(), history);
        } else if (v == mSaveFlowView) {
            Intent intent = new Intent(this, SaveFlowMainActivity.class);
            intent.putExtra("extra.from", 27);
            startActivitySafely(intent);

            // 从流量监控界面点击省流量
            StatsReporter.getInstance(this).report("netmgr", "esnfnm", 1);
        } else if (v == mFirewallView) {
            Intent intent = new Intent(this, NetFlowUnleashedMainActivity.class);
            intent.setAction("com.daldato.optimizer.action.START_FIREWALL");
            startActivitySafely(intent);

            // 从流量监控界面点击防火墙
            StatsReporter.getInstance(this).report("netmgr", "enffnm", 1);
        } else if (v == mFlowShopView) {
            Intent intent = new Intent(this, NetFlowShopMainActivity.class);
            intent.putExtra("netflow_shop_type", "1");
            startActivitySafely(intent);
        } else if (v == mSecondFlowShopView) {
            Intent intent = new Intent(this, NetFlowShopMainActivity.class);
            intent.putExtra("netflow_shop_type", "2");
            startActivitySafely(intent);
        } else if (v == mPageTip) {
            // The tip bar opens the shop with the pay-flow value that updateTips stored, and the
            // report suffix follows the overflow flag that updateTips also stored.
            Intent intent = new Intent(this, NetFlowShopMainActivity.class);
            int payFlowValue = NetFlowSettings.getPayFlowValue(this);
            boolean needBuyR = NetFlowSettings.isOverFlow(this);
            intent.putExtra("bundle_pay_flow_value", payFlowValue);
            intent.putExtra("netflow_shop_type", "2");
            startActivitySafely(intent);
            recordTipShown();
            // The event is reported for whichever card is current, which appends its mode in
            // dual-card mode.
            reportEvent(mStatsBeans.get(mCurrentCard), "nfs_prmuc"
                    + (needBuyR ? "_r" : "_b"));
        } else if (v == mPageTip.getCloseTipCrossLeft()) {
            mPageTip.setVisibility(View.GONE);
            recordTipShown();
            boolean needBuyR = NetFlowSettings.isOverFlow(this);
            reportEvent(mStatsBeans.get(mCurrentCard), "nfs_prmuic"
                    + (needBuyR ? "_r" : "_b"));
        } else if (v == mFirstDot) {
            switchCard(0);
        } else if (v == mSecondDot) {
            switchCard(1);
        }
    }

    /**
     * mCurrentCard is set before setCurrentItem, so the onPageSelected callback sees no change and
     * only reloads and binds the card.
     */
    private void switchCard(int card) {
        if (card != mCurrentCard) {
            mCurrentCard = card;
            updateDots(mCurrentCard);
            mViewPager.setCurrentItem(mCurrentCard);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 在ViewPager滚动时不做任何处理
    }

    @Override
    public void onPageSelected(int position) {
        selectCard(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 在ViewPager滚动时不做任何处理
    }

    /**
     * Assumes the pager's child at index mCurrentCard is that card's page; this returns null when
     * that child has not been created yet.
     */
    private BillInfoCardView getCurrentPage() {
        return (BillInfoCardView) mViewPager.getChildAt(mCurrentCard);
    }

    private void updateDots(int selected) {

        int dotCount = mDotsLayout.getChildCount();
        android.widget.ImageView dotImg;

        for (int index = 0; index < dotCount; index++) {
            dotImg = (ImageView) (mDotsLayout.getChildAt(index).findViewById(R.id.flow_dot));
            boolean isSelected = (index == selected);
            // For the current card this picks the selected image; any index other than 0 or 1
            // yields 0.
            int resId = getDotDrawable(index, isSelected);
            dotImg.setImageResource(resId);
        }
    }

    private int getDotDrawable(int card, boolean selected) {
        int drawableId = 0;

        if (selected) {
            if (card == 0) {
                drawableId = R.drawable.ic_flow_dot_first_sel;
            }
            if (card == 1) {
                drawableId = R.drawable.ic_flow_dot_sec_sel;
            }
        } else {
            if (card == 0) {
                drawableId = R.drawable.ic_flow_dot_first_nor;
            }
            if (card == 1) {
                drawableId = R.drawable.ic_flow_dot_sec_nor;
            }
        }

        return drawableId;
    }

    /**
     * Only the card named by NetFlowUtils.getTipsCard can show the tip, and every other card hides
     * it.
     */
    private void updateTips(NetflowState stats) {
        if (stats == null) {
            return;
        }

        // 只有指定的卡显示流量购买提示，其他卡直接隐藏
        if (stats.getMode() != NetFlowUtils.getTipsCard()) {
            mPageTip.setVisibility(View.GONE);
            return;
        }

        // A tip is red when total minus baseline is zero or more, for example total 500 and
        // baseline 400 give 100; if total is below baseline it is orange.
        boolean needTips = stats.getTotal() - stats.getBaseline() >= 0;

        RecommendManager.getInstance(this).runRecommend(1);
        // A null recommendation leaves the tip as it was; 0 hides it.
        Object recommendResult = RecommendManager.getInstance(this).getRecommendResult(2);
        if (recommendResult != null) {
            int speedValue = (Integer) recommendResult;

            if (speedValue == 0) {
                mPageTip.setVisibility(View.GONE);
            } else {
                NetFlowSettings.setPayFlowValue(NetFlowMainActivity.this, speedValue);

                // The recommended value is in megabytes and is converted to bytes for formatting,
                // for example 50 becomes 52428800 bytes.
                String value = SizeFormatter.formatSize(speedValue * 1024L * 1024L, false);
                String message = String.format(getString(R.string.netflow_flow_pay_tip2), value);

                if (needTips) {
                    message = String.format(getString(R.string.netflow_flow_pay_tip1), value);
                    ViewUtils.setBackground(mPageTip, new ColorDrawable(
                            getResources().getColor(R.color.bg_red)));
                    // The overflow flag and pay value stored here are read back by onClick when
                    // the tip is tapped or closed.
                    NetFlowSettings.setOverFlow(NetFlowMainActivity.this, true);
                } else {
                    ViewUtils.setBackground(mPageTip, new ColorDrawable(
                            getResources().getColor(R.color.bg_orange)));
                    NetFlowSettings.setOverFlow(NetFlowMainActivity.this, false);
                }

                mPageTip.setVisibility(View.VISIBLE);
                mPageTip.setMessage(message);
                reportEvent(stats, "nfs_prmus"
                        + (needTips ? "_r" : "_b"));
            }
        }
    }

    /**
     * Increments the stored count for recommend type 1 and saves the last time, which
     * RecommendManager can use when it chooses later recommendations.
     */
    private void recordTipShown() {
        RecommendManager recommendManager = RecommendManager.getInstance(this);
        int recommendCount = recommendManager.getRecommendCount(this, 1);
        recommendManager
                .saveRecommendState(this, recommendCount + 1, 1);
        recommendManager.saveLastTime(2, 1);
    }

    private void reportEvent(NetflowState stats, String eventType) {
        // In dual-card mode the card mode is appended to the event name, for example mode 1 adds
        // "1"; in single-card mode nothing is added.
        NetflowStatReporter.recordSmsStat(this, "2",
                eventType + (mNewEngineEnabled ? String.valueOf(stats.getMode()) : ""));
    }
}
