/*
 * Caches the child views of one list row so that SafeSearchListAdapter looks them up once per
 * inflated row; it also keeps the activity it was created for.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchViewHolder
{

    SafeSearchViewHolder(SafeSearchActivity safesearchactivity)
    {
        activity = safesearchactivity;
    }

    final SafeSearchActivity activity;
    ImageView icon;
    TextView title;
    RelativeLayout boxLayout;
    RelativeLayout browserLayout;
    TextView subtitle;
    TextView description;
    TextView actionView;
}
