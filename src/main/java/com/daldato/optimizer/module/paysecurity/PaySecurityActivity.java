/*
 * Runs a staged payment-security scan screen: onCreate builds the list items and the header rows,
 * starts the header, scan-icon and row animations, and queues a PaySecurityTimedUpdateRunnable on
 * the UI executor. Results arrive on mHandler as three message kinds: a finished row index, a new
 * problem count, or a replacement item list. Each one updates the rows, the adapter or the
 * safe/unsafe colouring. The mVisible flags are shared state: the update methods set them from
 * data sources, and isAllSafe combines four of them to pick the header text, icons and
 * backgrounds. The static accessors at the end let helper runnables and listeners read and write
 * private fields and call private steps such as showConfirmDialog.
 */
package com.daldato.optimizer.module.paysecurity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.StickyLayout;
import com.daldato.optimizer.module.antivirus.activity.AVRiskDetailActivity;
import com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity;
import com.daldato.optimizer.module.mms.ui.ClassifyMessageActivity;
import com.daldato.optimizer.module.paysecurity.wifiscan.activity.RouterCheckActivity;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.OnGiveUpTouchEventListener;
import ellanix.OnHeaderHeightUpdateListener;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.ResultHeaderHelper;
import ellanix.AntivirusManagerClient;
import ellanix.PackageEntry;
import ellanix.SmsClassifyChecker;
import ellanix.PaySecurityRefreshListener;
import ellanix.PaySecurityScanRunnable;
import ellanix.PaySecurityTimedUpdateRunnable;
import ellanix.PaySecurityAnimEndListener;
import ellanix.PaySecurityShowViewRunnable;
import ellanix.ItemViewHolder4;
import ellanix.AnimationHelper;
import ellanix.PaySecurityAdapter;
import ellanix.OnPsItemClickListener;
import ellanix.SizeFormatter;
import ellanix.BaseListener;
import ellanix.PaySecuritySettings;
import ellanix.SafeUrlLookup;
import ellanix.PaySecurityDataSource;
import ellanix.RiskApp;
import ellanix.PaySecurityItem;
import ellanix.CacheServiceClient;
import ellanix.WifiCheckInfo;
import ellanix.TaskExecutor;
import ellanix.StatusBarUtil;
import ellanix.FeatureStats;
import ellanix.DateFormatter2;
import ellanix.DeviceCheck;
import ellanix.DensityUtil;
import ellanix.StatsReporter;
import ellanix.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全支付首页
 */
