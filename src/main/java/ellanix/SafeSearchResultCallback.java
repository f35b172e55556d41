/*
 * Takes search-section results and hands them to the activity. The loading view is hidden in both
 * cases. With no arguments, the empty view is shown and the result is flagged as empty. Otherwise
 * the first argument is read as a SparseArray, its SafeSearchItem values are collected in index
 * order, and the list is posted to the activity's handler as message 10.
 */
package ellanix;

import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SafeSearchResultCallback
    implements ResultCallback
{

    public SafeSearchResultCallback(SafeSearchActivity searchActivity)
    {
        activity = searchActivity;
    }

    /**
     * An empty argument list means there are no results: the loading view is hidden
     * and the empty view is shown.
     */
    @Override
    public void onResult(Object... results)
    {
        if(results.length == 0)
        {
            SafeSearchActivity.getLoadingView(activity).setVisibility(View.GONE);
            SafeSearchActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            SafeSearchActivity.setResultEmpty(activity, true);
        } else
        {
            SafeSearchActivity.getLoadingView(activity).setVisibility(View.GONE);
            // Only results[0] is read, and a non-SparseArray there would fail the cast. Values
            // that are not SafeSearchItem are skipped, so a 5-entry array holding 3 items yields a
            // 3-item list.
            SparseArray items = (SparseArray)results[0];
            List list = new ArrayList();
            int size = items.size();
            for(int j = 0; j < size; j++)
            {
                Object item = items.valueAt(j);
                if(item instanceof SafeSearchItem)
                    list.add((SafeSearchItem)item);
            }

            // The list reaches the activity only through the handler, in the message's obj field
            // under what 10.
            Message message = Message.obtain();
            message.what = 10;
            message.obj = list;
            SafeSearchActivity.getHandler(activity).sendMessage(message);
        }
    }

    /**
     * Fixed at construction, and used for every view and handler lookup.
     */
    final SafeSearchActivity activity;
}
