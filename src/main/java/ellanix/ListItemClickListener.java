package ellanix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchDetailsActivity;

/**
 * A result row opens the app's detail screen (request 100; it answers 1000 with "extra.pkg" when
 * the download was cancelled).
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final AppsSearchActivity activity;

    public ListItemClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppSearchItem item = (AppSearchItem) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, AppsSearchDetailsActivity.class);
        intent.putExtra("extra.data", item.getConfigItem());
        intent.putExtra("extra.project", "appssearch");
        activity.startActivityForResult(intent, 100);
    }
}
