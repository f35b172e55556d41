/*
 * A local card warning that internal storage is nearly full. It shows only while free space is
 * below 2 GB and also below 10 percent, the exact negation of StorageCleanCard2's test. A click
 * opens StorageCleanActivity through CardManager. Once space recovers, refreshSkin runs the base
 * refresh and changes the button text.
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
 * Card for showing not enough storage
 *
 */
public class StorageFullCard extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;

    public StorageFullCard(Context context) {
        super(context);
        isLocal = true;
        cardId = 12;
        // The literal 10 formatted into the title is the same number as the percent limit used in
        // isValid and refreshSkin.
        titleText = Html.fromHtml(context.getResources().getString(R.string.card_internal_storage_empty_title,
                10));
        summaryText = Html.fromHtml(context.getResources().getString(R.string.card_internal_storage_empty_summary));
        buttonText = context.getResources().getString(R.string.card_internal_storage_empty_button);

        cardKind = R.drawable.main_card_storage;
        cardSubKind = R.drawable.main_card_icon_bg2;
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

    @Override
    public void refreshSkin() {
        // This uses StorageCleanCard2's test, so the skin and text change only once storage is no
        // longer full. Otherwise nothing runs, not even the base refresh.
        if (StorageUtil.getFreeBytes() >= 2147483648L
                || StorageUtil.getFreePercent() >= 10) {
            super.refreshSkin();
            buttonText = getContext().getString(R.string.card_intenal_storage_button);
            getTask().updateCard(this);
        }
    }

    /**
     * By De Morgan's law this is true exactly when StorageCleanCard2.isValid is false for the same
     * readings. For example, 1.5 GB free at 8 percent shows the card, while 1.5 GB free at 12
     * percent does not.
     */
    @Override
    public boolean isValid() {
        // free storage is at least 2GB or free percent is at least 10%, don't need to show this card
        return StorageUtil.getFreeBytes() < 2147483648L
                && StorageUtil.getFreePercent() < 10;
    }
}
