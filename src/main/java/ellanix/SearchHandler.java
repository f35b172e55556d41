package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI messages of the app search screen. 0 hot words loading, 14 hot words loaded (obj: list);
 * 7 a search starts, 5 a further page starts; 1 and 11 their results (obj: reply); 4 and 10 their
 * failures; 6 offline; 8 and 9 suggestions asked / failed, 2 suggestions (obj: reply); 3 a row
 * changed (obj: AppSearchItem); 12 a toast (obj: text); 13 the results list changed; 15 the
 * waiting dialog (obj: Boolean).
 */
public class SearchHandler extends Handler {
    private final AppsSearchActivity activity;

    public SearchHandler(AppsSearchActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                AppsSearchActivity.accessLoadingView(activity).setVisibility(View.VISIBLE);
                break;
            case 14:
                AppsSearchActivity.accessLoadingView(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessGridAdapter(activity).setItems((List) msg.obj);
                AppsSearchActivity.accessRecommendLayout(activity).setVisibility(View.VISIBLE);
                break;
            case 7:
                AppsSearchActivity.accessNoResultView(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessEmptyView(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessListView(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessLoadingView(activity).setVisibility(View.VISIBLE);
                break;
            case 5:
                AppsSearchActivity.accessFooterProgress(activity).setVisibility(View.VISIBLE);
                AppsSearchActivity.accessFooterText(activity).setText(R.string.appsearch_loading_more);
                break;
            case 1:
            case 11:
                AppsSearchActivity.accessFooterProgress(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessFooterText(activity).setText(R.string.appsearch_more);
                AppsSearchActivity.accessShowSearchResult(activity, (String) msg.obj);
                break;
            case 4:
            case 6:
                AppsSearchActivity.accessLoadingView(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessListView(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessEmptyView(activity).setVisibility(View.VISIBLE);
                break;
            case 10:
                AppsSearchActivity.accessFooterProgress(activity).setVisibility(View.GONE);
                AppsSearchActivity.accessFooterText(activity).setText(R.string.appsearch_more_failed);
                break;
            case 2:
                AppsSearchActivity.accessResetSuggestion(activity, parseSuggestions((String) msg.obj));
                break;
            case 3:
                AppsSearchActivity.accessUpdateSearchResult(activity, (AppSearchItem) msg.obj);
                break;
            case 12:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 13:
                AppsSearchActivity.accessUpdateUI(activity);
                break;
            case 15:
                AppsSearchActivity.accessShowProgress(activity, ((Boolean) msg.obj).booleanValue());
                break;
            default:
                break;
        }
    }

    /**
     * The suggestion reply: {"suggestions": ["word", ...]}.
     */
    private static ArrayList<CharSequence> parseSuggestions(String reply) {
        ArrayList<CharSequence> words = new ArrayList<CharSequence>();
        try {
            JSONArray array = new JSONObject(reply).getJSONArray("suggestions");
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (JSONException e) {
        }
        return words;
    }
}
