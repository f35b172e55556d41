/*
 * Inflate step that hands the inflater and its Factory2 to PanelInflater.apply.
 */
package ellanix;

import android.view.LayoutInflater;

class InflaterHelper extends InflatePanel {
    @Override
    public void inflate(LayoutInflater inflater, LayoutInflater.Factory2 container) {
        PanelInflater.apply(inflater, container);
    }
}
