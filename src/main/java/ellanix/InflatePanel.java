package ellanix;

import android.view.LayoutInflater;

class InflatePanel extends BaseInflatePanel {

    @Override
    public void inflate(LayoutInflater layoutInflater, PanelConfig panelConfig) {
        PanelInflater.inflate(layoutInflater, panelConfig);
    }
}
