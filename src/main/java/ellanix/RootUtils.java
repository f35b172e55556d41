/*
 * Static entry points for the root service: requesting root access, checking whether it is enabled
 * and granted, and passing service lookups and shell commands to the RootService held by
 * RootServiceManager. Each root request registers a death recipient first. If the service binder
 * then dies, BinderDeathRecipient3 and RootRetryTask retry the request three seconds later, and
 * the result comes back through RootCheckCallback. A dialog helper shows a message with an
 * optional link that opens a given activity.
 */
package ellanix;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class RootUtils {
	/**
	 * A single shared instance, so every request registers the same recipient object.
	 */
	private static IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient3();

	public RootUtils() {
	}

	/**
	 * rootRequired decides the link. With false, the caller's linkText is always shown. With true,
	 * the link appears only when canUseRoot is false, and it then uses the layout's own text
	 * instead of linkText.
	 */
	public static void showDialog(Context context, String message, boolean formatMessage, String linkText, boolean rootRequired, Class targetActivity) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		View view = View.inflate(context, R.layout.root_dialog, null);
		TextView messageView = (TextView)view.findViewById(R.id.root_dialog_message);
		if(formatMessage) {
			messageView.setText(context.getString(R.string.root_dialog_message_format, message));
		} else {
			messageView.setText(message);
		}

		if(!rootRequired || !canUseRoot()) {
			TextView linkView = (TextView)view.findViewById(R.id.root_dialog_link);
			if(rootRequired) {
				linkText = linkView.getText().toString();
				linkView.setVisibility(View.VISIBLE);
			} else {
				linkView.setVisibility(View.VISIBLE);
			}

			SpannableString spannable = new SpannableString(linkText);
			// The span covers the whole link text, so a tap anywhere on it dismisses the dialog
			// and opens targetActivity.
			spannable.setSpan(new ActivityLinkSpan(dialog, context, targetActivity), 0, spannable.length(), 33);
			linkView.setText(spannable);
			// Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
			linkView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		dialog.setTitle(R.string.nf_flow_buy_click_listener_04b4);
		dialog.setContentView(view);
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.show();
	}

	public static void requestRoot(Context context, RootRequestListener listener) {
		Context applicationContext = context.getApplicationContext();
		// Registered before the request is sent, so a binder death after this point triggers the
		// delayed retry.
		RootServiceManager.setDeathRecipient(deathRecipient);
		AvailabilityProbe.request(applicationContext, 10, listener, false, 3);
	}

	public static void requestRootWithCallback(Context context, BooleanCallback callback) {
		// This short form passes showToast as true, so a failure shows the guide.
		requestRootWithCallback(context, callback, true);
	}

	public static void requestRootWithCallback(Context context, BooleanCallback callback, boolean showToast) {
		requestRoot(context, new RootCheckCallback(callback, showToast, context));
	}

	public static boolean canUseRoot() {
		// True if permission is already granted or LaunchState reports availability; in that case
		// showDialog hides the link when root is required.
		return hasRootPermission() || LaunchState.getInstance().checkAvailable();
	}

	public static boolean isRootEnabled() {
		return AvailabilityProbe.getStatus(10) == 1;
	}

	/**
	 * Returns false without asking the service unless isRootEnabled is true; a RemoteException is
	 * logged and also gives false.
	 */
	public static boolean hasRootPermission() {
		boolean granted = false;
		if(isRootEnabled()) {
			try {
				int flags = RootServiceManager.getService().getPermissionFlags(0);
				granted = (flags & 1) != 0;
			} catch (RemoteException e) {
				Logger4.error("BpRootUtils", "failed to check root permission", e);
			}
		}

		return granted;
	}

	/**
	 * Returns null when there is no service or the lookup throws; both cases are logged.
	 */
	public static IBinder getBinder(String name) {
		IBinder binder = null;
		RootService service = RootServiceManager.getService();
		if(service == null) {
			Logger4.warn("BpRootUtils", "failed to get BP service because of no root");
		} else {
			try {
				binder = service.getService(name);
			} catch (Exception e) {
				Logger4.error("BpRootUtils", "failed to invoke BP", e);
			}
		}

		return binder;
	}

	/**
	 * Returns -1 when there is no service or the call throws; otherwise it returns the service's
	 * own result.
	 */
	public static int runCommand(int type, String command) {
		int result = -1;
		RootService service = RootServiceManager.getService();
		if(service == null) {
			Logger4.warn("BpRootUtils", "failed to run command because of no root");
		} else {
			try {
				result = service.runCommand(type, command);
			} catch (Exception e) {
				Logger4.error("BpRootUtils", "failed to invoke BP", e);
			}
		}

		return result;
	}
}
