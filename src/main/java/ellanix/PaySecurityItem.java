package ellanix;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * One row of the pay-security list. type 1 payment protection, 2 risky apps, 3 Wi-Fi, 4 running
 * environment, 5 SMS protection. summary is shown while safe, riskSummary otherwise; the action
 * texts label the row's button (safe / unsafe) when hasAction. tipType: 1 safe, 2 Wi-Fi risk,
 * 3 app risk.
 */
public class PaySecurityItem {
    public int type;
    public String title;
    public Spanned summary;
    public Spanned riskSummary;
    public String safeAction;
    public String riskAction;
    public boolean safe;
    public boolean hasAction;
    public int tipType = 1;

    public PaySecurityItem(int type, String title, SpannableString summary, SpannableString riskSummary,
            String safeAction, String riskAction, boolean safe, boolean hasAction) {
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.riskSummary = riskSummary;
        this.safeAction = safeAction;
        this.riskAction = riskAction;
        this.safe = safe;
        this.hasAction = hasAction;
    }
}
