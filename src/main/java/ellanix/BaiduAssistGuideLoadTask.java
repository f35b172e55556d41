/*
 * Background runnable that looks up the top recommended app for the guide activity. It hands the
 * result to that activity's handler as message code 50, with the info as the message's obj.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.toolbox.BaiduAssistGuideActivity;

public class BaiduAssistGuideLoadTask implements Runnable
{
    final BaiduAssistGuideActivity activity;

    public BaiduAssistGuideLoadTask(BaiduAssistGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        RecommendAppInfo info = RecommendProvider.findTopRecommend(this.activity);
        // obtainMessage binds the handler as the target, so sendToTarget delivers on that
        // handler's thread.
        Message msg = BaiduAssistGuideActivity.getHandler(this.activity).obtainMessage(50, info);
        msg.sendToTarget();
    }
}
