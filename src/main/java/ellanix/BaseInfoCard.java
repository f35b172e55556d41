/*
 * Shows a card built from a recommendation bean: title, summary, button text and an optional
 * remote icon. The constructors copy the bean through applyData, and bindView writes those values
 * into the views. A click hands the stored bean to CardManager, which launches its target, and the
 * click is then logged.
 */
package ellanix;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.ui.DxRevealButton;

/**
 * Support to show icon, title, summary and button
 *
 */
public class BaseInfoCard extends BaseCard2 implements View.OnClickListener {
    /**
     * Bean given at construction. It is passed back to CardManager on every click.
     */
    private RecommendBaseBean cardData;

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView summaryView;
    protected DxRevealButton actionButton;

    protected Spanned titleText;
    protected Spanned summaryText;
    protected String buttonText;
    protected int iconResId;
    protected int backgroundResId;
    protected String imageUrl;

    /**
     * Lets subclasses supply their own layout. The two-argument constructor uses the common item
     * layout instead.
     */
    public BaseInfoCard(Context context, int layoutId, RecommendBaseBean data) {
        super(context, layoutId);
        applyData(data);
    }

    public BaseInfoCard(Context context, RecommendBaseBean data) {
        super(context, R.layout.main_card_common_item);
        applyData(data);
    }

    @Override
    public void bindView(ViewGroup container, View view) {
        // With a null view, the views found on an earlier call are reused.
        if (view != null) {
            iconView = (ImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.title);
            summaryView = (TextView) view.findViewById(R.id.summary);
            actionButton = (DxRevealButton) view.findViewById(R.id.button);
        }

        titleView.setText(titleText);

        summaryView.setText(summaryText);
        actionButton.setText(buttonText);

        // An id of zero counts as unset, so only positive resource ids are applied.
        if (iconResId > 0) {
            iconView.setImageResource(iconResId);
        }
        if (backgroundResId > 0) {
            iconView.setBackgroundResource(backgroundResId);
        }

        // The remote icon load starts after the resource icon is set and targets the same view.
        if (!TextUtils.isEmpty(imageUrl)) {
            new ImageLoader(getContext()).load(imageUrl, iconView);
        }

        actionButton.setOnClickListener(this);
        setClickListener(this);

    }

    @Override
    public void release() {
        super.release();
        // Recycles the bitmap behind the icon once the base release has run.
        CardUtils.recycleImage(iconView);
    }

    private void applyData(RecommendBaseBean data) {
        // cardId must be decimal integer text. parseInt throws NumberFormatException otherwise,
        // including when it is null.
        this.cardId = Integer.parseInt(data.cardId);
        buttonText = data.buttonText;
        // An empty or null title leaves titleText unchanged, which is null on the first call. The
        // content is handled the same way.
        if (!TextUtils.isEmpty(data.title)) {
            titleText = Html.fromHtml(data.title);
        }
        if (!TextUtils.isEmpty(data.content)) {
            summaryText = Html.fromHtml(data.content);
        }
        imageUrl = data.iconUrl;
        this.isLocal = data.isLocalCard;
        this.cardType = data.cardType;

        cardData = data;
    }

    @Override
    public void onClick(View v) {
        CardManager.getInstance().launchCardIntent(this, cardData);
        CardUtils.logCardClick(getContext(), cardId);
    }
}
