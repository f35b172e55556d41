package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Registers receivers through the internal broadcast path and tells subclasses after each change.
 */
public abstract class ReceiverRegistry {

    private Context context;

    public ReceiverRegistry(Context context) {
        this.context = context;
    }

    /**
     * 解除注册，同时调用onReceiverRemoved抽象方法
     * @param receiver 广播接收器
     */
    public void unregister(BroadcastReceiver receiver) {
        // If the receiver was never registered, unregisterReceiver throws and onReceiverRemoved is
        // not reached.
        context.unregisterReceiver(receiver);
        onReceiverRemoved(receiver);
    }

    /**
     * 添加广播，同时调用onReceiverAdded抽象方法
     * @param intentFilter 过滤器
     * @param receiver 广播接收器
     */
    public void register(NumberIntentFilter intentFilter, BroadcastReceiver receiver) {
        BroadcastHelper.registerInternalReceiver(context, receiver, intentFilter);
        // The hook runs only after registration returns.
        onReceiverAdded(intentFilter, receiver);
    }

    /**
     * 当receiver被移除的时候调用该时间
     * @param receiver 移除的广播接收器
     */
    abstract void onReceiverRemoved(BroadcastReceiver receiver);

    /**
     * 当receiver被添加的时候调用该事件
     * 
     * @param intentFilter
     *            过滤器
     * @param receiver
     *            广播接收器
     */
    abstract void onReceiverAdded(NumberIntentFilter intentFilter, BroadcastReceiver receiver);
}
