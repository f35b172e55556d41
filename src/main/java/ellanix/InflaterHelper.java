package ellanix;

import android.view.LayoutInflater;

/**
 * Passes inflation straight to PanelInflater.
 */
class InflaterHelper extends InflatePanel {
    @Override
    public void inflate(LayoutInflater inflater, PanelConfig container) {
        PanelInflater.apply(inflater, container);
    }
}
