package ellanix;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardFillPageActivity;

/**
 * Re-evaluates the fill page's submit button after any of its fields changes.
 */
public class FamilyGuardTextWatcher implements TextWatcher {
    final FamilyGuardFillPageActivity activity;

    public FamilyGuardTextWatcher(FamilyGuardFillPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        FamilyGuardFillPageActivity.refreshSubmitState(activity);
    }
}
