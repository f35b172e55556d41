package ellanix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * Base of the app's screens. Screens may hold support fragments. The back key goes through
 * handleBackPress, which a screen overrides to handle it itself.
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onDataReady();
    }

    /**
     * Called once onCreate has set the screen up.
     */
    protected void onDataReady() {
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * The default pops the fragment back stack or closes the screen.
     */
    public void handleBackPress() {
        super.onBackPressed();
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

    public void startIntent(Intent intent) { launchActivity(intent); }
    public void startActivitySafely(Intent intent) { launchActivity(intent); }
    public void safeStartActivity(Intent intent) { launchActivity(intent); }
    public void launchIntent(Intent intent) { launchActivity(intent); }
    public void startPage(Intent intent) { launchActivity(intent); }
    public void openActivity(Intent intent) { launchActivity(intent); }

    /**
     * As launchActivity, with the result delivered to onActivityResult under requestCode.
     */
    public void launchActivityForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    public void safeStartActivityForResult(Intent intent, int requestCode) { launchActivityForResult(intent, requestCode); }
}
