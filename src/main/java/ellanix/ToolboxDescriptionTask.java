/*
 * Loads an item's description off the UI thread and shows it on the UI thread. doInBackground
 * parses the ids from the activity's config and asks the recommend fetcher for the detail.
 * onPostExecute puts a non-empty result into the activity's description view; otherwise it hands
 * over to the activity's own description loading.
 */
package ellanix;

import android.os.AsyncTask;
import android.widget.TextView;

import com.daldato.optimizer.module.toolbox.TBConfigItem;
import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;

public class ToolboxDescriptionTask extends AsyncTask<Void, Void, String>
{
    final ToolboxDownloadActivity activity;

    private ToolboxDescriptionTask(
            ToolboxDownloadActivity activity)
    {
        this.activity = activity;
    }

    public ToolboxDescriptionTask(
            ToolboxDownloadActivity activity,
            ToolboxDownloadRunnable runnable)
    {
        this(activity);
    }

    @Override
    protected String doInBackground(Void[] params)
    {
        return loadDescription(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showDescription(result);
    }

    protected String loadDescription(Void[] params)
    {
        TBConfigItem config = ToolboxDownloadActivity.getConfigItem(activity);
        long[] ids = TBJsonUtils.parseIds(config);
        // If the ids cannot be parsed, the fetch is skipped and null is returned, which leads to
        // the fallback in showDescription.
        if (ids == null) {
            return null;
        }

        CmsRecommendFetcher fetcher = CmsRecommendFetcher.getInstance(AppContextHolder.getAppContext());
        CmsDetail detail = fetcher.fetchDetail(
                AppContextHolder.getAppContext(),
                ids[0], ids[1], ids[2], ids[3], 1);

        return detail == null ? null : detail.description;
    }

    protected void showDescription(String result)
    {
        // This calls AsyncTask's own onPostExecute, not this class's override, so there is no
        // recursion.
        super.onPostExecute(result);
        if (result != null && result.length() > 0) {
            TextView descView = ToolboxDownloadActivity.getDescView(this.activity);
            descView.setText(result);
        } else {
            ToolboxDownloadActivity.invokeSuperLoadDesc(this.activity);
        }
    }
}
