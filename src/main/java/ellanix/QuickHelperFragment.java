/*
 * Drives the quick helper panel: it builds the views, fills in the install-day, score and search
 * text, and turns each button or grid tap into a launch or toggle plus a stats event. Data arrives
 * through the handler: e posts message 1000 after 50 ms and j starts QuickHelperDataLoader with
 * the same handler, while handleMessage copies stored values into the views. Two
 * AdapterRefreshReceiver instances redraw the grid on update and device-state broadcasts; e
 * registers them and n unregisters them. Most click paths finish the host activity after starting
 * their target.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.floatwindow.QuickHelperSettingsActivity;
import com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity;
import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;
import com.daldato.optimizer.module.space.SpaceClearActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuickHelperFragment extends Fragment implements View.OnClickListener,
		Animation.AnimationListener, AdapterView.OnItemClickListener, ActivityHook {

	/**
	 * Application context set in d and read directly by RefreshTopKeysTask and
	 * SearchBoxFocusListener, so it outlives the activity it came from.
	 */
	Context context;
	/**
	 * Created in d and used by e's delayed message and by QuickHelperDataLoader in j, so both
	 * depend on d having run first.
	 */
	private Handler handler;
	/**
	 * Static and built once per class load, so every instance's grid adapter shares the same item
	 * objects.
	 */
	private static final List menuItems;
	private ImageView logoView; // logo
	private TextView tipView;
	private LinearLayout tipLayout;
	private TextView firstValueView; // 第一个数字
	private TextView secondValueView; // 第二个数字
	private TextView scoreView;
	private LinearLayout scoreLayout;
	private TextView bannerText;// banner
	private ImageView settingsButton;// 设置按钮
	TextView searchButton;
	private TextView antivirusButton;// 病毒查杀按钮
	private TextView spaceClearButton;// 剩余空间按钮
	private View bannerBadge;//banner标签
	EditText searchInput; // 搜索输入框
	private View bannerButton;// banner的按钮
	private GridView menuGrid;
	SettingsItemAdapter menuAdapter;// 数据适配器
	/**
	 * Decided once in onCreateView and read again in onClick, so the banner keeps the same
	 * behaviour until the view is rebuilt.
	 */
	private boolean trainPromoEnabled = false;// banner的是否激活
	/**
	 * Both receivers only redraw the grid; there are two instances so each can be registered with
	 * its own filter and removed separately in n.
	 */
	private AdapterRefreshReceiver uiReceiver = new AdapterRefreshReceiver(
			this);
	private AdapterRefreshReceiver connectivityReceiver = new AdapterRefreshReceiver(
			this);
	/**
	 * Cache for getInstallTime: -1 means not yet known, and any value above zero is reused.
	 */
	private long installTime = -1L;// 安装时间

	static {
		menuItems = new ArrayList();
		menuItems.add(new ActionItem(1, 0));

		// The second grid slot depends on LegacySmsHelper.isSupported with the AppContextHolder
		// context, checked only once when the class loads.
		if (LegacySmsHelper.isSupported(AppContextHolder.getContext()))
			menuItems.add(new ActionItem(1, 13));
		else
			menuItems.add(new ActionItem(1, 4));
		menuItems.add(new ActionItem(1, 5));
		menuItems.add(new ActionItem(1, 12));
		menuItems.add(new ActionItem(1, 17));
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		// getActivity() must be non-null here; only its application context is kept for the
		// launches and tasks that run later.
		context = getActivity().getApplicationContext();
		// e and j both use this handler, so they rely on this line having run.
		handler = new UiHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view itself;
		// attaching here as well would give the view two parents.
		View root = inflater.inflate(R.layout.quick_helper_frame, container,
				false);
		logoView = (ImageView) root.findViewById(R.id.logo_img);
		logoView.setOnClickListener(this);

		// The tip shows daysBetween(now, install time); an app installed today gives 1.
		String infoWord = getString(R.string.quick_helper_frame_tip, new Object[] {
				Integer.valueOf(daysBetween(new Date(),
						new Date(getInstallTime()))) });
		tipView = (TextView) root.findViewById(R.id.tip);
		tipView.setText(infoWord);
		tipLayout = (LinearLayout) root.findViewById(R.id.ly_tip);

		firstValueView = (TextView) root.findViewById(R.id.first_value);
		secondValueView = (TextView) root.findViewById(R.id.second_value);
		scoreView = (TextView) root.findViewById(R.id.tv_score);
		scoreLayout = (LinearLayout) root.findViewById(R.id.ly_score);

		searchButton = (TextView) root.findViewById(R.id.go);
		searchInput = (EditText) root.findViewById(R.id.search_css);

		// Selecting all on focus lets the first keystroke replace the current text instead of
		// adding to it.
		searchInput.setSelectAllOnFocus(true);
		searchInput.setOnFocusChangeListener(new SearchBoxFocusListener(this));
		searchInput
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchButton.setOnClickListener(this);

		spaceClearButton = (TextView) root.findViewById(R.id.chuli);
		spaceClearButton.setOnClickListener(this);

		antivirusButton = (TextView) root.findViewById(R.id.saomiao);
		antivirusButton.setOnClickListener(this);

		bannerText = (TextView) root.findViewById(R.id.banner);
		bannerButton = root.findViewById(R.id.hotarea);
		bannerBadge = root.findViewById(R.id.banner_new_badge);

		// The promo check runs once per view build, and its result drives both the banner text
		// here and the banner tap in onClick.
		trainPromoEnabled = isTrainPromoActive(context);
		if (trainPromoEnabled) {
			bannerText.setText(R.string.quick_helper_frame_ad_content2);
			// QuickHelperPrefs decides whether the badge appears; onClick hides it and calls
			// markBannerBadgeShown when the promo banner is tapped.
			if (QuickHelperPrefs.shouldShowBannerBadge(context))
				bannerBadge.setVisibility(View.VISIBLE);
		}
		bannerButton.setOnClickListener(this);

		menuGrid = (GridView) root.findViewById(R.id.operators);
		// The adapter holds the shared static list, so the receivers and onItemClick only need
		// notifyDataSetChanged to redraw the items.
		menuAdapter = new SettingsItemAdapter(context, menuItems);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnItemClickListener(this);

		settingsButton = ((ImageView) root.findViewById(R.id.sz));
		settingsButton.setOnClickListener(this);
		return root;
	}

	/**
	 * Returns true only when something can show web content (the search-box app, or any activity
	 * that resolves a VIEW of an http URI) and the current time lies inside a fixed window. That
	 * window runs from midnight of the first literal day to 23:59:59 of the last. A ParseException
	 * leaves the result false.
	 */
	private boolean isTrainPromoActive(Context context) {
		boolean active = false;
		boolean searchBoxInstalled = QuickHelperUtils
				.isSearchBoxInstalled(context);

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://*"));
		boolean browsersInstalled = IntentUtil.canResolve(context, intent);

		if ((searchBoxInstalled) || (browsersInstalled)) {
			// SimpleDateFormat parses in the default time zone, so the window's bounds follow the
			// device's zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = format.parse("2014-12-07");
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);
				long begin = date.getTime();

				Date date2 = format.parse("2015-02-24");
				// Moving the end to 23:59:59 makes the whole last day count, while the start stays
				// at midnight of the first day.
				date2.setHours(23);
				date2.setMinutes(59);
				date2.setSeconds(59);
				long end = date2.getTime();

				long now = System.currentTimeMillis();
				if ((begin <= now) && (now <= end)) {
					active = true;
				}
			} catch (ParseException e) {
			}
		}
		return active;
	}

	// 获取安装时间
	private long getInstallTime() {
		long result;
		// A positive cached value is returned without asking AppInfoManager again.
		if (this.installTime > 0L) {
			result = this.installTime;
		} else {
			AppInfo appInfo = AppInfoManager.getInstance(context).getAppInfo(
					"com.baidu.mobilesecurity.intl");
			// When the app info is missing, the current time is returned but not cached, so the
			// next call asks again and the tip shows day 1 meanwhile.
			if (appInfo != null) {
				this.installTime = appInfo.getInstallTime();
				result = this.installTime;
			} else {
				result = System.currentTimeMillis();
			}
		}
		return result;
	}

	// 获得时间差对天数
	private int daysBetween(Date early, Date late) {
		// Called as daysBetween(now, install), so the first argument is the later date and the
		// difference below is normally positive.
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(early);
		caled.setTime(late);

		// Cutting both to local midnight makes the time of day irrelevant, and rounding absorbs
		// 23- or 25-hour days across a daylight-saving change, for example 23 h / 24 h = 0.96,
		// which rounds to 1.
		clearTime(calst);
		clearTime(caled);
		// Both calendars are at midnight, so rounding the gap over 86,400,000 ms gives whole days. Example:
		// install on the 3rd and today the 5th gives 2, shown as 3.
		int betweenDays = (int) Math.round((calst.getTimeInMillis() - caled
				.getTimeInMillis()) / 86400000.0D);
		// A negative gap, as when the stored install time is later than today, counts as 0, so the
		// result is never below 1.
		int days = betweenDays < 0 ? 0 : betweenDays;
		return days + 1;
	}

	// 清空时间
	private void clearTime(Calendar calendar) {
		// All four fields must be zeroed; leftover minutes or milliseconds would shift the rounded
		// day count near a half-day boundary.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	@Override
	public void j() {
		super.j();
		// Each run may start a keyword refresh and always asks QuickHelperDataLoader to reload the
		// panel data through handler.
		refreshQuickHelper();
		QuickHelperDataLoader.load(context, handler);
	}

	/**
	 * 功能:初始化
	 */
	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		// Message 1000 writes into views built in onCreateView, and the 50 ms delay defers that
		// write until after this callback returns.
		handler.sendEmptyMessageDelayed(1000, 50L);
		// The receivers registered here are removed in n, so the two calls must stay paired.
		registerReceivers();
	}

	/**
	 * 功能:销毁
	 */
	@Override
	public void n() {
		super.n();
		// Both receivers from registerReceivers are removed here; getActivity() must still be
		// attached.
		getActivity().unregisterReceiver(uiReceiver);
		getActivity().unregisterReceiver(connectivityReceiver);
	}

	/**
	 * 功能 :广播注册
	 */
	private void registerReceivers() {
		// 注册快捷助手更新广播
		IntentFilter updateFilter = new IntentFilter(
				"com.daldato.optimizer.action.UPDATE_TRACKER_STATE");
		// The tracker-state update goes through the internal registration, while the system
		// actions below use the public one because the system sends them.
		BroadcastHelper.registerInternalReceiver(getActivity(), uiReceiver,
				updateFilter);
		// 注册更新情景的广播
		IntentFilter stateFilter = new IntentFilter();
		// Each of these device-state actions simply triggers a grid redraw through
		// connectivityReceiver.
		stateFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		stateFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		stateFilter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
		stateFilter.addAction("android.intent.action.AIRPLANE_MODE");
		stateFilter.addAction("android.media.RINGER_MODE_CHANGED");
		stateFilter.addAction("android.location.PROVIDERS_CHANGED");
		stateFilter.addAction("android.intent.action.AIRPLANE_MODE");
		BroadcastHelper.registerPublicReceiver(getActivity(),
				connectivityReceiver, stateFilter);
	}

	/**
	 * 功能:处理消息
	 */
	@Override
	public void handleMessage(Message message) {
		// Messages can arrive after the activity is gone, so this guard stops any view update once
		// f() is true or the activity is missing or finishing.
		if ((f()) || (getActivity() == null)
				|| (getActivity().isFinishing())) {
			return;
		}

		// Only message 1000 is handled; any other what value is ignored.
		switch (message.what) {
		case 1000:
			String firstValue = QuickHelperPrefs.getFirstValue(context);
			String secondValue = QuickHelperPrefs.getSecondValue(context);
			QuickHelperPrefs.getThirdValue(context);
			firstValueView.setText(firstValue);
			secondValueView.setText(secondValue);

			// The second value doubles as the score. If it equals the invalid-score string the tip
			// row stays as it is; any other value shows tipLayout and hides tipView.
			updateScore(secondValue);
			if (!secondValue.equals(c().getString(
					R.string.quick_helper_invalid_score))) {
				tipLayout.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing before onCreateView sets searchInput. Empty text falls back to the app name,
	 * animate slides the new text in, and a plain call just sets it.
	 */
	public void setSearchText(String text, boolean animate) {//设置搜索内容
		if (searchInput == null)
			return;

		if (TextUtils.isEmpty(text)) {
			searchInput.setText(getString(R.string.app_name));
		} else if (animate) {
			// While the field is focused and the input method is active, the text is left
			// unchanged so it doesn't overwrite what is being typed.
			if ((searchInput.isFocused())
					&& (((InputMethodManager) AppContextHolder.getContext()
							.getSystemService("input_method")).isActive()))
				return;
			animateSearchText(text);
		} else {
			searchInput.setText(text);
		}
	}

	private void animateSearchText(String text) {
		// Slides the field from y 0 to -100 over 200 ms; SearchTextSlideListener then swaps the
		// text and slides it back, so the change happens while the field is moved away.
		ObjectAnimator animatorCompat = ObjectAnimator.ofFloat(
				searchInput, "y", new float[] { 0.0F, -100.0F });//执行动画
		animatorCompat.setDuration(200L);
		animatorCompat.addListener(new SearchTextSlideListener(this, text));//设置监听器
		animatorCompat.start();
	}

	/**
	 * Maps a numeric score string to a level text and colour by testing above 300, 200, 150, 100,
	 * 50 and 0 in that order. For example, "250" fails the 300 test and passes 200, giving
	 * management_level_3 on tip_color_level_5. "30" gets level_5 text but keeps the level_0
	 * colour, and "0" or below keeps the invalid text.
	 */
	private void updateScore(String score) {
		int textId = R.string.quick_helper_invalid_score;
		int colorId = R.color.quick_helper_tip_color_level_0;
		// An empty score, a missing activity or a null c() changes nothing at all; the
		// invalid-score string itself is shown on the level_0 colour.
		if ((!TextUtils.isEmpty(score)) && (getActivity() != null)
				&& (c() != null)) {
			if (!score.equals(getActivity().getResources().getString(
					R.string.quick_helper_invalid_score))) {
				int scoreValue = Integer.valueOf(score);
				if (scoreValue > 300) {
					textId = R.string.quick_helper_management_level_2;
					colorId = R.color.quick_helper_tip_color_level_4;
				} else if (scoreValue > 200) {
					textId = R.string.quick_helper_management_level_3;
					colorId = R.color.quick_helper_tip_color_level_5;
				} else if (scoreValue > 150) {
					textId = R.string.quick_helper_management_level_1;
					colorId = R.color.quick_helper_tip_color_level_3;
				} else if (scoreValue > 100) {
					textId = R.string.quick_helper_management_level_0;
					colorId = R.color.quick_helper_tip_color_level_2;
				} else if (scoreValue > 50) {
					textId = R.string.quick_helper_management_level_4;
					colorId = R.color.quick_helper_tip_color_level_1;
				} else if (scoreValue > 0) {
					textId = R.string.quick_helper_management_level_5;
				}
			}

			// Text and background are set only inside the guard, so a skipped update leaves the
			// previous level showing.
			scoreView.setText(getString(textId));
			ColorDrawable bgDrawable = new ColorDrawable(c().getColor(colorId));
			ViewUtils.setBackground(this.scoreView, bgDrawable);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// The logo path starts the main activity but, unlike the other buttons, leaves the host
		// activity open.
		if (v == logoView) {// 点击logo
			StatsReporter.getInstance(context).reportEvent("fw", "skhic", Integer.valueOf(1));
			launchActivity(context, StoragePaths.mainActivity);
		} else if (v == searchButton) { // 点击搜索
			String keyword = searchInput.getText().toString();

			// With the search-box app present, a blank keyword becomes the app name before
			// searching. Without it, the raw keyword goes to openSearchOrUrl, which opens the home
			// page when the keyword is empty.
			if (QuickHelperUtils.isSearchBoxInstalled(context)) {
				if (SizeFormatter3.isBlank(keyword)) {
					keyword = getString(R.string.app_name);
				}
				QuickHelperUtils.startSearch(context, keyword, false);
				StatsReporter.getInstance(context).reportEvent("fw", "qh_csbuttonsbd",
						Integer.valueOf(1));
			} else {
				QuickHelperUtils.openSearchOrUrl(context, keyword);
				StatsReporter.getInstance(context).reportEvent("fw", "qh_csbuttonrhp",
						Integer.valueOf(1));
			}

			// qh_csbutton is reported for both search paths, after the path-specific event.
			StatsReporter.getInstance(context).reportEvent("fw", "qh_csbutton", Integer.valueOf(1));
			getActivity().finish();
		} else if (v == settingsButton) {// 设置
			StatsReporter.getInstance(context).reportEvent("fw", "skhsc", Integer.valueOf(1));
			Intent quickHelperSettings = new Intent(context,
					QuickHelperSettingsActivity.class);
			// This start goes through the fragment and so uses the host activity's task, which is
			// why no new-task flag is set here.
			startActivity(quickHelperSettings);
			SettingsHelper.setQuickHelperSettingsOpened(context, true);
			getActivity().finish();
		} else if (v == spaceClearButton) {// 剩余空间
			StatsReporter.getInstance(context).reportEvent("fw", "skhtcc", Integer.valueOf(1));
			launchActivity(context, SpaceClearActivity.class);
			getActivity().finish();
		} else if (v == antivirusButton) {// 病毒查杀
			StatsReporter.getInstance(context).reportEvent("fw", "skhvcc", Integer.valueOf(1));
			Intent antivirusIntent = new Intent(context,
					AntivirusMainActivity.class);
			antivirusIntent.putExtra("av_launch_type", 4096);
			// FLAG_ACTIVITY_NEW_TASK is required when starting from an
			// application context.
			antivirusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(antivirusIntent);
			getActivity().finish();
		} else if (v == bannerButton) {// banner
			// Uses the flag fixed in onCreateView, so the tap matches the banner text that was
			// shown.
			if (trainPromoEnabled) {
				QuickHelperUtils
						.openUrlInSearchBox(
								context,
								"http://huochepiao.baidu.com/?bd_wd=%E7%99%BE%E5%BA%A6%E7%81%AB%E8%BD%A6%E7%A5%A8&bd_source_light=SOURCE_ID");
				// The badge is hidden at once and the tap is recorded in QuickHelperPrefs.
				bannerBadge.setVisibility(View.GONE);
				QuickHelperPrefs.markBannerBadgeShown(context);
				StatsReporter.getInstance(context).reportEvent("fw", "fw_ctt", Integer.valueOf(1));
			} else {
				launchActivity(context, PaySecurityActivity.class);
				StatsReporter.getInstance(context).reportEvent("fw", "skhpsc", Integer.valueOf(1));
			}
			// Both banner paths finish the host activity.
			getActivity().finish();
		}
	}

	/**
	 * 功能:跳转至页面
	 */
	private void launchActivity(Context context,
			@SuppressWarnings("rawtypes") Class cls) {
		// All three callers pass the application context from d, and every launch here carries
		// extra.from = 4.
		Intent intent = new Intent(context, cls);
		intent.putExtra("extra.from", 4);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * 功能:选项点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		final ActionItem item = (ActionItem) this.menuAdapter.getItem(pos);
		// Only kind 1 items do anything; any other kind falls to the empty default.
		switch (item.kind) {
		default:
			break;
		case 1:// 事件设置
			// Mode 12 is cast to BoostAction and run against the host activity; every other mode
			// runs with the application context.
			if (item.mode == 12) {
				((BoostAction) item.action).performInActivity(getActivity());
			} else {
				item.action.perform(context);
			}
			// Redraws right away so the change shows without waiting for a state broadcast.
			menuAdapter.notifyDataSetChanged();
			StatsReporter.getInstance(context).reportEvent("fw", "ah_sw", Integer.valueOf(1));

			// ah_sw is reported for every kind 1 tap. Modes 0, 13, 5, 12 and 17 add their own
			// event, and any other mode, such as 4, adds none.
			switch (item.mode) {
			case 0:
				StatsReporter.getInstance(context).reportEvent("fw", "fw_wifi", Integer.valueOf(1));
				break;
			case 13:
				StatsReporter.getInstance(context).reportEvent("fw", "fw_apn", Integer.valueOf(1));
				break;
			case 5:
				StatsReporter.getInstance(context).reportEvent("fw", "fw_sd", Integer.valueOf(1));
				break;
			case 12:
				StatsReporter.getInstance(context).reportEvent("fw", "fw_br", Integer.valueOf(1));
				break;
			case 17:
				StatsReporter.getInstance(context).reportEvent("fw", "fw_ns", Integer.valueOf(1));
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public void refreshQuickHelper() {
		// Offline, nothing is scheduled.
		if (!NetworkUtils2.isConnected(context))
			return;
		// Refreshes only when more than 14,400,000 ms (4 hours) have passed since the last
		// successful update. For example, an update 5 hours ago gives 18,000,000 > 14,400,000, so
		// RefreshTopKeysTask runs. A 304 reply only moves the check time, so the next call tries
		// again.
		if (System.currentTimeMillis() - QuickHelperPrefs.getTopKeysUpdateTime(context) > 14400000L) {
			TaskExecutor.getInstance().execute(new RefreshTopKeysTask(this));
		}
	}
}
