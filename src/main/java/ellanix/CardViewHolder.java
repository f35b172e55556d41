/*
 * Looks up a card's title, text, image and action button under one container view of the activity,
 * so callers fill them through the public fields.
 */
package ellanix;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daldato.common.ui.view.AutoScaleImageView;
import com.daldato.optimizer.ui.DxRevealButton;

public class CardViewHolder {
    public View rootView;
    // card title
    public TextView titleView;
    // card content
    public TextView summaryView;
    // image
    public AutoScaleImageView imageView;
    // card button action
    public DxRevealButton actionButton;

    public CardViewHolder(Activity context, int layoutId) {
        // The container is found in the activity's current content, so that layout must already be
        // set; a missing id leaves null and the lookups below throw NullPointerException.
        rootView = context.findViewById(layoutId);
        titleView = (TextView) rootView.findViewById(R.id.shake_card_title);
        summaryView = (TextView) rootView.findViewById(R.id.shake_card_text);
        imageView = (AutoScaleImageView) rootView.findViewById(R.id.shake_card_img);
        actionButton = (DxRevealButton) rootView.findViewById(R.id.btn_ok);
    }
}
