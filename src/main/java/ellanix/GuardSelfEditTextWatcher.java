/*
 * Caps the alert text typed into the activity's edit box at 40 characters and keeps the activity's
 * stored alert text and its display in step with every edit.
 */
package ellanix;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfEditActivity;

public class GuardSelfEditTextWatcher implements TextWatcher {
	final GuardSelfEditActivity activity;

	public GuardSelfEditTextWatcher(GuardSelfEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before,
			int count) {
		// Past 40 characters the box is reset to the stored alert text from the previous edit, and
		// the caret goes back to where the rejected change began.
		if (sequence.length() > 40) {
			FamilyGuardUtils.showToast(activity,
					activity.getString(R.string.ffp_prealerttext_set_exceed));
			GuardSelfEditActivity.getAlertEditText(activity).setText(
					GuardSelfEditActivity.getAlertText(activity));
			// 将光标定位到修改的地方
			GuardSelfEditActivity.getAlertEditText(activity).setSelection(start);
			GuardSelfEditActivity.getAlertEditText(activity).requestFocus();
		}
	}



	@Override
	public void afterTextChanged(Editable editable) {
		// Also runs after the restore above, so the stored text always matches what the box shows
		// before applyAlertText uses it.
		GuardSelfEditActivity.setAlertText(activity, GuardSelfEditActivity.getAlertEditText(activity).getText()
				.toString());
		GuardSelfEditActivity.applyAlertText(activity, GuardSelfEditActivity.getAlertText(activity));
	}

}
