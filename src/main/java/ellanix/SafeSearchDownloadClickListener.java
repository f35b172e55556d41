package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

class SafeSearchDownloadClickListener
    implements android.view.View.OnClickListener
{

    SafeSearchDownloadClickListener(SafeSearchListAdapter safesearchlistadapter)
    {
        adapter = safesearchlistadapter;
    }

    /**
     * Installs the downloaded APK, or else asks for the download: then box state 2 is set before
     * message 5 is posted, and the event carries the app package name, or "" when there is no app.
     */
    @Override
    public void onClick(View view)
    {
        if(!SafeSearchActivity.isDownloading(adapter.activity))
        {
            SafeSearchActivity.setBoxState(adapter.activity, 2);
            SafeSearchActivity.getHandler(adapter.activity).obtainMessage(5).sendToTarget();
            if(SafeSearchActivity.getSafeSearchApp(adapter.activity) == null)
                StatsReporter.getInstance(adapter.activity).reportEvent("ssb_ddc", "", Integer.valueOf(1));
            else
                StatsReporter.getInstance(adapter.activity).reportEvent("ssb_ddc", SafeSearchActivity.getSafeSearchApp(adapter.activity).packageName, Integer.valueOf(1));
        }
    }

    final SafeSearchListAdapter adapter;
}
