/*
 * A local card that suggests phone acceleration, worded by the memory use measured when it is
 * built. The constructor picks one of two sets of texts, icons and a reminder string, and bindView
 * applies them with the skin colours. refreshSkin switches the button text to the reminder. A
 * click opens PhoneAccActivity through CardManager and logs the click.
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

import com.daldato.optimizer.module.accelerate.PhoneAccActivity;
import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;
import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Support to guide user to use phone acceleration
 *
 */
public class PhoneAccCard extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;
    /**
     * Chosen along with the other texts in the constructor. It becomes the button text after
     * refreshSkin.
     */
    protected String reminderText;

    public PhoneAccCard(Context context) {
        super(context);
        isLocal = true;
        cardId = 16;

        int mem[] = MemoryInfo.getMemoryInfo();
        // percent stays at -1 when mem[1] is not positive. This avoids dividing by zero and sends
        // the card to the lower branch.
        int percent = -1;
        if (mem[1] > 0) {
            // Long arithmetic keeps the product from overflowing int, and integer division
            // truncates. For example, mem = {500, 2000} gives 1500 * 100 / 2000 = 75, which takes
            // the lower branch; exactly 80 also takes it, because the test is strictly greater.
            percent = (int) ((mem[1] - mem[0]) * 100L / mem[1]);
        }
        if (percent > 80) {
            // Memory usage is more than 80%
            titleText = Html.fromHtml(context.getString(R.string.card_acc_memory_percent_high_title, percent));
            summaryText = Html.fromHtml(context.getString(R.string.card_acc_memory_percent_high_summary));
            buttonText = context.getResources().getString(R.string.card_acc_memory_percent_high_button);

            cardKind = R.drawable.main_card_boost;
            cardSubKind = R.drawable.main_card_icon_bg2;
            reminderText = getContext().getString(R.string.card_acc_short_reminder);
        } else {
            // Memory usage is less than 80%
            titleText = Html.fromHtml(context.getString(R.string.card_acc_no_enough_space_title));
            summaryText = Html.fromHtml(context.getString(R.string.card_acc_no_enough_space_summary,
                    CardUtils.randomInRange(5, 30)));
            buttonText = context.getResources().getString(R.string.card_acc_no_enough_space_button);

            cardKind = R.drawable.main_card_boost;
            cardSubKind = R.drawable.main_card_icon_bg;
            reminderText = getContext().getString(R.string.card_acc_no_enough_space_reminder);
        }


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
        launchPhoneAcc();
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // The reminder was fixed at construction, so this does not reflect the current memory use.
        buttonText = reminderText;
        getTask().updateCard(this);
    }

    /**
     * The card is hidden while the host context is SuperAccMainActivity, and also when the stored
     * battery percent is below 40.
     */
    @Override
    public boolean isValid() {
        // at least one hour since the last acceleration
        return !getContext().getClass().equals(SuperAccMainActivity.class) &&
                CardPrefs.getAccBatteryPercent() >= 40 &&
                (System.currentTimeMillis() - CardPrefs.getAccLastTime()) > 3600000L;
    }

    private void launchPhoneAcc() {
        Intent it = new Intent();
        it.setClass(getContext(), PhoneAccActivity.class);
        CardManager.getInstance().startActivityFromCard(this, it);
        // The click is logged after the activity has been started.
        CardUtils.logCardClick(getContext(), cardId);
    }
}
