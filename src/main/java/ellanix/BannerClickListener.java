/*
 * Handles a tap on one banner page. A banner with a non-empty name passes its pattern and name to
 * startWebActivity and sends empty message 17 to the main shop activity's handler. A banner whose
 * name is empty or null only shows a short toast.
 */
package ellanix;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final MonitorSetting item;

    BannerClickListener(BannerPagerAdapter adapter, MonitorSetting item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(item.name)) {
            WebBrowserIntents.startWebActivity(adapter.context, item.pattern, item.name, true);
            NetFlowShopMainActivity.getHandler(adapter.activity).sendEmptyMessage(17);
        } else {
            ToastUtil.showToast(adapter.context, R.string.banner_unsupported, Toast.LENGTH_SHORT);
        }
    }
}
