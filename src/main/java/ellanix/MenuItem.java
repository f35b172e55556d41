package ellanix;

import android.view.View;

/**
 * One entry of a popup menu: its title, the listener run when it is clicked and whether it shows
 * the "new" mark.
 */
public class MenuItem {
    private String title;
    private View.OnClickListener clickListener;
    private boolean showNewTip;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) { setClickListener(listener); }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setShowNewTip(boolean show) {
        this.showNewTip = show;
    }

    public boolean isShowNewTip() {
        return showNewTip;
    }
}
