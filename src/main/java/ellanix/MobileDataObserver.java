package ellanix;

import android.content.Context;

import cn.com.valrerix.android.sevenkey.SevenKeyWidget;

import java.util.Observable;
import java.util.Observer;

/**
 * Told when the mobile_data settings row changes: the mobile data key is redrawn, which reads its
 * state again.
 */
public class MobileDataObserver implements Observer {
    private final Context context;

    public MobileDataObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void update(Observable observable, Object data) {
        SevenKeyWidget.refreshSwitch(context, 13);
    }
}
