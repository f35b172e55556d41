/*
 * Process-wide coordinator for a correction run. It holds the current type and card plus the
 * sending and enabled flags, and starts CorrectSmsTask on a new thread. handleState turns each
 * state code into alarm changes, toasts, notifications and a CORRECT_STATE_CHANGE broadcast.
 * Receivers, runnables and listeners all report states back through handleState, which is
 * synchronized along with startCorrect.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetCorrectController extends NetCorrectDataManagerStub {
	/**
	 * Double-checked locking; volatile makes the constructed instance visible to other threads.
	 * The context from the first call is kept for the life of the process.
	 */
	private static volatile NetCorrectController instance = null;
	Context context;
	int correctType = 0;
	int cardId = 0;
	/**
	 * True after a 101 or 301 state and false after any other; CorrectSmsTask reads it to avoid
	 * overlapping runs.
	 */
	boolean sending = false;
	/**
	 * While true, handleState shows no toasts and no location alerts.
	 */
	private boolean enabled = false;

	private NetCorrectController(Context context) {
		this.context = context;
	}

	public static NetCorrectController getInstance(Context context) {
		if (instance == null) {
			synchronized (NetCorrectController.class) {
				if (instance == null) {
					instance = new NetCorrectController(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void setNetCorrectFlag(boolean usable, int correctType, int cardid) {
		enabled = usable;
		this.correctType = correctType;
		this.cardId = cardid;
		startCorrect();
	}

	@Override
	public void updateNetCorrect(int province, int provider, int brand,
			int newCorrectType, int cardId) {
		AcPrefs.setProvince(context, province, cardId);
		AcPrefs.setProvider(context, provider, cardId);
		AcPrefs.setBrand(context, brand, cardId);
		StatsReporter.getInstance(context).reportEvent("net_correct",
				"ncls" + province + provider + brand, 1);
		SmsUtils.refreshState(this.context, true, correctType, cardId);
		// Resends in two cases: no SMS body is stored but the card is enabled; or a body exists,
		// the card is not enabled and the user has not set it. The checks use the stored
		// correctType, while the restart uses newCorrectType.
		if (((!AcPrefs.hasSmsBody(context, correctType, cardId)) && (AcPrefs
				.isEnabled(context, cardId)))
				|| ((AcPrefs.hasSmsBody(context, correctType, cardId)) && (!AcPrefs
						.isEnabled(context, cardId)))
				&& (!AcPrefs.isUserSet(context, correctType, cardId))) {
			RecommendAlarms.tryResend(correctType, context, cardId);
			setNetCorrectFlag(true, newCorrectType, cardId);
		}
	}

	@Override
	public boolean checkNetCorrect(int correctType, int cardId) {
		// True only for the current type and card while a correction is sending.
		if (correctType != this.correctType || cardId != this.cardId) {
			return false;
		}
		return sending;
	}

	public synchronized void startCorrect() {
		new Thread(new CorrectSmsTask(this)).start();
	}

	public synchronized void handleState(int state) {
		// 302 counts as sending during the switch, where it restarts the correction. The check
		// below then clears it, so only 101 and 301 leave sending true.
		sending = state == 101 || state == 301 || state == 302;

		if(!sending) {
			// Any state other than 101, 301 and 302 ends the run, so the pending timeout alarm is
			// cancelled.
			RecommendAlarms.cancelTimeout(this.correctType, this.cardId);
		}

		// 1 is the no-toast marker, so states that set no string show no toast.
		int strId = 1;
		// 0: package alert only; 1: toast; 11: location alert and toast
		int notifyMode = 1;

		switch (state) {
		case 101:
			strId = R.string.nc_correcting;
			break;
		case 102:
			strId = R.string.nc_corrected;
			break;
		case 104:
			notifyMode = 0;
			break;
		case 201:
			break;
		case 202:
			StatsReporter.getInstance(context).reportEvent("net_correct", "ncne", 1);
			break;
		case 203:
			strId = R.string.nc_send_failed;
			break;
		case 204:
			strId = R.string.nc_send_failed;
			break;
		case 205:
			StatsReporter.getInstance(context).reportEvent("net_correct", "ncmae", 1);
			strId = R.string.nc_server_failed;
			break;
		case 206:
			strId = R.string.nc_reply_unread;
			StatsReporter.getInstance(context).reportEvent("net_correct", "ncmre", 1);
			notifyMode = 11;
			break;
		case 207:
			StatsReporter.getInstance(context).reportEvent("net_correct", "ncmse", 1);
			strId = R.string.nc_operator_error;
			break;
		case 208:
			StatsReporter.getInstance(context).reportEvent("net_correct", "ncmre", 1);
			notifyMode = 11;
			break;
		case 301:
			strId = R.string.nf_net_flow_click_listener_087a;
			break;
		case 302:
			SmsUtils.refreshState(this.context, false, correctType, cardId);
			// Restarts with the current values, which starts another CorrectSmsTask thread.
			setNetCorrectFlag(enabled, correctType, cardId);
			break;
		default:
			break;
		}
		if (state != 101 && state != 301) {
			sending = false;
		}

		// Type 0 also notifies flow-info listeners and shows the card's shop notification.
		if (correctType == 0) {
			sendFlowInfo();
			NetFlowOverlayManager.getInstance(this.context).showShopNotification(cardId);
		}

		// Mode 0 shows only the package alert, and only for a usable card; modes 1 and 11 take
		// effect only when enabled is false.
		if (notifyMode == 0) {
			if (ConfigHolder.isUsableType(cardId)) {
				NetFlowNotifier.getInstance(this.context).showPackageAlert(cardId);
			}
		} else if (!this.enabled) {

			if (notifyMode == 11 && ConfigHolder.isUsableType(cardId)) {
				NetFlowNotifier.getInstance(this.context).showLocationAlert(cardId);
			}
			if (strId != 1) {
				AppContextHolder.showToast(strId, Toast.LENGTH_LONG);
			}
		}

		// Sent for every state, carrying the state, type and card.
		Intent intent = new Intent(
				"com.daldato.optimizer.action.CORRECT_STATE_CHANGE");
		intent.putExtra("extra.data", state);
		intent.putExtra("extra_correct_type", correctType);
		intent.putExtra("extra.netflow.card", cardId);
		BroadcastHelper.sendInternalBroadcast(this.context, intent);
	}

	private static void sendFlowInfo() {
		Intent intent = new Intent("billguard_action_flowinfo");
		BroadcastHelper.sendInternalBroadcast(
				AppContextHolder.getContext(), intent);
	}
}
