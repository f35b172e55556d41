/*
 * An info card with a third layout that adds a clickable link text next to the usual icon, texts
 * and button. The link fields come from an ActionRecommendBean. The link text opens them through
 * LinkClickListener, while button and card clicks keep BaseInfoCard's launch.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Support to show icon, title, summary, button and a link text
 *
 */
public class LinkInfoCard extends BaseInfoCard {
    private TextView extraTextView;

    /**
     * Package-private so that LinkClickListener can read these fields.
     */
    String linkUrl;
    String linkTitle;

    public LinkInfoCard(Context context, RecommendBaseBean data) {
        super(context, R.layout.main_card_common_item_3, data);
        // For any other bean type both link fields stay null, and the link text keeps its layout
        // text.
        if (data instanceof ActionRecommendBean) {
            linkUrl = ((ActionRecommendBean) data).permitText;
            linkTitle = ((ActionRecommendBean)data).permitUrl;
        }
    }

    @Override
    public void bindView(ViewGroup container, View view) {
        if (view != null) {
            // These are this layout's own view ids. They replace the base fields, so the base
            // release recycles the link icon.
            iconView = (ImageView) view.findViewById(R.id.link_icon);
            titleView = (TextView) view.findViewById(R.id.link_title);
            summaryView = (TextView) view.findViewById(R.id.link_summary);
            actionButton = (DxRevealButton) view.findViewById(R.id.link_button);
            extraTextView = (TextView) view.findViewById(R.id.extra_text);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        if (!TextUtils.isEmpty(summaryText)) {
            summaryView.setText(summaryText);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
        }

        // Unlike the base card, an id of 0 also passes this test.
        if (iconResId > -1) {
            iconView.setImageResource(iconResId);
        }
        if (backgroundResId > -1) {
            iconView.setBackgroundResource(backgroundResId);
        }

        if (!TextUtils.isEmpty(linkUrl)) {
            extraTextView.setText(linkUrl);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            new ImageLoader(getContext()).load(imageUrl, iconView);
        }

        // User link listener
        extraTextView.setOnClickListener(new LinkClickListener(this));
        // Button and card clicks go to BaseInfoCard.onClick, separately from the link text.
        actionButton.setOnClickListener(this);
        setClickListener(this);
    }
}
