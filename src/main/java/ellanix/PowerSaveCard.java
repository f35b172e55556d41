/*
 * Card that reads whether AntiSpamSettings is enabled and, if it is not, asks for it to be turned
 * on. refreshData sets priority 3 when disabled and 0 when enabled. The action enables the
 * setting, removes the card's own view and tells the host. Clicks, shows and dismissals are
 * reported to StatsReporter.
 */
package ellanix;

import android.content.Context;

public class PowerSaveCard extends BaseCard {

    private boolean enabled;
    private int score;

    public PowerSaveCard(Context context, CardListener host) {
        super(context, host);
    }

    @Override
    protected void refreshData() {
        AntiSpamSettings settings = AntiSpamSettings.getInstance(context);
        enabled = settings.isEnabled();
        if (enabled) {
            score = 0;
        } else {
            score = 3;
        }
    }

    @Override
    protected void onRefreshed() {

    }

    @Override
    public String getSummary() {
        return enabled ? context.getString(R.string.card_anti_spam_enabled_summary) :
                context.getString(R.string.card_anti_spam_disable_summary);
    }

    @Override
    public int getPriority() {
        return score;
    }

    @Override
    public void onActionClick() {
        AntiSpamSettings settings = AntiSpamSettings.getInstance(context);
        settings.setEnabled(true);
        // removeFromParent keeps the view references, so a later detachView still runs and reports
        // a dismissal.
        removeFromParent();
        host.onCardMessage(this);
        StatsReporter.getInstance(context).report("hm_o_ck_cat", "o_ph_c", 1);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean isCompleted() {
        // Reflects the setting as of the last refreshData, not a fresh read, so after
        // onActionClick it keeps the old value until the next refresh.
        return enabled;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    protected CardViewModel createViewModel() {
        // The texts always describe the disabled setting; the button text is formatted with the
        // current priority.
        CardViewModel model = new CardViewModel(this);
        model.backgroundRes = R.drawable.card_warn_bg;
        model.iconRes = R.drawable.btn_arrow_yellow;
        model.title = context.getString(R.string.title_intercept_main);
        model.description = context.getString(R.string.card_anti_spam_disable_desc);
        model.actionText = context.getString(R.string.card_btn_fix_disable, getPriority());
        model.buttonBackgroundRes = R.drawable.btn_card_warn;
        model.textColor = context.getResources().getColor(R.color.font_black);

        return model;
    }

    @Override
    public void onShown() {
        StatsReporter.getInstance(context).report("hm_o_cs_cat", "o_ph_s", 1);
    }

    @Override
    public void onDismissed() {
        StatsReporter.getInstance(context).report("hm_o_cd_cat", "o_ph_d", 1);
    }

}
