package ellanix;

import android.view.LayoutInflater;

/**
 * Installs a Factory2 on an inflater through the one-argument Factory, for inflaters that take no
 * Factory2; subclasses hand it to the inflater directly.
 */
class BaseInflatePanel {

    public void inflate(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        inflater.setFactory(new InflaterFactoryWrapper(factory));
    }
}
