/*
 * Home card that asks the user to turn on SMS interception. refreshData reads the intercept
 * setting once and caches it, and the summary, priority, completion state and action text are all
 * answered from that cached flag. While interception is off, the card is worth 3 points, is not
 * completed, and its action opens the anti-spam settings screen. Once interception is on, the card
 * is completed and worth 0. Its type 3 routes it into the third tier of HomeCardManager, and its
 * clicked, shown and dismissed callbacks each report one stats event.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.AntiSpamSettingsActivity;

public class AntiSpamCard extends BaseCard {

    /**
     * Points offered: 0 once interception is on, 3 while it is off; also printed in the action
     * text.
     */
    private int priority;

    public AntiSpamCard(Context coxt, CardListener listener) {
        super(coxt, listener);
    }

    /**
     * Intercept setting cached by the last refreshData; false before the first refresh, so the
     * card counts as not completed until then.
     */
    private boolean enabled;

    @Override
    protected void refreshData() {
        enabled = AntiSpamSettings.getInstance(context).isInterceptEnabled();

        if (enabled) {
            priority = 0;
        } else {
            priority = 3;
        }
    }

    @Override
    protected void onRefreshed() {
    }

    @Override
    public String getSummary() {
        if (enabled) {
            return context.getString(R.string.card_anti_spam_summary_2);
        }
        return context.getString(R.string.card_anti_spam_summary_1);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(context, AntiSpamSettingsActivity.class);
        // The new-task flag is required because the context may not be an Activity; Android
        // refuses to start an activity from a non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tab extra tells the settings screen which tab to open on.
        intent.putExtra("tab", "SMSInterceptSettings");
        context.startActivity(intent);
        StatsReporter.getInstance(context).report("hm_o_ck_cat", "o_sb_c", 1);
    }

    @Override
    public int getType() {
        // Type 3 sends the card to tier3Cards in HomeCardListener.onCardLoaded and
        // HomeCardManager.pickCard.
        return 3;
    }

    @Override
    public boolean isCompleted() {
        // Completed exactly when interception is on, so collectVisible leaves it out of
        // visibleCards.
        return enabled;
    }

    @Override
    public boolean isDismissable() {
        // Dismissable and not completed means HomeCardListener parks it in pendingCards, where
        // pickCard may choose it, instead of scoring it at once.
        return true;
    }

    @Override
    protected CardViewModel createViewModel() {
        CardViewModel model = new CardViewModel(this);
        model.backgroundRes = R.drawable.card_enabler;
        model.iconRes = R.drawable.ic_card_antispam;
        model.title = context.getString(R.string.card_anti_spam_title);
        model.description = context.getString(R.string.card_anti_spam_desc);
        model.actionText = context.getString(R.string.home_card_anti_spam_action_ex, getPriority());
        model.buttonBackgroundRes = R.drawable.card_btn_bg;
        model.textColor = context.getResources().getColor(R.color.cs_card_title_active_3);
        return model;
    }

    @Override
    public void onShown() {
        StatsReporter.getInstance(context).report("hm_o_cs_cat", "o_sb_s", 1);
    }

    @Override
    public void onDismissed() {
        StatsReporter.getInstance(context).report("hm_o_cd_cat", "o_sb_d", 1);
    }
}
