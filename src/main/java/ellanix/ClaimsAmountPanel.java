package ellanix;

import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.paysecurity.PaySecurityClaimsMainActivity;

/**
 * The claims screen's upper panel: the amount protection has saved, or, before any, the
 * protection state (0 off, 1 safe, 2 risks found; SizeFormatter.getScanState).
 */
public class ClaimsAmountPanel {
    public final View rootView;
    public final View animatedView;
    final TextView amountText;
    final TextView stateText;

    public ClaimsAmountPanel(PaySecurityClaimsMainActivity activity) {
        rootView = activity.findViewById(R.id.claims_amount_panel);
        animatedView = activity.findViewById(R.id.claims_amount_anim);
        amountText = (TextView) activity.findViewById(R.id.claims_amount_text);
        stateText = (TextView) activity.findViewById(R.id.claims_state_text);
    }

    public void show(long savedAmount, int scanState) {
        if (savedAmount > 0) {
            amountText.setText(amountText.getContext().getString(R.string.claims_saved_amount, savedAmount));
            stateText.setVisibility(View.GONE);
            return;
        }
        amountText.setText(R.string.claims_saved_none);
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(scanState == 0 ? R.string.claims_state_off
                : scanState == 1 ? R.string.claims_state_safe : R.string.claims_state_risk);
    }
}
