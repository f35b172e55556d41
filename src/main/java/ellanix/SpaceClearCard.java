package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.space.SpaceClearActivity;

/**
 * Home card that prompts a space clean. refreshData reads the first entry of
 * ConfirmDialogHelper.querySizes and the last quick-clean press time. It gives 5 points with a
 * size-based title when that entry exceeds 50 MB, and 5 points with a generic title when it is
 * under 50 MB and the last clean was over three days ago; otherwise it gives 0. Level 0 means
 * completed. As a non-dismissable type-1 card, it is scored and placed in the first tier directly
 * rather than waiting as pending.
 */
public class SpaceClearCard extends BaseCard {

    /**
     * Points offered, 5 or 0; also the completion test and the number in the action text.
     */
    private int level;
    /**
     * Only sizes[0] is read, as a byte count.
     */
    private long[] sizes;
    /**
     * Title text; left unchanged when level drops to 0, which is fine because a completed card is
     * not collected as visible.
     */
    private String tip;

    public SpaceClearCard(Context c, CardListener l) {
        super(c, l);
    }

    @Override
    protected void refreshData() {
        sizes = ConfirmDialogHelper.querySizes(context, true);
        // 三天
        long cct = PackageLauncher.getQCleanPressTime(context);
        // 259200000 ms is 3 × 24 × 3600 × 1000, i.e. three days; clean is true if the quick clean
        // was pressed within that window.
        boolean clean = System.currentTimeMillis() - cct < 259200000;
        // 50 MB is 52,428,800 bytes. Example: 60 MB gives level 5 with the size in the title; 10
        // MB with the last clean four days ago gives level 5 with the generic tip; exactly 50 MB
        // matches neither test and gives 0.
        if (sizes[0] > 50 * 1024 * 1024) {
            level = 5;
            tip = context.getString(R.string.card_space_clear_tip, FileSizeFormatter.format(sizes[0], true));
        } else if (sizes[0] < 50 * 1024 * 1024 && !clean) {
            level = 5;
            tip = context.getString(R.string.card_space_clear_tip_1);
        } else {
            level = 0;
        }
    }

    @Override
    protected void onRefreshed() {
    }

    @Override
    public String getSummary() {
        if (level > 0) {
            return context.getString(R.string.card_space_clear_summary1);
        } else {
            return context.getString(R.string.card_space_clear_summary2);
        }
    }

    @Override
    public int getPriority() {
        return level;
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(context, SpaceClearActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatsReporter.getInstance(context).report("hm_o_ck_cat", "o_tc_c", 1);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isCompleted() {
        return level == 0;
    }

    @Override
    public boolean isDismissable() {
        // Not dismissable, so HomeCardListener scores it at once instead of parking it in
        // pendingCards.
        return false;
    }

    @Override
    protected CardViewModel createViewModel() {
        CardViewModel model = new CardViewModel(this);
        model.backgroundRes = R.drawable.card_enabler;
        model.iconRes = R.drawable.ic_card_space_clear;
        model.title = tip;
        model.description = context.getString(R.string.card_space_clear_desc);
        model.actionText = context.getString(R.string.card_optimize_points, getPriority());
        model.buttonBackgroundRes = R.drawable.card_btn_bg;
        model.textColor = context.getResources().getColor(R.color.cs_card_title_active_3);
        return model;
    }

    @Override
    public void onShown() {
        StatsReporter.getInstance(context).report("hm_o_cs_cat", "o_tc_s", 1);
    }

    @Override
    public void onDismissed() {
        StatsReporter.getInstance(context).report("hm_o_cd_cat", "o_tc_d", 1);
    }

}
