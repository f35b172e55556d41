/*
 * Builds and shows the main shop activity's drop-down popup. It inflates the given layout, wraps
 * it in a full-width, content-height PopupWindow stored on the activity, and shows it under the
 * right button, shifted down by a dimension resource.
 */
package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;

public class PopupRunnable implements Runnable {
    final NetFlowShopMainActivity activity;

    final int layoutRes;

    public PopupRunnable(NetFlowShopMainActivity ctx, int layId) {
        activity = ctx;
        layoutRes = layId;
    }

    @Override
    public void run() {
        // Inflating with a null parent drops the layout root's own layout parameters, so the
        // popup's size comes from the PopupWindow arguments.
        final View popupView = activity.getLayoutInflater().inflate(layoutRes, null);
        NetFlowShopMainActivity.setPopupWindow(activity, new PopupWindow(popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        NetFlowShopMainActivity.getPopupWindow(activity).showAsDropDown(NetFlowShopMainActivity.getRightButton(activity), 0, activity.getResources()
            .getDimensionPixelOffset(R.dimen.nf_popup_runnable_0055));
    }

}
