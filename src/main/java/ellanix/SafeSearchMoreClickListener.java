/*
 * Click handler that SafeSearchListAdapter attaches when the box state is 6; it calls
 * installSearchBox on the adapter's activity.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

class SafeSearchMoreClickListener
    implements android.view.View.OnClickListener
{

    SafeSearchMoreClickListener(SafeSearchListAdapter safesearchlistadapter)
    {
        adapter = safesearchlistadapter;
    }

    @Override
    public void onClick(View view)
    {
        SafeSearchActivity.installSearchBox(adapter.activity);
    }

    final SafeSearchListAdapter adapter;
}
