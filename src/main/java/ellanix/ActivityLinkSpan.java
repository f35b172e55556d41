/*
 * A clickable text span that, when tapped, closes the dialog holding it if that dialog is still
 * showing, then starts the target activity from the stored context.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class ActivityLinkSpan extends ClickableSpan {
	
	final AlertDialogBuilder dialog;
	
	final Context context;
	
	final Class target;

	
	ActivityLinkSpan(AlertDialogBuilder dialog, Context context, Class target) {
		this.dialog = dialog;
		this.context = context;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		// The dismiss comes before startActivity, so the dialog does not stay on screen behind the
		// new activity.
		if(this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		Intent intent = new Intent(this.context, this.target);
		this.context.startActivity(intent);
	}
}
