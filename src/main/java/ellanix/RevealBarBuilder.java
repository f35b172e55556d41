/*
 * Collects the parent, height, title, optional background bitmap and listener; build creates the
 * bar, which attaches itself to the parent, then applies the rest. parent must be set before
 * build.
 */
package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

public class RevealBarBuilder {

    private ViewGroup parent;
    private int height;
    private String title;

    private Bitmap bitmap;
    private boolean hasBitmap = false;

    private Context context;

    private RevealBarListener listener;

    public RevealBarBuilder(Context context) {
        this.context = context;
    }

    public RevealBarBuilder setParent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public RevealBarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RevealBarBuilder setListener(RevealBarListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Null clears the flag but keeps any earlier bitmap; build applies a background only when the
     * flag is set and a bitmap is present.
     */
    public RevealBarBuilder setBitmap(Bitmap bitmap) {
        hasBitmap = true;
        if (null != bitmap) {
            this.bitmap = bitmap;
        } else {
            hasBitmap = false;
        }
        return this;
    }

    public RevealBarBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public RevealBar build() {
        RevealBar bar = new RevealBar(context, parent, height);
        bar.revealButton.setText(title);
        if (hasBitmap && null != bitmap) {
            // 背景
            ViewUtils.setBackground(bar.rootView, new BitmapDrawable(bitmap));
        }
        // setListener must have been called before the bar is clicked, since the click classes
        // call this field directly.
        bar.listener = listener;
        return bar;
    }
}
