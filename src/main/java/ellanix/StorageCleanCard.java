package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.space.StorageCleanActivity;

/**
 * Home card that offers 10 points while TrashScanHelper reports a fresh trash snapshot, and counts
 * as completed when there is none. The flag is read once per refreshData, and the summary,
 * priority and completion state follow from it. As a non-dismissable type-1 card, it goes straight
 * into the first tier when shown. Its action opens the storage clean screen and reports a click
 * event.
 */
public class StorageCleanCard extends BaseCard {

    /**
     * 10 while a fresh snapshot exists, else 0; summed into the manager's totalScore and shown in
     * the action text.
     */
    private int priority;

    public StorageCleanCard(Context c, CardListener l) {
        super(c, l);
    }

    /**
     * Result of the last snapshot check; false before the first refresh, so the card starts out
     * completed.
     */
    private boolean enabled;

    @Override
    protected void refreshData() {
        enabled = TrashScanHelper.hasFreshTrashSnapshot(context);
        if (enabled) {
            priority = 10;
        } else {
            priority = 0;
        }
    }

    @Override
    protected void onRefreshed() {
    }

    @Override
    public String getSummary() {
        if (enabled) {
            return context.getString(R.string.card_storage_clean_summary1);
        } else {
            return context.getString(R.string.card_storage_clean_summary2);
        }
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(context, StorageCleanActivity.class);
        // The new-task flag lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatsReporter.getInstance(context).report("hm_o_ck_cat", "o_scl_c", 1);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isCompleted() {
        // Completed whenever no fresh snapshot exists, so collectVisible leaves it out.
        return !enabled;
    }

    @Override
    public boolean isDismissable() {
        // Not dismissable, so a shown card adds its priority to totalScore directly rather than
        // waiting in pendingCards.
        return false;
    }

    @Override
    protected CardViewModel createViewModel() {
        CardViewModel model = new CardViewModel(this);
        model.backgroundRes = R.drawable.card_enabler2;
        model.iconRes = R.drawable.ic_card_storage_clean;
        model.title = context.getString(R.string.card_storage_clean_title);
        model.description = context.getString(R.string.card_storage_clean_desc);
        // Action text embeds the priority, so it shows 10 while the card is active.
        model.actionText = context.getString(R.string.card_optimize_points, getPriority());
        model.buttonBackgroundRes = R.drawable.card_btn_bg_3;
        model.textColor = context.getResources().getColor(R.color.cs_card_title_active_1);
        return model;
    }

    @Override
    public void onShown() {
        StatsReporter.getInstance(context).report("hm_o_cs_cat", "o_scl_s", 1);
    }

    @Override
    public void onDismissed() {
        StatsReporter.getInstance(context).report("hm_o_cd_cat", "o_scl_d", 1);
    }

}
