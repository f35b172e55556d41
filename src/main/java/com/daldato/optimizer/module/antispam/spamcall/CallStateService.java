/*
 * Runs as a started, unbound Android service that reacts to phone-call callbacks (started,
 * ringing, incoming, finished, ended, idle), SMS arrivals, label updates, app-change events and
 * screen-state changes, and turns them into popups, floating windows, notifications and stats
 * reports. onCreate registers the service with label providers, several broadcast receivers, a
 * screen monitor and six content observers, and onDestroy removes those registrations. The fields
 * ringing, ringStartTime, callStartTime, callEndTime, simSlot and isIncoming are written by the
 * call callbacks and read by later ones, so the decisions in onCallIncoming, onCallFinished,
 * updateCallRecord and onLabelUpdated depend on the order in which those callbacks arrive. It also
 * keeps a status-bar notification in step with battery broadcasts and an unread call/SMS
 * notification under id 34.
 */
package com.daldato.optimizer.module.antispam.spamcall;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.daldato.optimizer.PerformanceService;
import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.AntiSpamConstants;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.module.antispam.AntiSpamActivity;
import com.daldato.optimizer.module.mms.ui.ConversationList;

import ellanix.AlarmHelper;
import ellanix.AntiSpamSettings;
import ellanix.AntispamPopupManager;
import ellanix.ActionStatsReporter;
import ellanix.AppChangeEvent;
import ellanix.AppEvent;
import ellanix.AppInfoManager;
import ellanix.AlertDialogBuilder;
import ellanix.AchieveRefreshReceiver;
import ellanix.BatchQueryReceiver;
import ellanix.BroadcastHelper;
import ellanix.BlockLogEntry;
import ellanix.BlockLogUtils;
import ellanix.CallInfo;
import ellanix.CallInfoManager;
import ellanix.CallLogObserver;
import ellanix.CallLogUri;
import ellanix.CallLogDigestObserver;
import ellanix.CallRecordStore;
import ellanix.CallStateHandler;
import ellanix.CallStateInitTask;
import ellanix.CallStateListener;
import ellanix.CallStatsRecorder;
import ellanix.CallStatusController;
import ellanix.CallInterceptCallback;
import ellanix.CommonUtils;
import ellanix.ContactManager;
import ellanix.ContactsDigestObserver;
import ellanix.ContactsObserver;
import ellanix.ContactsUri;
import ellanix.DeviceCheck;
import ellanix.DeviceUtil;
import ellanix.EventReporter;
import ellanix.FamilyGuardUtils;
import ellanix.FloatingWindowController;
import ellanix.GuardSmsSender;
import ellanix.IntentExtrasReader;
import ellanix.ItemListener;
import ellanix.LabelCategoryReceiver;
import ellanix.LabelManager;
import ellanix.LabelProvider;
import ellanix.MmsObserver;
import ellanix.MmsUri;
import ellanix.NotificationEx;
import ellanix.NotificationFactory;
import ellanix.NotificationHelper3;
import ellanix.NotificationInfo;
import ellanix.NotificationWrapper;
import ellanix.NumberObserver;
import ellanix.NumberUri;
import ellanix.NumberChangeDigestObserver;
import ellanix.ObserverRegisterTask;
import ellanix.PermissionChecker;
import ellanix.PhoneLabelCacheReceiver;
import ellanix.PhoneLabelListener;
import ellanix.PhoneLabelObserver;
import ellanix.PhoneLabelStore;
import ellanix.PhoneUtils;
import ellanix.QueryLocationFloatingManager;
import ellanix.SafeUrlLookup;
import ellanix.ScreenStateListener;
import ellanix.ScreenStateMonitor;
import ellanix.SettingsHelper;
import ellanix.SmsInfo;
import ellanix.StatusBarHost;
import ellanix.SmsInboxUri;
import ellanix.SmsObserver;
import ellanix.SmsDigestObserver;
import ellanix.SmsUri;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastManager;

/**
 * Handles incoming phone calls.
 */
