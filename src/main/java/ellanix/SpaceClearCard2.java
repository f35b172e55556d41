/*
 * A local card that suggests a space clean when the first storage size is at most 300 MB and the
 * last quick clean is more than three days old. The texts and icons are fixed in the constructor,
 * and bindView applies them with the inherited skin colours. A click opens SpaceClearActivity
 * through CardManager and logs the card id.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.space.SpaceClearActivity;
import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Support to guide user clear more space
 *
 */
public class SpaceClearCard2 extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;

    /**
     * Unlike LowSpaceCard, no size is written into the summary.
     */
    public SpaceClearCard2(Context context) {
        super(context);
        isLocal = true;
        cardId = 11;
        titleText = Html.fromHtml(context.getString(R.string.card_space_clear_title));
        summaryText = Html.fromHtml(context.getString(R.string.card_space_clear_summary));
        buttonText = context.getResources().getString(R.string.card_start_clean);

        cardKind = R.drawable.main_card_clean;
        cardSubKind = R.drawable.main_card_icon_bg;
    }

    @Override
    public void bindView(ViewGroup container, View view) {
        super.bindView(container, view);
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(R.id.summary);
        actionButton = (DxRevealButton) view.findViewById(R.id.button);
        titleView.setText(titleText);
        summaryView.setText(summaryText);
        // The button takes the skin background and colour inherited from BaseCard2.
        ViewUtils.applyBackground(actionButton, buttonBackground);
        actionButton.setTextColor(bgColor);
        actionButton.setText(buttonText);
        if (cardKind > 0) {
            iconView.setImageResource(cardKind);
        }
        if (cardSubKind > 0) {
            iconView.setBackgroundResource(cardSubKind);
        }
        actionButton.setOnClickListener(this);
        setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setClass(getContext(), SpaceClearActivity.class);
        CardManager.getInstance().startActivityFromCard(this, it);
        CardUtils.logCardClick(getContext(), cardId);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Restores the constructor's text, then redraws the card through its task.
        buttonText = getContext().getString(R.string.card_start_clean);
        getTask().updateCard(this);
    }

    /**
     * The card is hidden while the host context is SpaceClearActivity. For the same reading, the
     * size test is the opposite of LowSpaceCard's. 259200000 ms is 3 × 24 × 3600000, so a quick
     * clean two days ago (172,800,000 ms) keeps the card hidden.
     */
    @Override
    public boolean isValid() {
        // at most 300 MB and at least three days since the last quick clean
        return !getContext().getClass().equals(SpaceClearActivity.class)
                && CardUtils.getStorageSizeMb(getContext(), 1) <= 300L
                && (System.currentTimeMillis() - PackageLauncher.getQCleanPressTime(getContext())) > 259200000L;
    }
}
