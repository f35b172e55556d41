package ellanix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Base of the app's fragments. While attached, activity is the host and context its application
 * context; rootView is the view the fragment returned from onCreateView.
 */
public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    protected Activity activity;
    protected Context context;
    protected View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Looks the view up in rootView; null before onCreateView.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    public View findView(int id) { return findViewById(id); }

    /**
     * The back key while the fragment is shown; true when the fragment handled it, false leaves
     * it to the activity.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Starts the activity; an intent that no installed activity handles is logged and dropped.
     */
    public void launchActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    public void startPage(Intent intent) { launchActivity(intent); }
    public void launchIntent(Intent intent) { launchActivity(intent); }
}
