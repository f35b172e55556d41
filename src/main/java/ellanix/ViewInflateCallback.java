package ellanix;

import android.view.LayoutInflater;

/**
 * Callback given an inflater together with a PanelConfig to build its views.
 */
interface ViewInflateCallback {
    void onInflate(LayoutInflater inflater, PanelConfig config);
}
