/*
 * An info card with its own layout whose extra title, summary and icon views are filled from the
 * same bean data. Clicks on the card still go to BaseInfoCard.onClick, which launches the bean's
 * target.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Support to show title, summary and an icon loaded from a url
 *
 */
public class ExtendedInfoCard extends BaseInfoCard {
    protected ImageView extraIconView;
    protected TextView extraTitleView;
    protected TextView extraSummaryView;

    public ExtendedInfoCard(Context context, RecommendBaseBean data) {
        super(context, R.layout.main_card_common_item_2, data);
    }

    @Override
    public void bindView(ViewGroup container, View view) {
        // BaseInfoCard.bindView is not called, so only the extra views are found and filled here.
        // A null view reuses the lookups from an earlier call.
        if (view != null) {
            extraTitleView = (TextView) view.findViewById(R.id.extra_title);
            extraIconView = (ImageView) view.findViewById(R.id.extra_icon);
            extraSummaryView = (TextView) view.findViewById(R.id.extra_summary);
        }
        // Empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleText)) {
            extraTitleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(summaryText)) {
            extraSummaryView.setText(summaryText);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The extra drawable id is passed to the loader together with the url.
            new ImageLoader(getContext(), R.drawable.extra_icon_bg).load(imageUrl, extraIconView);
        }

        setClickListener(this);
    }

    @Override
    public void release() {
        super.release();
        // iconView may never have been bound by this class. recycleImage skips a null view.
        CardUtils.recycleImage(extraIconView);
    }
}
