/*
 * Panel whose inflate step passes the inflater and factory straight to PanelInflater.
 */
package ellanix;

import android.view.LayoutInflater;

class InflatePanel extends BaseInflatePanel {

    @Override
    public void inflate(LayoutInflater layoutInflater, LayoutInflater.Factory2 panelConfig) {
        PanelInflater.inflate(layoutInflater, panelConfig);
    }
}
