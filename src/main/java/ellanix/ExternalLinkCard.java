/*
 * A local card that points the user to a help page in the in-app web activity. In the constructor,
 * the type string picks the texts, icon and launch intent. isValid lets each type show at most
 * once, and only after the matching first-entry flag is set. onClick starts the prepared intent
 * and logs the click.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Support to jump to page in web activity and tip user about some knowledge
 *
 */
public class ExternalLinkCard extends BaseCard2 implements View.OnClickListener {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected String titleText;
    protected String summaryText;
    protected String buttonText;

    /**
     * Selects both the content and the isValid rule. Only "phoneacc" and "trashclean" are handled.
     */
    private String type;
    /**
     * Built once in the constructor. It stays null for an unknown type.
     */
    private Intent launchIntent;

    public ExternalLinkCard(Context context, String type) {
        super(context, R.layout.external_link_card);
        isLocal = true;
        cardId = 1;

        this.type = type;

        // type must not be null, because a switch on a null String throws NullPointerException.
        switch (type) {
        case "phoneacc":
            titleText = context.getResources().getString(R.string.card_highscore_notice_title_web);
            summaryText = context.getResources().getString(R.string.card_highscore_notice_summary_web);
            buttonText = context.getResources().getString(R.string.card_browse);
            cardKind = R.drawable.main_card_web;
            cardSubKind = R.drawable.main_card_icon_bg4;
            // Intent to the web activity, using the FAQ string as the title and passing the help
            // page address.
            launchIntent = WebBrowserIntents.createIntent(context,
                    context.getString(R.string.feedback_faq), "http://links.example/own/sjjs-kepu",
                    true, true);
            break;
        case "trashclean":
            titleText = context.getResources().getString(R.string.card_tip_notice_title_web);
            summaryText = context.getResources().getString(R.string.card_tip_notice_summary_web);
            buttonText = context.getResources().getString(R.string.card_browse);
            cardKind = R.drawable.main_card_web;
            cardSubKind = R.drawable.main_card_icon_bg4;
            launchIntent = WebBrowserIntents.createIntent(context,
                    context.getString(R.string.feedback_faq), "http://links.example/own/ljql-kepu",
                    true, true);
            break;
        // An unknown type leaves all texts and the intent null. isValid then always returns false
        // for it.
        default:
            break;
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
    public boolean isValid() {
        switch (type) {
        case "phoneacc":
            // Returning true also records the card as shown, so every later call returns false.
            // Calling isValid just to test would use up the single showing.
            if (!CardPrefs.isAccEduShowed() && CardPrefs.isEduFirstEnterAcc()) {
                CardPrefs.setAccEduShowed(true);
                return true;
            } else {
                return false;
            }
        case "trashclean":
            // Applies the same one-time rule, using the trash-clean flags.
            if (!CardPrefs.isSpaceCleanEduShowed() && CardPrefs.isEduFirstEnterTrashClean()) {
                CardPrefs.setSpaceCleanEduShowed(true);
                return true;
            } else {
                return false;
            }
        default:
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(launchIntent);
        CardUtils.logCardClick(getContext(), cardId);
    }
}
