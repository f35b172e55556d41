/*
 * Click handler that SafeSearchListAdapter attaches when the box state is 7. On click it starts a
 * search in the adapter's activity, then dismisses that activity's browser dialog.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

class SafeSearchDismissClickListener
    implements android.view.View.OnClickListener
{

    SafeSearchDismissClickListener(SafeSearchListAdapter safesearchlistadapter)
    {
        adapter = safesearchlistadapter;
    }

    @Override
    public void onClick(View view)
    {
        SafeSearchActivity.startSearch(adapter.activity);
        SafeSearchActivity.getBrowserDialog(adapter.activity).dismiss();
    }

    final SafeSearchListAdapter adapter;
}