public class PaySecurityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ActionCallback, OnGiveUpTouchEventListener, OnHeaderHeightUpdateListener, ActivityHook,
		OnPsItemClickListener {

	/**
	 * Message kinds dispatched in handleMessage; for MSG_VIEW_STATE the finished row index travels
	 * in msg.obj, not in msg.what.
	 */
	private static final int MSG_VIEW_STATE = 1;
	private static final int MSG_PROBLEM_COUNT = 2;
	private static final int MSG_ITEM_LIST = 3;

	private Context mContext;
	private Handler mHandler;

	private LinearLayout mHeaderLayout;
	private FrameLayout mContentFrame;
	private ListView mListView;

	private FrameLayout mAnimWhole;
	private LinearLayout mAnimPanel;

	/**
	 * Header scan rows: mLayout0 apps, mLayout1 wifi, mLayout2 environment, mLayout3 payment;
	 * mItems keeps the same index order.
	 */
	private RelativeLayout mLayout3;
	private RelativeLayout mLayout0;
	private RelativeLayout mLayout1;
	private RelativeLayout mLayout2;
	private ImageView mInfoIconView;
	private ImageView mInfoIconTop;
	private ImageView mPsIcon;
	private ImageView mResultIcon;
	private ImageView mHeaderIcon;
	private TextView mTvDescList;
	private StickyLayout mSticky;
	private TextView mTvTitle;
	private ImageButton mSettings;

	/**
	 * In both drawable arrays and in mSlideBarState, index 0 is the safe look and index 1 the risk
	 * look.
	 */
	private Drawable[] mListStateIcon;
	private Drawable[] mStateBackground;
	private String[] mSlideBarState;
	private List<ItemViewHolder4> mItems;

	private PaySecurityAdapter mAdapter;
	private List<PaySecurityItem> mPsItems;

	private long mStartTime;
	/**
	 * Set from SafeUrlLookup in onCreate; it decides whether payment row 3 and list item type 1
	 * exist, and where the scan animation starts.
	 */
	private boolean mPaySupported = true;
	/**
	 * All flags start true, so every check counts as safe until an update method or loadAppIssues
	 * clears it.
	 */
	private boolean mVisibleComputerSafe = true;
	private boolean mVisibleAppScan = true;
	private boolean mVisiblePayCtrl = true;
	private boolean mVisibleWifi = true;
	private boolean mVisibleSmsProtection = true;

	private ObjectAnimator iconAnims;
	private AnimatorSet mAnim1;
	private AnimatorSet mAnim2;

	/**
	 * Read by onResume; helpers set it through setNeedsRefresh so that returning to the screen
	 * reruns mRefreshRunnable.
	 */
	private boolean mNeedsRefresh = false;
	private int mProblemCount = 0;
	/**
	 * Filled by loadAppIssues; key 1 becomes mMalwareApps and key 2 mPayAppProblems, and its key
	 * count chooses the screen openItem opens.
	 */
	private Map<Integer, List<RiskApp>> mRiskApps = new HashMap<Integer, List<RiskApp>>();
	private List<RiskApp> mMalwareApps;
	private List<RiskApp> mPayAppProblems;
	/**
	 * Registered with PaySecurityDataSource in onCreate and removed in onDestroy, so it cannot
	 * outlive the activity.
	 */
	private BaseListener mScanListener = new PaySecurityRefreshListener(this);
	private Runnable mRefreshRunnable = new PaySecurityScanRunnable(this);
	private ObjectAnimator mHeaderAnimator;
	private AnimatorSet mAnimClaim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_security_activity);
		mContext = this;
		// Created first so that it exists before the data-source listener is registered and the
		// timed runnable is queued.
		mHandler = new UiHandler(this);

		// Must be known before initViews and initData, because both branch on it.
		mPaySupported = SafeUrlLookup.isSupported(this);
		PaySecurityDataSource.getInstance(mContext).addListener(mScanListener);

		// Order matters: initViews creates mListView and the row layouts used by buildItems and
		// buildRows, and startAnimations reads mItems built in initData.
		initViews();
		initData();
		startAnimations();
	}

	private void initViews() {
		mStateBackground = new Drawable[] { new ColorDrawable(getResources().getColor(R.color.nf_net_flow_card_view_002f)),
				new ColorDrawable(getResources().getColor(R.color.clean_overlay_bg_end)) };

		mHeaderLayout = (LinearLayout) findViewById(R.id.ps_header);
		ViewUtils.setBackground(mHeaderLayout, mStateBackground[0]);
		// From Lollipop on, the top padding is the status bar height plus ps_header_top, e.g. 24
		// px + 48 px = 72 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int padding = (int) (StatusBarUtil.getStatusBarHeight(mContext) + getResources().getDimension(R.dimen.ps_header_top));
			mHeaderLayout.setPadding(0, padding, 0, 0);
		}

		DxTitleBar titleBar = (DxTitleBar) findViewById(R.id.ps_title_bar);
		titleBar.setTitleText(R.string.ps_main_title);
		titleBar.setOnBackListener((ActionCallback) this);

		// ColorDrawable(0) is fully transparent, so the header colour shows through the title bar.
		ViewUtils.setBackground(titleBar, new ColorDrawable(0));

		mSettings = titleBar.getSettingButton();
		// Hidden at start but already wired to onClick, so it works as soon as it is shown;
		// helpers reach it through getSettingsButton.
		mSettings.setVisibility(View.GONE);
		mSettings.setOnClickListener(this);

		mTvTitle = (TextView) titleBar.findViewById(R.id.dx_titlebar_title);

		mLayout3 = (RelativeLayout) findViewById(R.id.ps_row_pay);
		if (!mPaySupported) {
			mLayout3.setVisibility(View.GONE);
		}
		mLayout0 = (RelativeLayout) findViewById(R.id.ps_row_apps);
		mLayout1 = (RelativeLayout) findViewById(R.id.ps_row_wifi);
		mLayout2 = (RelativeLayout) findViewById(R.id.ps_row_env);

		mInfoIconView = (ImageView) findViewById(R.id.ps_info_icon);
		// The info icon starts on the first topic scanned: pay when payment is supported, apps
		// otherwise, matching the first row animated in startAnimations.
		if (mPaySupported) {
			mInfoIconView.setImageResource(R.drawable.ps_info_pay);
		} else {
			mInfoIconView.setImageResource(R.drawable.ps_info_apps);
		}

		mInfoIconTop = (ImageView) findViewById(R.id.ps_info_icon_top);
		mPsIcon = (ImageView) findViewById(R.id.ps_scan_icon);

		mResultIcon = (ImageView) findViewById(R.id.ps_result_big_icon);

		// Built in code rather than found in the layout; showConfirmDialog later passes it to
		// ResultHeaderHelper.showResult.
		mListView = new ListView(mContext, null, R.style.ps_list_view);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		ViewUtils.setBackground(mListView, new ColorDrawable(getResources().getColor(R.color.acc_footer_bg)));

		mContentFrame = (FrameLayout) findViewById(R.id.ps_content_frame);
		mSticky = (StickyLayout) findViewById(R.id.ps_sticky);
		mSticky.setOnGiveUpTouchEventListener(this);
		mSticky.setOnHeaderHeightUpdateListener(this);
		// Stays non-sticky during the scan; showConfirmDialog turns stickiness on.
		mSticky.setSticky(false);

		mHeaderIcon = (ImageView) findViewById(R.id.ps_header_icon);
		mTvDescList = (TextView) findViewById(R.id.ps_header_desc);

		ImageView animUnsafe = (ImageView) findViewById(R.id.ps_anim_unsafe);
		// The focus box is 60% of screen width, e.g. 1080 px wide gives 648 px. animUnsafe and
		// mResultIcon get 648×648, and mPsIcon gets only the width.
		int focusSize = (int) (DensityUtil.getDisplayMetrics(mContext).widthPixels * 0.6);
		ViewGroup.LayoutParams layoutParams = animUnsafe.getLayoutParams();
		// layoutParams and getLayoutParams() are the same object, so width and height both land on
		// the same view.
		animUnsafe.getLayoutParams().width = focusSize;
		layoutParams.height = focusSize;
		layoutParams = mResultIcon.getLayoutParams();
		mResultIcon.getLayoutParams().width = focusSize;
		layoutParams.height = focusSize;
		mPsIcon.getLayoutParams().width = focusSize;

		mAnimWhole = (FrameLayout) findViewById(R.id.ps_anim_whole);
		mAnimPanel = (LinearLayout) findViewById(R.id.ps_anim_panel);
	}

	private void initData() {
		mListStateIcon = new Drawable[] { getResources().getDrawable(R.drawable.ps_state_safe),
				getResources().getDrawable(R.drawable.ps_state_risk), };

		mSlideBarState = new String[] { getString(R.string.ps_main_title), getString(R.string.ps_main_title_risk) };

		buildItems();
		buildRows();
	}

	/**
	 * Items are told apart by type: 1 payment, 2 apps, 3 wifi, 4 environment, 5 SMS. The safe
	 * flags still hold their initial true here, and the environment summary uses mProblemCount,
	 * which is 0 at this point.
	 */
	private void buildItems() {
		List<PaySecurityItem> psItems = new ArrayList<PaySecurityItem>();
		if (mPaySupported) {
			psItems.add(new PaySecurityItem(1, getString(R.string.ps_main_pay_title),
					new SpannableString(getString(R.string.ps_main_pay_on)),
					new SpannableString(getString(R.string.ps_main_pay_off)),
					getString(R.string.ps_main_pay_view),
					getString(R.string.ps_main_pay_turn_on), mVisiblePayCtrl, true));
		}
		// Safe only while both app flags hold; the risk text starts at a count of 0, and
		// loadAppIssues replaces it with the real count.
		psItems.add(new PaySecurityItem(2, getString(R.string.ps_main_apps_title),
				new SpannableString(getString(R.string.ps_main_apps_safe)), new SpannableString(getString(
						R.string.ps_main_risk_items, 0)), getString(
						R.string.ps_main_apps_scan), getString(
						R.string.ps_main_apps_handle), mVisibleAppScan && mVisibleComputerSafe, true));
		psItems.add(new PaySecurityItem(3, getString(R.string.ps_main_wifi_title),
				new SpannableString(getString(R.string.ps_main_wifi_safe)), new SpannableString(
						getString(R.string.ps_main_wifi_risk)), getString(
						R.string.ps_main_wifi_check), getString(R.string.ps_main_wifi_handle),
				mVisibleWifi, true));
		// The environment item is added unconditionally and passes no risk text or buttons;
		// MSG_PROBLEM_COUNT later rewrites its summary.
		psItems.add(new PaySecurityItem(4, getString(R.string.ps_main_env_title),
				new SpannableString(getString(R.string.ps_main_env_summary, mProblemCount)), null, null,
				null, true, false));
		if (DeviceCheck.isSupported()) {
			psItems.add(new PaySecurityItem(5,
					getString(R.string.ps_main_sms_title), new SpannableString(getString(R.string.ps_main_sms_on)),
					new SpannableString(getString(R.string.ps_main_sms_off)), null, null, mVisibleSmsProtection, false));
		}

		// The activity is passed as the OnPsItemClickListener and is also the list's item click
		// listener, so both click paths end in openItem.
		mAdapter = new PaySecurityAdapter(mContext, psItems, this, mPaySupported);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void buildRows() {
		// applyState addresses rows by these indices; index 3 exists only when payment is
		// supported.
		mItems = new ArrayList<ItemViewHolder4>();

		mItems.add(new ItemViewHolder4(mLayout0));
		mItems.add(new ItemViewHolder4(mLayout1));
		mItems.add(new ItemViewHolder4(mLayout2));
		if (mPaySupported) {
			mItems.add(new ItemViewHolder4(mLayout3));
		}

		setViewHolder(mItems.get(0), R.drawable.ps_row_apps, getString(R.string.ps_main_scan_apps));
		setViewHolder(mItems.get(1), R.drawable.ps_row_wifi, getString(R.string.ps_main_scan_wifi));
		setViewHolder(mItems.get(2), R.drawable.ps_row_env, getString(R.string.ps_main_scan_env));
		if (mPaySupported) {
			setViewHolder(mItems.get(3), R.drawable.ps_row_pay, getString(R.string.ps_main_scan_pay));
		}
	}

	private void setViewHolder(ItemViewHolder4 vh, int icon, String title) {
		vh.icon.setImageResource(icon);
		vh.title.setText(title);
	}

	/**
	 * Scan order with payment is rows 3, 0, 1, 2 (pay, apps, wifi, environment); without payment
	 * it is 0, 1, 2. Passing null as the first row animates only the starting row.
	 */
	private void startAnimations() {
		mHeaderAnimator = AnimationHelper.createHeaderAnim(mHeaderLayout, false);
		iconAnims = AnimationHelper.createScanAnim(mContext, mPsIcon);
		if (mPaySupported) {
			mAnim2 = AnimationHelper.createRowAnim(mContext, null, mItems.get(3));
		} else {
			mAnim2 = AnimationHelper.createRowAnim(mContext, null, mItems.get(0));
		}

		mHeaderAnimator.start();
		iconAnims.start();
		mAnim2.start();
		// Taken after the animations start; helpers read and shift it through getStartTime,
		// setStartTime and addStartTime.
		mStartTime = SystemClock.uptimeMillis();
		TaskExecutor.getInstance().executeUiWithPriority(new PaySecurityTimedUpdateRunnable(this), 4);
	}

	/**
	 * Here what is a row index placed in msg.obj, while msg.what is always MSG_VIEW_STATE. A
	 * positive when is an absolute uptimeMillis time, e.g. mStartTime + 1000 fires one second
	 * after the scan began; 0 or less sends at once.
	 */
	private void sendStateMessage(int what, long when) {
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_VIEW_STATE;
		msg.obj = what;
		if (when > 0) {
			mHandler.sendMessageAtTime(msg, when);
		} else {
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reruns the scan only when a helper has set mNeedsRefresh; a first resume with the flag
		// false does nothing extra.
		if (mNeedsRefresh) {
			TaskExecutor.getInstance().executeUi(mRefreshRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		// mAnim1 and mAnimClaim stay null until applyState creates them, and mAnim1 and mAnim2 are
		// nulled again after the last row, hence the null checks before each cancel.
		super.onDestroy();
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		if (iconAnims != null) {
			iconAnims.cancel();
		}
		if (mAnim2 != null) {
			mAnim2.cancel();
		}
		if (mAnim1 != null) {
			mAnim1.cancel();
		}
		if (mAnimClaim != null) {
			mAnimClaim.cancel();
		}
		PaySecurityDataSource.getInstance(mContext).removeListener(mScanListener);
		FeatureStats.onFeatureExit(mContext, "dxu_paysecurity");
	}

	@Override
	public void onPsItemClick(int position) {
		// Clicks from inside an item and clicks on the whole row take the same path.
		openItem(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		openItem(position);
	}

	private void openItem(int position) {
		// The item's type, not its position, picks the destination, because the payment and SMS
		// items are optional and shift positions.
		final PaySecurityItem item = mAdapter.getPsItem(position);
		Intent intent = null;
		switch (item.type) {
		case 1: // payment protection
			// Payment opens claims or deal history only when protection is on and the item is
			// safe, depending on the claims setting; otherwise it opens the screen that turns
			// protection on. Each branch reports its own stats event.
			if (SafeUrlLookup.isProtected(this) && item.safe) {
				if (PaySecuritySettings.isClaimsEnabled(this)) {
					intent = new Intent(mContext, PaySecurityClaimsMainActivity.class);
				} else {
					intent = new Intent(mContext, DealHistoryActivity.class);
				}
				StatsReporter.getInstance(mContext).report("ps", "pmaac", Integer.valueOf(1));
			} else {
				intent = new Intent(mContext, PaymentEnterActivity.class);
				StatsReporter.getInstance(mContext).report("ps", "pmagcn", Integer.valueOf(1));
			}
			break;

		case 2: // app scan
			if (item.safe) {
				intent = new Intent(mContext, AntivirusMainActivity.class);
				intent.putExtra("av_launch_type", 2048);
				StatsReporter.getInstance(mContext).report("ps", "paasc", Integer.valueOf(1));
			} else {
				intent = new Intent();
				// One risk category with one app opens that app's detail page; several apps in one
				// category open the problem screen on that category's tab; two categories open
				// problem_list. E.g. {1:[a]} gives the detail page for a, {1:[a,b]} gives
				// danger_list, and {1:[a],2:[b]} gives problem_list.
				if (mRiskApps.size() == 1) {
					if (mMalwareApps != null) {
						if (mMalwareApps.size() == 1) {
							intent.setClass(mContext, AVRiskDetailActivity.class);
							PackageEntry result = AntivirusManagerClient.getInstance(this).getResult(96,
									mMalwareApps.get(0).packageName, true);
							// When the antivirus lookup returns null, the detail activity still
							// starts, only without these extras.
							if (result != null) {
								intent.putExtra("av_launch_type", 128);
								intent.putExtra("package_name", mMalwareApps.get(0).packageName);
								intent.putExtra("risk_type", result.riskType);
							}
						} else {
							intent.setClass(mContext, PaySecurityProblemActivity.class);
							intent.putExtra("tab", "danger_list");
						}
					} else if (mPayAppProblems != null) {
						if (mPayAppProblems.size() == 1) {
							intent.setClass(mContext, FakeDetailActivity.class);
							intent.putExtra("extra.pkg", mPayAppProblems.get(0).packageName);
						} else {
							intent.setClass(mContext, PaySecurityProblemActivity.class);
							intent.putExtra("tab", "fake_list");
						}
					}
				} else {
					intent.setClass(mContext, PaySecurityProblemActivity.class);
					intent.putExtra("tab", "problem_list");
				}
				StatsReporter.getInstance(mContext).report("ps", "paadc", Integer.valueOf(1));
			}
			break;

		case 3: // wifi
			// Wifi always opens the router check; only the stats event depends on the item's
			// state.
			intent = new Intent(mContext, RouterCheckActivity.class);
			if (item.safe) {
				StatsReporter.getInstance(mContext).report("ps", "pmawsc", Integer.valueOf(1));
			} else {
				StatsReporter.getInstance(mContext).report("ps", "pmawdc", Integer.valueOf(1));
			}
			break;

		case 4: // running environment
			intent = new Intent(mContext, PaySecurityRunEnvActivity.class);
			StatsReporter.getInstance(mContext).report("ps", "pmarc", Integer.valueOf(1));
			break;

		case 5: // sms protection
			// The classified-message list filtered by "validation_code" opens only when both SMS
			// settings are on; otherwise the guide screen opens.
			if (PaySecuritySettings.isSmsProtectionEnabled(this) && SmsClassifyChecker.isEnabled(this)) {
				intent = ClassifyMessageActivity.createIntent(this, "validation_code");
			} else {
				intent = new Intent(mContext, PaySecuritySmsGuideActivity.class);
			}
			if (item.safe) {
				StatsReporter.getInstance(mContext).report("ps", "pmassc", Integer.valueOf(1));
			} else {
				StatsReporter.getInstance(mContext).report("ps", "pmasdc", Integer.valueOf(1));
			}
			break;

		default:
			break;
		}

		// Unknown types leave intent null, so nothing launches.
		if (null != intent) {
			launchActivity(intent);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_VIEW_STATE:
			// msg.obj holds the boxed row index put there by sendStateMessage.
			int position = (Integer) msg.obj;
			applyState(position);
			break;

		case MSG_PROBLEM_COUNT:
			// buildItems adds type 4 unconditionally, so the lookup finds the environment item in
			// the adapter's initial list.
			PaySecurityItem temp = mAdapter.findItemByType(4);
			temp.summary = new SpannableString(getString(R.string.ps_main_env_summary, mProblemCount));
			mAdapter.notifyDataSetChanged();
			break;

		case MSG_ITEM_LIST:
			// Replaces the adapter's whole list with the one a helper stored through setPsItems,
			// then recolours the screen for the new flags.
			mAdapter.setItems(mPsItems);
			refreshState();
			break;

		default:
			break;
		}
	}

	/**
	 * Finishes one header row: hides its progress, sets its safe or risk arrow, then chains to the
	 * next topic (3→0→1→2). Row 2 ends the scan. Any unsafe row switches the screen to the risk
	 * look at once.
	 */
	private void applyState(int position) {
		mItems.get(position).progress.setVisibility(View.GONE);
		switch (position) {
		case 0:
			if (mVisibleAppScan && mVisibleComputerSafe) {
				mItems.get(0).arrow.setImageDrawable(mListStateIcon[0]);
			} else {
				mItems.get(0).arrow.setImageDrawable(mListStateIcon[1]);
				showUnsafeState();
			}
			// mAnim1 swaps the info icon to the next topic; mAnim2 moves the highlight from the
			// finished row to the next one.
			mAnim1 = AnimationHelper.createIconAnim(mInfoIconView, mInfoIconTop, R.drawable.ps_info_wifi);
			mAnim2 = AnimationHelper.createRowAnim(mContext, mItems.get(0), mItems.get(1));
			break;

		case 1:
			if (mVisibleWifi) {
				mItems.get(1).arrow.setImageDrawable(mListStateIcon[0]);
			} else {
				mItems.get(1).arrow.setImageDrawable(mListStateIcon[1]);
				showUnsafeState();
			}
			mAnim1 = AnimationHelper.createIconAnim(mInfoIconView, mInfoIconTop, R.drawable.ps_info_env);
			mAnim2 = AnimationHelper.createRowAnim(mContext, mItems.get(1), mItems.get(2));
			break;

		case 2:
			// The environment row always gets the safe icon, whatever mProblemCount holds.
			mItems.get(2).arrow.setImageDrawable(mListStateIcon[0]);
			// Last row: the scan icon stops and the finish animation runs with an end listener.
			// Nulling mAnim1 and mAnim2 keeps the start calls below from replaying the previous
			// step's animators.
			iconAnims.cancel();
			mAnimClaim = AnimationHelper.createFinishAnim(mContext, mAnimWhole, mAnimPanel);
			mAnimClaim.addListener(new PaySecurityAnimEndListener(this));
			mAnimClaim.start();
			mAnim1 = null;
			mAnim2 = null;
			break;

		case 3:
			if (mVisiblePayCtrl) {
				mItems.get(3).arrow.setImageDrawable(mListStateIcon[0]);
			} else {
				mItems.get(3).arrow.setImageDrawable(mListStateIcon[1]);
				showUnsafeState();
			}
			mAnim1 = AnimationHelper.createIconAnim(mInfoIconView, mInfoIconTop, R.drawable.ps_info_apps);
			mAnim2 = AnimationHelper.createRowAnim(mContext, mItems.get(3), mItems.get(0));
			break;

		default:
			break;
		}

		if (mAnim1 != null) {
			mAnim1.start();
		}

		if (mAnim2 != null) {
			mAnim2.start();
		}
	}

	/**
	 * Shows the result of security information scanning above the list and makes the header sticky.
	 */
	private void showConfirmDialog() {
		String textHeader;
		String textSummary;
		int resIcon;
		// A safe result folds mProblemCount and getOverdueDays into the summary; a risk result
		// uses a fixed summary and risk icon.
		if (isAllSafe()) {
			textHeader = getString(R.string.ps_main_result_safe);
			textSummary = getString(R.string.ps_main_result_safe_summary, mProblemCount, getOverdueDays());
			resIcon = R.drawable.acc_result_icon;
		} else {
			textHeader = getString(R.string.ps_main_result_risk);
			textSummary = getString(R.string.ps_main_result_risk_summary);
			resIcon = R.drawable.ps_result_risk_icon;
		}
		ResultHeaderHelper.showResult(this, resIcon, textHeader, textSummary, mListView, this, this);
		mSticky.setSticky(true);
		// The collapsed header height is ps_header_top minus ps_header_collapse, e.g. 120 px − 40
		// px = 80 px.
		mSticky.setMinHeight((int) getResources().getDimension(R.dimen.ps_header_top)
				- (int) getResources().getDimension(R.dimen.ps_header_collapse));
		// The delayed view change runs 2000 ms after the result header appears.
		mHandler.postDelayed(new PaySecurityShowViewRunnable(this), 2000);
	}

	private void refreshState() {
		if (isAllSafe()) {
			showSafeState();
		} else {
			showUnsafeState();
		}
	}

	private void showUnsafeState() {
		ViewUtils.setBackground(mContentFrame, mStateBackground[1]);
		ViewUtils.setBackground(mHeaderLayout, mStateBackground[1]);
		mResultIcon.setImageResource(R.drawable.ps_result_risk);
		mHeaderIcon.setImageResource(R.drawable.ps_result_risk_icon);
		mTvDescList.setText(getString(R.string.ps_main_result_risk_summary));

		// The risk title is set here only if the header is already fully collapsed; otherwise
		// onHeaderHeightUpdate sets the title while the header scrolls.
		if (mSticky.getHeaderHeight() == mSticky.getMinHeight()) {
			mTvTitle.setText(mSlideBarState[1]);
		}
	}

	private void showSafeState() {
		ViewUtils.setBackground(mContentFrame, mStateBackground[0]);
		ViewUtils.setBackground(mHeaderLayout, mStateBackground[0]);
		mResultIcon.setImageResource(R.drawable.ps_result_safe);
		mHeaderIcon.setImageResource(R.drawable.acc_result_icon);
		// The safe summary is parsed with Html.fromHtml, while the risk summary is set as plain
		// text.
		mTvDescList.setText(Html.fromHtml(getString(R.string.ps_main_result_safe_summary, mProblemCount,
				getOverdueDays())));

		// Unlike the unsafe path, the normal title is set unconditionally.
		mTvTitle.setText(mSlideBarState[0]);
	}

	private int getOverdueDays() {
		// Counts whole days from the stored timestamp of a fixed package's AppInfo to now, e.g. a
		// timestamp three days old gives 3. It is 0 when no info exists or the timestamp is not in
		// the past.
		AppInfo info = AppInfoManager.getInstance(mContext).getAppInfo("com.baidu.mobilesecurity.intl");
		if (null != info && System.currentTimeMillis() > info.getTimestamp()) {
			return (int) DateFormatter2.daysBetween(info.getTimestamp(), System.currentTimeMillis());
		}
		return 0;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Only the settings button is handled; other views leave intent null.
		if (view == mSettings) {
			intent = new Intent(this, PaySecuritySetActivity.class);
			StatsReporter.getInstance(mContext).report("ps", "pmasck", Integer.valueOf(1));
		}
		if (null != intent) {
			launchActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onFinish() {
		// Back from the title bar takes the same finish path as the back key.
		onBackPressed();
	}

	private void loadAppIssues(PaySecurityItem item) {
		// Cleared first so categories from an earlier scan don't linger. E.g. {} sets both flags
		// true with tipType 1, and {1:[a,b]} clears only mVisibleAppScan, giving tipType 3 and a
		// risk count of 2.
		mRiskApps.clear();
		mRiskApps.putAll(PaySecurityDataSource.getInstance(mContext).getRiskApps(true));
		mMalwareApps = mRiskApps.get(1);
		mPayAppProblems = mRiskApps.get(2);
		// An empty result keeps both flags true; otherwise each flag is false only when its
		// category key is present.
		if (mRiskApps.size() == 0) {
			mVisibleComputerSafe = true;
			mVisibleAppScan = true;
		} else {
			mVisibleComputerSafe = mPayAppProblems == null;
			mVisibleAppScan = mMalwareApps == null;
		}
		item.safe = mVisibleComputerSafe && mVisibleAppScan;
		if (item.safe) {
			item.tipType = 1;
		} else {
			item.tipType = 3;
			int riskCount = (mMalwareApps == null ? 0 : mMalwareApps.size()) + (mPayAppProblems == null ? 0
					: mPayAppProblems.size());
			item.riskSummary = Html.fromHtml(getString(R.string.ps_main_risk_items, riskCount));
		}
	}

	private void updatePaymentSafe(PaySecurityItem item) {
		// The payment check mirrors SafeUrlLookup.isProtected directly, and the item's state
		// copies it.
		mVisiblePayCtrl = SafeUrlLookup.isProtected(mContext);
		item.safe = mVisiblePayCtrl;
	}

	private void updateSecurityPolicy(PaySecurityItem item) {
		// The current SSID keys the cached check result.
		String ssid = SizeFormatter.getSsid(mContext);
		CacheServiceClient cacheSC = CacheServiceClient.getInstance(mContext);
		WifiCheckInfo info = cacheSC.getCache(ssid);
		// No cached check for the current SSID counts as safe. A cached result counts as safe only
		// when it is the safe verdict, 128 or -1; any other value marks the item unsafe with tipType 2.
		if (info == null) {
			mVisibleWifi = true;
		} else {
			int result = info.getCheckResult(mContext);
			mVisibleWifi = result == WifiCheckInfo.FLAG_VERDICT_SAFE || result == 128 || result == -1;
		}
		item.safe = mVisibleWifi;
		if (!item.safe) {
			item.tipType = 2;
		} else {
			item.tipType = 1;
		}
	}

	private void updateSmsGuard(PaySecurityItem item) {
		// The SMS flag sets only the SMS item's state; isAllSafe never reads it.
		mVisibleSmsProtection = DeviceCheck.isEnabled(mContext) && PaySecuritySettings.isSmsProtectionEnabled(mContext);
		item.safe = mVisibleSmsProtection;
	}

	@Override
	public void onHeaderHeightUpdate(int currentStatus, int totalStatus) {
		// Moves the title between the normal and risk strings only while something is unsafe; a
		// safe screen keeps the title set by showSafeState.
		if (!isAllSafe()) {
			ResultHeaderHelper.updateTitle(mContext, mTvTitle, mSlideBarState[0], mSlideBarState[1], currentStatus,
					totalStatus);
		}
	}

	private boolean isAllSafe() {
		// The SMS flag is left out, e.g. wifi unsafe alone gives false while SMS off alone still
		// gives true.
		return mVisibleComputerSafe && mVisiblePayCtrl && mVisibleWifi && mVisibleAppScan;
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true when the list is scrolled to its top (first position 0 and the first child
		// not above the padding) or has no children, so StickyLayout takes over the drag.
		View first = mListView.getChildAt(0);
		return mListView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= mListView.getPaddingTop());
	}

	// Accessors used by the helper classes of this screen.

	public static int setProblemCount(PaySecurityActivity activity, int problemCount) {
		// Static accessors for the screen's helper classes; the setters return the value they
		// stored.
		activity.mProblemCount = problemCount;
		return problemCount;
	}

	public static long setStartTime(PaySecurityActivity activity, long startTime) {
		activity.mStartTime = startTime;
		return startTime;
	}

	/**
	 * Holds the list that MSG_ITEM_LIST later hands to the adapter.
	 */
	public static List setPsItems(PaySecurityActivity activity, List items) {
		activity.mPsItems = items;
		return items;
	}

	public static void sendStateMessage(PaySecurityActivity activity, int what, long when) {
		activity.sendStateMessage(what, when);
	}

	public static void loadAppIssues(PaySecurityActivity activity, PaySecurityItem item) {
		activity.loadAppIssues(item);
	}

	public static boolean needsRefresh(PaySecurityActivity activity) {
		return activity.mNeedsRefresh;
	}

	public static boolean setNeedsRefresh(PaySecurityActivity activity, boolean needsRefresh) {
		activity.mNeedsRefresh = needsRefresh;
		return needsRefresh;
	}

	public static long addStartTime(PaySecurityActivity activity, long delta) {
		// Returns the new sum, e.g. 1000 + 500 stores and returns 1500.
		return activity.mStartTime += delta;
	}

	public static PaySecurityAdapter getAdapter(PaySecurityActivity activity) {
		return activity.mAdapter;
	}

	public static void updatePaymentSafe(PaySecurityActivity activity, PaySecurityItem item) {
		activity.updatePaymentSafe(item);
	}

	public static List<PaySecurityItem> getPsItems(PaySecurityActivity activity) {
		return activity.mPsItems;
	}

	public static void updateSecurityPolicy(PaySecurityActivity activity, PaySecurityItem item) {
		activity.updateSecurityPolicy(item);
	}

	public static Handler getHandler(PaySecurityActivity activity) {
		return activity.mHandler;
	}

	public static void updateSmsGuard(PaySecurityActivity activity, PaySecurityItem item) {
		activity.updateSmsGuard(item);
	}

	public static boolean isPaySupported(PaySecurityActivity activity) {
		return activity.mPaySupported;
	}

	public static long getStartTime(PaySecurityActivity activity) {
		return activity.mStartTime;
	}

	public static Context getContext(PaySecurityActivity activity) {
		return activity.mContext;
	}

	public static LinearLayout getHeaderLayout(PaySecurityActivity activity) {
		return activity.mHeaderLayout;
	}

	public static void showConfirmDialog(PaySecurityActivity activity) {
		// Lets a helper show the sticky result header once the scan animation ends.
		activity.showConfirmDialog();
	}

	public static ImageButton getSettingsButton(PaySecurityActivity activity) {
		return activity.mSettings;
	}
}
