/*
 * Runnable that calls animateIcon on the activity for the first icon, then for the second. It
 * keeps both image views and the activity so it can be posted to a handler for later.
 */
package ellanix;

import android.widget.ImageView;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class TapCleanIconPairTaskH implements Runnable
{
    final TapCleanActivity activity;
    final ImageView firstIcon;
    final ImageView secondIcon;

    public TapCleanIconPairTaskH(TapCleanActivity activity, ImageView firstIcon, ImageView secondIcon)
    {
        this.activity = activity;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void run()
    {
        TapCleanActivity.animateIcon(this.activity, this.firstIcon);
        TapCleanActivity.animateIcon(this.activity, this.secondIcon);
    }
}
