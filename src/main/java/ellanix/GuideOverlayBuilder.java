/*
 * Collects parent, listener, height and size for a GuideOverlay. build creates and shows the
 * overlay, then attaches the listener.
 */
package ellanix;

import android.content.Context;
import android.view.ViewGroup;

public class GuideOverlayBuilder {
    private ViewGroup parent;
    private GuideOverlayListener listener;
    private int height;
    private int size;
    private Context context;

    public GuideOverlayBuilder(Context context) {
        this.context = context;
    }

    public GuideOverlayBuilder setParent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public GuideOverlayBuilder setListener(GuideOverlayListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideOverlayBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public GuideOverlayBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    /**
     * Unset height and size stay 0. parent is needed, since the constructor's show adds the view
     * to it.
     */
    public GuideOverlay build() {
        GuideOverlay guideOverlay = new GuideOverlay(context, parent, height, size);
        guideOverlay.listener = listener;
        return guideOverlay;
    }
}
