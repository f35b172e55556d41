/*
 * Shows a local card that asks the user to turn on an accessibility service and reacts to the
 * service's current state. The constructor fills the texts and icon once, and bindView writes them
 * into the inflated views. Clicks go through handleAccessibilityClick, which either opens the
 * acceleration screen or starts an overlay guide. refreshSkin changes the button text once the
 * state reads 1, and release unregisters any guide receiver that is still held.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Support to guide user to enable accessibility service
 *
 */
public class AccessibilityCard extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;

    /**
     * Guide created by a click in state 0. It is kept so a later click or release can unregister
     * its receiver.
     */
    private OverlayGuideReceiver permissionGuide;

    public AccessibilityCard(Context context) {
        super(context);
        isLocal = true;
        cardId = 9;
        titleText = Html.fromHtml(context.getResources().getString(R.string.card_turn_on_accessibility_title));
        // The summary embeds a random whole number from 5 to 15, drawn once for each card
        // instance.
        summaryText = Html.fromHtml(context.getResources().getString(R.string.card_turn_on_accessibility_summary, CardUtils.randomInRange(5, 15)));
        buttonText = context.getResources().getString(R.string.card_turn_on_accessibility_button);

        cardKind = R.drawable.main_card_speedup_icon;
        cardSubKind = R.drawable.main_card_icon_bg4;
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
        // background and bgColor come from BaseCard2, so the button follows the current
        // skin.
        ViewUtils.applyBackground(actionButton, background);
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
    public void release() {
        super.release();
        if (permissionGuide != null) {
            permissionGuide.unregisterConnectReceiver();
            permissionGuide = null;
        }
    }

    @Override
    public void onClick(View v) {
        handleAccessibilityClick();
        CardUtils.logCardClick(getContext(), cardId);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Only state 1 changes anything here. The card is then redrawn through its task with the
        // new button text.
        if (DXAccessibilityService.getAccessibilityState(getContext()) == 1) {
            buttonText = getContext().getString(R.string.card_open);
            getTask().updateCard(this);
        }
    }

    @Override
    public boolean isValid() {
        // A true device check hides the card whatever the service state is.
        if (DeviceChecker.check()) {
            return false;
        }
        int state = DXAccessibilityService.getAccessibilityState(getContext());
        // The card shows for any state other than -1 and 1, for example 0.
        return state != -1 && state != 1;
    }

    private void handleAccessibilityClick() {
        int state = DXAccessibilityService.getAccessibilityState(getContext());
        // In state 1 the setting is marked enabled, the acceleration screen starts in a new task
        // with the open extra, and the hosting context is finished. The cast requires getContext()
        // to be an Activity.
        if (state == 1) {
            AccessibilitySettings.setEnabled(getContext(), true);
            Intent intent = new Intent(getContext(), SuperAccMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra.superacc_open", true);
            getContext().startActivity(intent);
            ((Activity) getContext()).finish();
        } else if (state == 0) {
            // An older guide is unregistered first, so repeated clicks never leave this card with
            // more than one registered receiver. Any state other than 0 or 1 does nothing on
            // click.
            if (permissionGuide != null) {
                permissionGuide.unregisterConnectReceiver();
            }
            permissionGuide = new OverlayGuideReceiver((Activity) getContext());
            permissionGuide.startGuide();
        }
    }
}
