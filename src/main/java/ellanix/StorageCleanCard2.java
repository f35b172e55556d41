/*
 * A local card stating that internal storage is sufficient, shown while free space is at least 2
 * GB or at least 10 percent. A click opens StorageCleanActivity through CardManager.
 * StorageFullCard uses the exact negation of this test, so for one reading only one of the two is
 * valid.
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

import com.daldato.optimizer.module.space.StorageCleanActivity;
import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Card for showing enough storage
 *
 */
public class StorageCleanCard2 extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;

    public StorageCleanCard2(Context context) {
        super(context);
        isLocal = true;
        cardId = 13;
        titleText = Html.fromHtml(context.getResources().getString(R.string.card_internal_storage_enough_title));
        summaryText = Html.fromHtml(context.getResources().getString(R.string.card_internal_storage_enough_summary));
        buttonText = context.getResources().getString(R.string.card_internal_storage_enough_button);
        cardKind = R.drawable.main_card_storage;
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
        it.setClass(getContext(), StorageCleanActivity.class);
        CardManager.getInstance().startActivityFromCard(this, it);
        CardUtils.logCardClick(getContext(), cardId);
    }

    /**
     * Left empty and without calling super, so a skin refresh changes neither this card's text nor
     * runs BaseCard2.refreshSkin.
     */
    @Override
    public void refreshSkin() {
    }

    /**
     * Either condition is enough on its own. With 1 GB free and a free percent of 12, the second
     * test passes; with 1 GB free at 3 percent, both tests fail.
     */
    @Override
    public boolean isValid() {
        // Internal storage is enough if
        // total free space is at least 2GB or
        // free percent is at least 10%
        return StorageUtil.getFreeBytes() >= 2147483648L || StorageUtil
                .getFreePercent() >= 10;
    }
}