public class CallStateService extends Service implements ItemListener, CallStateListener, CallInterceptCallback, PhoneLabelListener, ScreenStateListener,
		StatusBarHost {
	/**
	 * Threshold for outgoing calls in onCallFinished: if at least 30 000 ms have passed since
	 * callEndTime, onCallStatusChanged is reported.
	 */
	private static final long callTimeout = 30 * 1000;

	/**
	 * 用于标记是否正在响铃
	 */
	private boolean ringing = false;

	/**
	 * 响铃开始时间
	 */
	private long ringStartTime;

	/**
	 * 挂断的时间
	 */
	private long callEndTime;

	/**
	 * Created lazily in registerObservers and kept in fields so that unregisterObservers can
	 * remove the same instances later.
	 */
	private ContentObserver contactsObserver;
	private ContentObserver callLogObserver;
	private ContentObserver smsObserver;
	private ContentObserver mmsObserver;
	private ContentObserver numberObserver;
	private ContentObserver phoneLabelObserver;

	/**
	 * Created once in onCreate and reused if already set; onDestroy unregisters it only when
	 * non-null.
	 */
	private AchieveRefreshReceiver callStateReceiver;
	private LabelCategoryReceiver labelCategoryReceiver;
	private PhoneLabelCacheReceiver phoneLabelCacheReceiver;
	private BatchQueryReceiver batchQueryReceiver;
	/**
	 * Starts at -1 until onCallStarted or onCallEnded copies the call's slot; onLabelUpdated
	 * passes it, with isIncoming, to the suppression check and the floating display.
	 */
	private int simSlot = -1;
	/**
	 * Written only by onCallStarted and onCallEnded; onCallIncoming and onCallFinished declare
	 * locals of the same name and read the call's own direction instead.
	 */
	private boolean isIncoming = false;
	/**
	 * Dismissed in onCallStarted when it is set.
	 */
	private AlertDialogBuilder callDialog;
	/**
	 * Stamped in onCallStarted; updateCallRecord subtracts it to get the saved duration.
	 */
	private long callStartTime;

	/**
	 * Built around this service; onStartCommand posts message 3 to it, and getHandler hands it to
	 * other classes.
	 */
	private final Handler handler = new CallStateHandler(this);

	/** Id of the persistent status-bar notification. */
	private static final int STATUS_BAR_NOTIFICATION_ID = 3;
	/**
	 * Stored by setExpanded and returned by isExpanded as part of the StatusBarHost contract.
	 */
	private boolean statusBarExpanded;
	/**
	 * Listens for both the internal refresh action and battery changes; only the refresh action
	 * forces a rebuild, and battery updates pass false.
	 */
	private final BroadcastReceiver statusBarReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showStatusBarNotification(AlarmHelper.ACTION_STATUSBAR_REFRESH.equals(intent.getAction()));
		}
	};

	/**
	 * Returns the handler for {@code CallStateService}.
	 *
	 * @param service the service to query handler for
	 * @return a {@link Handler} to run messages/runnables on
	 */
	public static Handler getHandler(CallStateService service) {
		return service.handler;
	}

	@Override
	public IBinder onBind(Intent i) {
		// Returning null means the service cannot be bound; it runs only through startService, as
		// in launch.
		return null;
	}

	/**
	 * Launches the call state monitoring service.
	 *
	 * @param context application context
	 */
	public static void launch(Context context) {
		// startService creates the service on first use, which runs onCreate once, and every call
		// delivers the intent to onStartCommand.
		Intent i = new Intent(context, CallStateService.class);
		context.startService(i);
	}

	/**
	 * Static and usable with any Context, with or without a running service; each call creates and
	 * registers new observer and receiver instances, then queues ObserverRegisterTask on the
	 * background executor at priority 4.
	 */
	public static void initMonitoring(Context context) {
		registerCallObservers(context);
		registerIntentReceivers(context);
		// Run background tasks.
		TaskExecutor.getInstance().executeBkgWithPriority(
				new ObserverRegisterTask(context), 4);
	}

	@Override
	public void onCreate() {
		// Queued on the background executor; the rest of onCreate continues without waiting for
		// it.
		TaskExecutor.getInstance().executeBkgWithPriority(
				new CallStateInitTask(this), 4);

		// The provider is loaded before this service is registered as its listener; onDestroy
		// unregisters the provider and registry again.
		LabelProvider lp = LabelManager.getInstance().getProvider(this);
		lp.load();
		lp.register(this);
		LabelManager.getInstance().getRegistry(this).register(this);

		// The listener is registered only when antispam is enabled at creation; onDestroy reads
		// the same flag again to decide whether to unregister.
		if (CommonUtils.isAntispamEnabled(this)) {
			AppInfoManager.getInstance(this).registerListener(this);
		}

		if (callStateReceiver == null) {
			callStateReceiver = new AchieveRefreshReceiver(this, null);
		}

		BroadcastHelper.registerInternalReceiver(this, callStateReceiver,
				new IntentFilter("com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH"));

		ScreenStateMonitor.getInstance(this).addCallback(this);

		labelCategoryReceiver = new LabelCategoryReceiver();
		BroadcastHelper.registerInternalReceiver(this, labelCategoryReceiver,
				new IntentFilter("com.daldato.optimizer.engine.action.ACTION_ANTISPAM_LABEL_CATEGORY_CHANGE"));
		phoneLabelCacheReceiver = new PhoneLabelCacheReceiver();
		BroadcastHelper.registerInternalReceiver(this, phoneLabelCacheReceiver,
				new IntentFilter("com.daldato.optimizer.engine.action..action_antispam_phonelabel_cache_refresh"));

		// Each receiver registered here is kept in a field so onDestroy can unregister it when
		// non-null.
		batchQueryReceiver = new BatchQueryReceiver(this);
		BroadcastHelper.registerInternalReceiver(this, batchQueryReceiver,
				new IntentFilter("com.daldato.optimizer.engine.action..action_antispam_batch_query_completed"));

		registerObservers();

		// Check the add-view permission once on Android 4.4.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && !DeviceUtil.isAddViewChecked(this)) {
			PermissionChecker.prepare(this);
			DeviceUtil.markAddViewChecked(this);
			ActionStatsReporter.setOpsAddViewResult(this, PermissionChecker.checkPermission(this, 24));
		}

		// The same receiver is registered for the internal refresh action and for the system
		// battery-change broadcast.
		BroadcastHelper.registerInternalReceiver(this, statusBarReceiver,
				new IntentFilter(AlarmHelper.ACTION_STATUSBAR_REFRESH));
		BroadcastHelper.registerPublicReceiver(this, statusBarReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Posts the status-bar notification right away with a forced rebuild, without waiting for
		// the first broadcast.
		showStatusBarNotification(true);
	}

	/**
	 * Each observer gets its own Handler built with new Handler(), which binds to the looper of
	 * the calling thread; onCreate runs on the main thread, so observer callbacks are delivered
	 * there.
	 */
	private void registerObservers() {
		ContentResolver cr = getContentResolver();
		if (contactsObserver == null) {
			contactsObserver = new ContactsObserver(this, new Handler());
		}
		if (callLogObserver == null) {
			callLogObserver = new CallLogObserver(this, new Handler());
		}
		if (smsObserver == null) {
			smsObserver = new SmsObserver(this, new Handler());
		}
		if (mmsObserver == null) {
			mmsObserver = new MmsObserver(this, new Handler());
		}
		if (numberObserver == null) {
			numberObserver = new NumberObserver(this, new Handler());
		}
		if (phoneLabelObserver == null) {
			phoneLabelObserver = new PhoneLabelObserver(this, new Handler());
		}

		// All six are registered with notifyForDescendants true, so changes under any child URI of
		// each content URI also trigger them.
		cr.registerContentObserver(ContactsUri.CONTENT_URI, true, contactsObserver);
		cr.registerContentObserver(CallLogUri.CONTENT_URI, true, callLogObserver);
		cr.registerContentObserver(SmsInboxUri.CONTENT_URI, true, smsObserver);
		cr.registerContentObserver(MmsUri.CONTENT_URI, true, mmsObserver);
		cr.registerContentObserver(NumberUri.CONTENT_URI, true, numberObserver);
		cr.registerContentObserver(SmsUri.CONTENT_URI, true, phoneLabelObserver);
	}

	/**
	 * Skips any observer never created, so this is harmless if registerObservers did not run.
	 */
	private void unregisterObservers() {
		ContentResolver cr = getContentResolver();
		if (contactsObserver != null) {
			cr.unregisterContentObserver(contactsObserver);
		}
		if (callLogObserver != null) {
			cr.unregisterContentObserver(callLogObserver);
		}
		if (smsObserver != null) {
			cr.unregisterContentObserver(smsObserver);
		}
		if (mmsObserver != null) {
			cr.unregisterContentObserver(mmsObserver);
		}
		if (numberObserver != null) {
			cr.unregisterContentObserver(numberObserver);
		}
		if (phoneLabelObserver != null) {
			cr.unregisterContentObserver(phoneLabelObserver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing intent or extra yields -1; only action 1 schedules message 3 on the handler,
		// 60 000 ms later.
		int action = IntentExtrasReader.getIntExtra(intent, "action", -1);
		if (action == 1) {
			handler.sendEmptyMessageDelayed(3, 1 * 60 * 1000);
		}
		// Uses the base Service return value, so restart behaviour follows the platform default.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Undoes the registrations from onCreate; statusBarReceiver is final and registered in
		// every onCreate, so it is unregistered without a null check.
		if (callStateReceiver != null) {
			unregisterReceiver(callStateReceiver);
		}
		unregisterReceiver(statusBarReceiver);
		if (labelCategoryReceiver != null) {
			unregisterReceiver(labelCategoryReceiver);
		}
		if (phoneLabelCacheReceiver != null) {
			unregisterReceiver(phoneLabelCacheReceiver);
		}
		if (batchQueryReceiver != null) {
			unregisterReceiver(batchQueryReceiver);
		}
		ScreenStateMonitor.getInstance(this).removeCallback(this);
		LabelManager.getInstance().getLabelStore(this).unregister(this);
		LabelManager.getInstance().getProvider(this).unregister(this);
		LabelManager.getInstance().getRegistry(this).unregister(this);

		unregisterObservers();

		if (CommonUtils.isAntispamEnabled(this)) {
			AppInfoManager.getInstance(this).unregisterListener(this);
			// The call watch started in onCallStarted is ended here only when antispam is still
			// enabled.
			CallStatusController.getInstance(this).endCallWatch();
		}
	}

	@Override
	public void onCallIncoming(CallInfo callInfo) {
		// Does nothing while call antispam is off; ringing keeps whatever value the ring callbacks
		// left.
		if (!DeviceUtil.isCallAntispamOn(this)) {
			return;
		}
		String number = callInfo.getNumber();
		boolean isIncoming = callInfo.isIncoming();
		// The label comes from the floating manager's current state rather than from callInfo, so
		// it reflects the last label that manager holds.
		final AchieveInfo.PhoneLabel label = QueryLocationFloatingManager.getCurrentLabel();
		// Skip blocked, whitelisted, unknown or exempt numbers.
		if (LabelManager.getInstance().getBlockList(this).isBlocked(number)
				|| LabelManager.getInstance().getBlockList(this).isWhitelisted(number)
				|| (label != null && AchieveInfo.PhoneLabel.isUnknownNumber(number))
				|| DeviceUtil.isNumberExempt(this, isIncoming, number)
				|| (!isIncoming && isRecentNumber(number))) {
			// Every exit path, skip or popup, clears ringing so the next call starts from a
			// non-ringing state.
			ringing = false;
			return;
		}
		// Since && binds tighter than ||, this reads (ringing and ring time at least 60 s) or
		// (outgoing and at least 120 s since the last call ended); for example, an outgoing call
		// 90 s after the previous one ended, with ringing false, falls to the label branch
		// instead.
		if (ringing && System.currentTimeMillis() - ringStartTime >= 60 * 1000
				|| !isIncoming && System.currentTimeMillis() - callEndTime >= 2 * 60 * 1000) {
			removeCallRecord(number);
			CallRecordStore.getInstance(this).markShown(number);
		} else {
			// Label type 12 wins over type 13; anything else saves the number and shows the
			// number-marker popup, and all branches then mark the number as shown.
			if (isFilteredLabel(number, label)) {
				AntispamPopupManager.getInstance(this).showLabelConfirm(label, number);
				ActionStatsReporter.reportShldc(this);
			} else if (isSpamLabel(label)) {
				AntispamPopupManager.getInstance(this).showLabelGuide(label, number);
				ActionStatsReporter.reportSsldc(this);
			} else {
				PhoneLabelStore.save(this, number);
				AntispamPopupManager.getInstance(this).showNumberMarker(number, isIncoming);
				ActionStatsReporter.reportSmdc(this);
			}
			CallRecordStore.getInstance(this).markShown(number);
		}
		ringing = false;
	}

	/**
	 * Matches the number against the call log using the last callEndTime, with the remaining
	 * arguments as given.
	 */
	private boolean isRecentNumber(String number) {
		return ContactManager.getInstance(this).matchesCallLog(callEndTime, number, -1, 3, -1, true);
	}

	/**
	 * True only for a non-null label that needs no guide and whose label text maps to type 13 in
	 * the label store.
	 */
	private boolean isSpamLabel(AchieveInfo.PhoneLabel label) {
		return label != null && !label.isNeedGuide()
				&& 13 == LabelManager.getInstance().getLabelStore(this).getLabelType(label.getLabel());
	}

	/**
	 * Same test as isSpamLabel but for label type 12.
	 */
	private boolean isFilteredLabel(String number, AchieveInfo.PhoneLabel label) {
		return label != null && !label.isNeedGuide()
				&& 12 == LabelManager.getInstance().getLabelStore(this).getLabelType(label.getLabel());
	}

	/**
	 * Shows the floating location window for the call's number, direction and SIM slot.
	 */
	private void recordCall(CallInfo callInfo) {
		QueryLocationFloatingManager.getInstance(this).show(
				callInfo.getNumber(), callInfo.isIncoming(), callInfo.getSimSlot());
	}

	/**
	 * True when spam protection is on and the number is not in the contacts.
	 */
	public boolean shouldShowLabel(CallInfo info) {
		return DeviceUtil.isSpamProtectionOn(this)
				&& !PhoneUtils.isContact(this, info.getNumber());
	}

	@Override
	public void onCallFinished(CallInfo callInfo) {
		long durationTime;
		String number = callInfo.getNumber();
		boolean isIncoming = callInfo.isIncoming();
		// Incoming with a ring time gives time since ringing began (rang 8 s ago gives 8000);
		// outgoing gives time since the previous call ended; incoming with ringStartTime reset to
		// 0 by onCallStarted gives 0.
		if (isIncoming && ringStartTime != 0) {
			durationTime = System.currentTimeMillis() - ringStartTime;
		} else if (!isIncoming) {
			durationTime = System.currentTimeMillis() - callEndTime;
		} else {
			durationTime = 0;
		}
		// The label is read before the floating window is dismissed below, and the same value is
		// used for stats, popups and the window.
		final AchieveInfo.PhoneLabel label = QueryLocationFloatingManager.getCurrentLabel();

		CallStatsRecorder.record(this, durationTime, isIncoming, label);
		QueryLocationFloatingManager.getInstance(this).dismiss(2);

		// The label-details popup is shown when tryApplyCachedLabel marks a label pending; the
		// confirm prompt is considered only when it did not.
		if (tryApplyCachedLabel(callInfo)) {
			AntispamPopupManager.getInstance(this).showLabelDetails(label, callInfo.getNumber());
			ActionStatsReporter.reportSigc(this);
		} else if (isUnlabeledIncoming(callInfo, label)) {
			// Prompt to label the caller.
			AntispamPopupManager.getInstance(this).showLabelConfirm(label, number);
		}

		// Grouped as (incoming and still ringing) or (outgoing and at least callTimeout since the
		// last call ended).
		if (isIncoming && ringing || !isIncoming && System.currentTimeMillis() - callEndTime >= callTimeout) {
			CallStatusController.getInstance(this).onCallStatusChanged(isIncoming, label);
		}

		// Show incoming floating window.
		if (label != null && isIncoming && !TextUtils.isEmpty(number)) {
			if (shouldShowLabel(callInfo)) {
				String name;
				if (label.getPublicMode() != null) {
					name = label.getPublicMode().getName();
				} else {
					name = label.getLabel();
				}
				if (!TextUtils.isEmpty(name)) {
					FloatingWindowController.getInstance(this).showWindow(1, number, name);
				}
			}
		}
	}

	@Override
	public void updateCallRecord(CallInfo callInfo) {
		// Saves the record only when it has a number and checkAndMarkLabelShown reports no state
		// change; if onCallStarted never ran, callStartTime is 0 and the duration equals the end
		// timestamp.
		CallInfo callRecord = QueryLocationFloatingManager.getInstance(this).getCallInfo();
		if (callRecord != null && !TextUtils.isEmpty(callRecord.number)) {
			if (checkAndMarkLabelShown()) {
				callRecord.endTime = System.currentTimeMillis();
				callRecord.duration = callRecord.endTime - callStartTime;
				CallInfoManager.getInstance(this).save(callRecord);
			}
		}
	}

	@Override
	public void onScreenStateChanged(boolean screenOn) {
		// Forwards every screen on/off change to FamilyGuardUtils.
		FamilyGuardUtils.onShakeDetected(getApplicationContext(), screenOn);
	}

	@Override
	public void onUserPresent() {
		// Do nothing.
	}

	/**
	 * 标注处于 PENDING 且未 ALERTED 时，把状态修改为 ALERTED
	 *
	 * @return 发生修改时返回 false，否则返回 true
	 */
	private boolean checkAndMarkLabelShown() {
		// With no current label the result stays true; for a label that is pending but not
		// alerted, it is set alerted and false is returned, so updateCallRecord skips its save.
		boolean result = true;
		final AchieveInfo.PhoneLabel label = QueryLocationFloatingManager.getCurrentLabel();
		if (label != null) {
			int labelIndex = label.getLabelIndex();
			if (!DeviceUtil.isLabelAlerted(this, labelIndex)
					&& DeviceUtil.isLabelPending(this, labelIndex)
					&& DeviceUtil.isLabelPending(this, labelIndex)
					&& !DeviceUtil.isLabelAlerted(this, labelIndex)) {
				DeviceUtil.setLabelAlerted(this, labelIndex, true);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Checks whether the user needs to know the label of the given incoming call.
	 *
	 * @param info the incoming call info
	 * @param label label of the incoming call
	 * @return {@code true} if the user should be prompted; {@code false} otherwise.
	 */
	private boolean isUnlabeledIncoming(CallInfo info, AchieveInfo.PhoneLabel label) {
		// Every test must pass: still ringing, label needing no guide with costTime above 2000
		// (2500 passes, 2000 does not), incoming call, label type 12, and a number neither blocked
		// nor whitelisted.
		return ringing && info != null
				&& label != null && !label.isNeedGuide() && label.costTime > 2000
				&& info.isIncoming()
				&& 12 == LabelManager.getInstance().getLabelStore(this).getLabelType(label.getLabel())
				// Skip blocked or whitelisted numbers.
				&& !LabelManager.getInstance().getBlockList(this).isBlocked(info.getNumber())
				&& !LabelManager.getInstance().getBlockList(this).isWhitelisted(info.getNumber());
	}

	@Override
	public void onCallStarted(CallInfo callInfo) {
		// Resets ringing and ringStartTime, so a later incoming onCallFinished without a new ring
		// computes a duration of 0.
		callStartTime = System.currentTimeMillis();
		String number = callInfo.getNumber();
		ringing = false;
		ringStartTime = 0;
		simSlot = callInfo.getSimSlot();
		isIncoming = callInfo.isIncoming();
		if (callDialog != null) {
			callDialog.dismiss();
		}
		// Cached call info is cleared before the watch starts and the floating window is shown for
		// the new call.
		CallInfoManager.getInstance(this).clear();
		// 启动电话监听
		CallStatusController.getInstance(this).startCallWatch();
		recordCall(callInfo);
		broadcastIncomingCall();

		if (AchieveInfo.PhoneLabel.isUnknownNumber(number)) {
			ActionStatsReporter.reportRun(this);
		}

		// The as_cnt key is recorded only when the call carries no SMS info.
		if (callInfo.getSmsInfo() == null) {
			ActionStatsReporter.setIntForKey(this, "as_cnt");
		}
	}

	@Override
	public void onCallEnded(CallInfo callInfo) {
		// This timestamp is the reference for outgoing-call intervals in onCallIncoming,
		// onCallFinished and isRecentNumber.
		callEndTime = System.currentTimeMillis();
		ringing = false;
		simSlot = callInfo.getSimSlot();
		isIncoming = callInfo.isIncoming();

		CallInfoManager.getInstance(this).clear();
		CallInfoManager.getInstance(this).clearAll();
		recordCall(callInfo);

		// The as_cnt key is recorded only when the number is not reported as missed.
		if (!PhoneUtils.isMissed(this, callInfo.getNumber())) {
			ActionStatsReporter.setIntForKey(this, "as_cnt");
		}
	}

	@Override
	public void onCallRinging(CallInfo callInfo) {
		// ringing is set before the guard check and ringStartTime after it, so the time spent in
		// showIncomingFloatingView is not counted in the ring duration.
		ringing = true;
		showIncomingFloatingView(callInfo);
		ringStartTime = System.currentTimeMillis();
		QueryLocationFloatingManager.getInstance(getApplicationContext()).requestDismiss();
	}

	private void showIncomingFloatingView(CallInfo callInfo) {
		// Sends an alert SMS to the stored guard number only when that number is non-empty, has a
		// contact name, and the cached label for the normalized caller has index 1; the message
		// fills the guard number and caller number into a string resource.
		String mynumber = FamilyGuardUtils.getGuardNumber(this);
		if (!TextUtils.isEmpty(mynumber)) {
			String contactName = ContactManager.getInstance(this).getNameByNumber(mynumber);
			if (!TextUtils.isEmpty(contactName)) {
				AchieveInfo.PhoneLabel label = LabelManager.getInstance().getLabelStore(this)
						.getCachedLabel(DeviceUtil.normalize(callInfo.getNumber()), "floatingview_incoming");
				if (label != null && label.getLabelIndex() == 1) {
					new GuardSmsSender(this).sendSms(mynumber,
							String.format(getString(R.string.guard_alert_msg), mynumber, callInfo.getNumber()));
				}
			}
		}
	}

	@Override
	public void onCallIdle(CallInfo callInfo) {
		// Extra 0 selects the call-log content and tab in showUnreadNotification.
		showUnreadNotification(this, 0);

		PerformanceService.startOptimization(this, 1, false);

		DeviceUtil.resetRingState();
	}

	private void broadcastIncomingCall() {
		BroadcastHelper.sendInternalBroadcast(this, new Intent("com.daldato.optimizer.action.ANTISPAM_INCOMING_CALL"));
	}

	private void removeCallRecord(String number) {
		// An empty or null number shows nothing and reports nothing.
		if (!TextUtils.isEmpty(number)) {
			AntispamPopupManager.getInstance(this).showMarkedNumber(number);
			ActionStatsReporter.reportSacdc(this);
		}
	}

	@Override
	public void onSmsReceived(final SmsInfo smsInfo) {
		if (smsInfo == null)
			return;

		// On this low-end combination with SMS labelling off, only the conversation notification
		// is shown, and nothing is cached or reported.
		if (DeviceCheck.isLowEnd() && !DeviceCheck.isLowEnd(this) && !AntiSpamSettings.isSmsLabelOn(this)) {
			showConversationNotification();
			return;
		}

		// Reports one stat for cheat sources and a different one for pseudobase sources; other or
		// missing sources report nothing.
		if (smsInfo.source != null && ("cheat".equals(smsInfo.source.getType())
				|| "pseudobase".equals(smsInfo.source.getType()))) {
			if ("cheat".equals(smsInfo.source.getType())) {
				StatsReporter.getInstance(this).report("bg", "pc_cbcs", 1);
			} else if ("pseudobase".equals(smsInfo.source.getType())) {
				StatsReporter.getInstance(this).report("bg", "pc_cbpcs", 1);
			}
		}
		// cache data
		DeviceUtil.saveSmsInfo(smsInfo);
		// Extra 1 selects the SMS content and tab when there are unread messages.
		showUnreadNotification(this, 1);
		PerformanceService.startOptimization(this, 1, false);
	}

	private void showConversationNotification() {
		// The notification opens ConversationList with extra.from 41; after it is shown, the
		// prompt is marked dismissed so the settings record it.
		Intent intent = new Intent(this, ConversationList.class);
		intent.putExtra("extra.from", 41);
		EventReporter.markFromSource(intent);

		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationInfo ni = NotificationHelper3.buildNotificationInfo(6,
				null, null,
				getString(R.string.notification_enable_white_list_message_sms),
				pi,
				58);

		ni.priority = 0;

		ni.buttonText = getString(R.string.dx_notification_channel_senior_protection);
		ni.vibrate = true;

		ToastManager.show(this, new NotificationWrapper(ni));

		AntiSpamSettings.markDismissed(this);
		ActionStatsReporter.reportCfc(this);
	}

	public static void showUnreadNotification(Context context, int extra) {
		// Counts are read before the silent-mode check; it returns early when silent, when unread
		// notification is off, or when both counts are 0 or below.
		int callCount = LabelManager.getInstance().getProvider(context).getCount();
		int smsCount = LabelManager.getInstance().getRegistry(context).getCount();
		if (SettingsHelper.isSilentMode(context)) {
			return;
		}

		if (!DeviceUtil.isUnreadNotifyOn(context) || callCount <= 0 && smsCount <= 0) {
			return;
		}

		// The previous unread notification (id 34) is cancelled before a new one is built.
		cancelNotification(context);

		String smsCountStr;
		String callCountStr;
		// Counts above 99 appear as "99+" in the title only; the content line below uses the raw
		// counts, so 120 SMS and 3 calls give a title with "99+" and "3" but content with 120.
		if (smsCount > 99) {
			smsCountStr = "99+";
		} else {
			smsCountStr = String.valueOf(smsCount);
		}
		if (callCount > 99) {
			callCountStr = "99+";
		} else {
			callCountStr = String.valueOf(callCount);
		}

		String title;
		if (smsCount > 0 && callCount > 0) {
			title = context.getString(R.string.qm_call_log_and_sms_unread_notification_title, smsCountStr, callCountStr);
		} else if (smsCount > 0) {
			title = context.getString(R.string.qm_sms_unread_notification_title, smsCountStr);
		} else {
			title = context.getString(R.string.qm_call_log_unread_notification_title, callCountStr);
		}

		String content = null;
		// Content depends on the caller's extra: 1 with unread SMS gives the SMS line, 0 with
		// unread calls gives the call line, and any other combination leaves it null.
		if (extra == 1 && smsCount > 0) {
			content = context.getString(R.string.qm_sms_unread_notification_title, smsCount);
		} else if (extra == 0 && callCount > 0) {
			content = context.getString(R.string.qm_call_log_unread_notification_title, callCount);
		}

		Intent i = new Intent(context, AntiSpamActivity.class);
		i.putExtra("extra.from", 16);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EventReporter.markFromSource(i);

		// Opens tab 0 for call triggers or when there is no unread SMS, otherwise tab 1.
		if (extra == 0 || smsCount <= 0) {
			i.putExtra("tab", 0);
		} else {
			i.putExtra("tab", 1);
		}
		PendingIntent pending = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationInfo ni = NotificationHelper3.buildNotificationInfo(34,
				content, null, title, pending,
				34);

		ni.style = 1;
		ni.priority = 2;
		ni.buttonText = context.getString(R.string.antispam_process_button);
		ni.vibrate = true;

		ToastManager.show(context, new NotificationWrapper(ni));

		StatsReporter.getInstance(context).report("as_ctg", "as_bns", 1);
	}

	/** Takes the unread notification down; updateNotification posts it again if anything is still unread. */
	public static void refreshNotification(Context context) {
		cancelNotification(context);
	}

	public static void updateNotification(Context context, int extra) {
		// Goes through the same checks as showUnreadNotification, so it may post nothing.
		showUnreadNotification(context, extra);
	}

	public static void cancelNotification(Context context) {
		// Id 34 is the one used for the unread notification in showUnreadNotification.
		NotificationHelper3.cancelNotification(context, 34);
	}

	@Override
	public void onLabelUpdated(AchieveInfo.PhoneLabel label) {
		// The suppression check runs before the null check and uses the simSlot and isIncoming
		// fields from the latest call start or end.
		if (DeviceUtil.isLabelSuppressed(this, label, simSlot, isIncoming)) {
			return;
		}

		if (label != null) {
			// When safe browsing is on, a POI ad whose id matches the constant is removed from the
			// label before it is displayed.
			if (label.getPublicMode() != null
					&& label.getPublicMode().getPoiAd() != null
					&& TextUtils.equals(label.getPublicMode().getPoiAd().adId, AntiSpamConstants.POI_AD_ID)) {
				if (SafeUrlLookup.isSafeBrowsingOn(this)) {
					label.getPublicMode().setPoiAd(null);
				}
			}
			QueryLocationFloatingManager.getInstance(this).showForLabel(label.getNumber(), isIncoming, simSlot, label);
		}
	}

	@Override
	public void onAppEvent(AppEvent event) {
		// Type 2 clears every package state before marking the event's package true; type 3 marks
		// it false; other types and other event classes are ignored.
		if (event instanceof AppChangeEvent) {
			if (event.type == 2) {
				CallStatusController.getInstance(this).clearPackageStates();
				CallStatusController.getInstance(this).setPackageState(((AppChangeEvent) event).packageName, true);
			} else if (event.type == 3) {
				CallStatusController.getInstance(this).setPackageState(((AppChangeEvent) event).packageName, false);
			}
		}
	}

	/**
	 * 尝试使用来电拦截中得到的信息填充高级模式。
	 *
	 * @return 是否填充了高级模式，true为完成了填充
	 */
	private boolean tryApplyCachedLabel(CallInfo info) {
		// Runs only for a finished incoming call that is no longer ringing, with cheap checks
		// first and the log lookup last.
		if (!CommonUtils.isCallMonitorEnabled(this)) {
			return false;
		}
		if (ringing || info == null || !info.isIncoming()) {
			return false;
		}
		if (info.isSpamFiltered()) { // 已经作为骚扰电话处理过
			return false;
		}
		AchieveInfo.PhoneLabel current = QueryLocationFloatingManager.getCurrentLabel();
		if (current == null || current.isNeedGuide()) {
			// 没有，或是无效的标注
			return false;
		}
		if (DeviceUtil.isLabelPending(this, current.getLabelIndex())) {
			// 已填充
			return false;
		}
		if (LabelManager.getInstance().getBlockList(this).isBlocked(info.getNumber())) {
			// 在黑名单中
			return false;
		}
		if (!TextUtils.isEmpty(LabelManager.getInstance().getNumberStore(this).getLabel(info.getNumber()))) {
			// 此号码在本地号码库中
			return false;
		}
		if (PhoneUtils.isContact(this, info.getNumber())) {
			return false;
		}
		// 开始查询号码
		String number = CallRecordStore.getInstance(this).getLastBlockedNumber();
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		// Stops at the first entry whose label index matches the current label and whose status is
		// 1, marks that index pending and returns true; with no match, false.
		for (Object item : BlockLogUtils.queryLogs(number)) {
			BlockLogEntry entry = (BlockLogEntry) item;
			// 找到最近符合的标注
			if (entry.labelIndex == current.getLabelIndex() && entry.status == 1) {
				// 标注相同
				DeviceUtil.setLabelPending(this, entry.labelIndex, true);
				return true;
			}
		}
		return false;
	}

	private static void registerCallObservers(Context context) {
		ContentResolver cr = context.getContentResolver();
		// Each call registers four new digest observers; new Handler() needs a Looper on the
		// calling thread.
		cr.registerContentObserver(ContactsUri.CONTENT_URI, true, new ContactsDigestObserver(new Handler(), context));
		cr.registerContentObserver(CallLogUri.CONTENT_URI, true, new CallLogDigestObserver(new Handler(), context));
		cr.registerContentObserver(SmsInboxUri.CONTENT_URI, true, new SmsDigestObserver(new Handler(), context));
		cr.registerContentObserver(NumberUri.CONTENT_URI, true, new NumberChangeDigestObserver(new Handler(), context));
	}

	/**
	 * Called from initMonitoring, and each call registers fresh receiver
	 * instances.
	 */
	private static void registerIntentReceivers(Context context) {
		// These instances are not kept in fields, so only the receiver registry holds them after
		// this returns.
		BroadcastHelper.registerInternalReceiver(context, new LabelCategoryReceiver(),
				new IntentFilter("com.daldato.optimizer.engine.action.ACTION_ANTISPAM_LABEL_CATEGORY_CHANGE"));
		BroadcastHelper.registerInternalReceiver(context, new PhoneLabelCacheReceiver(),
				new IntentFilter("com.daldato.optimizer.engine.action..action_antispam_phonelabel_cache_refresh"));
	}

	/**
	 * Posts the status-bar notification (battery level, style from the notification settings,
	 * message-box count), or removes it while notifications are off. force rebuilds it.
	 */
	private void showStatusBarNotification(boolean force) {
		if (!SettingsHelper.isNotificationEnabled(this)) {
			NotificationHelper3.cancelNotification(this, STATUS_BAR_NOTIFICATION_ID);
			return;
		}
		// Passing a null receiver returns the current sticky battery intent without registering
		// anything.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Percent is level*100/scale, e.g. level 45 with scale 50 gives 90; a missing intent gives
		// 0.
		int percent = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int messages = 0;
		// Counts keys starting with "msg_" in the "msgbox" preferences as the message-box count.
		for (String key : getSharedPreferences("msgbox", MODE_PRIVATE).getAll().keySet()) {
			if (key.startsWith("msg_")) {
				messages++;
			}
		}
		Notification notification = NotificationFactory.build(this, force, SettingsHelper.getMode(this),
				percent, messages);
		// When the factory returns null, nothing is posted and any earlier notification stays as
		// it was.
		if (notification != null) {
			NotificationEx posted = new NotificationEx();
			posted.notificationId = STATUS_BAR_NOTIFICATION_ID;
			posted.notification = notification;
			NotificationHelper3.postNotification(posted);
		}
	}

	@Override
	public void setExpanded(boolean isExpanded) {
		statusBarExpanded = isExpanded;
	}

	@Override
	public boolean isExpanded() {
		return statusBarExpanded;
	}
}
