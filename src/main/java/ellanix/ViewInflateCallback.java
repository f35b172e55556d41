package ellanix;

import android.view.LayoutInflater;

/**
 * Callback given an inflater together with a LayoutInflater.Factory2 to build its views.
 */
interface ViewInflateCallback {
    void onInflate(LayoutInflater inflater, LayoutInflater.Factory2 config);
}
