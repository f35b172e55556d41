/*
 * A local card that asks the user to clean space when the first storage size is above 300 MB. The
 * constructor formats that size into the summary, and bindView applies the texts, icon and
 * inherited skin colours. A click opens SpaceClearActivity through CardManager. isValid decides
 * visibility from the size, the current screen and the time since the last quick clean.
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
 * Support to show enough space card
 *
 */
public class LowSpaceCard extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;
    /**
     * Set to positive ids in the constructor and applied in bindView.
     */
    protected int iconResId;
    protected int backgroundResId;

    public LowSpaceCard(Context context) {
        super(context);
        isLocal = true;
        cardId = 10;
        titleText = Html.fromHtml(context.getResources().getString(R.string.card_no_space_title));
        // The size is rounded down to whole MB and turned back into bytes before formatting. For
        // example, 1,600,000,000 bytes gives 1525 MB, which becomes 1,599,078,400 bytes.
        String[] result = SizeFormatter
                .formatSizeParts(CardUtils.getStorageSizeMb(context, 1)
                        * 1048576L);
        // The two formatted parts are joined with no separator to make the summary argument.
        summaryText = Html.fromHtml(context.getResources().getString(R.string.card_no_space_summary,
                result[0] + result[1]));
        buttonText = context.getResources().getString(R.string.card_start_clean);
        iconResId = R.drawable.main_card_clean;
        backgroundResId = R.drawable.main_card_icon_bg2;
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
        // buttonBackground and bgColor are inherited from BaseCard2, and the button takes them on
        // every bind.
        ViewUtils.applyBackground(actionButton, buttonBackground);
        actionButton.setTextColor(bgColor);
        actionButton.setText(buttonText);
        if (iconResId > 0) {
            iconView.setImageResource(iconResId);
        }
        if (backgroundResId > 0) {
            iconView.setBackgroundResource(backgroundResId);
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
        // Restores the constructor's button text, then redraws the card through its task.
        buttonText = getContext().getString(R.string.card_start_clean);
        getTask().updateCard(this);
    }

    /**
     * The card is hidden while the host context is SpaceClearActivity itself. SpaceClearCard2
     * takes the other side of the 300 MB size test.
     */
    @Override
    public boolean isValid() {
        // more than 300 MB and at least one hour since the last quick clean
        return !getContext().getClass().equals(SpaceClearActivity.class)
                && CardUtils.getStorageSizeMb(getContext(), 1) > 300L
                && (System.currentTimeMillis() - PackageLauncher.getQCleanPressTime(getContext())) > 3600000L;
    }
}
