/*
 * Looks up a recommendation that is not yet installed, stores it on the welcome activity, and
 * sends message 1001 through the activity's handler only when one was found.
 */
package ellanix;

import com.daldato.optimizer.WelcomeActivityV8;

public class WelcomeLoadTask implements Runnable {
    final WelcomeActivityV8 activity;

    public WelcomeLoadTask(WelcomeActivityV8 welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void run() {
        WelcomeActivityV8.setRecommend(activity, 
                RecommendProvider.findUninstalledRecommend(WelcomeActivityV8.getContext(activity)));
        // A null result is still stored, and no message is sent.
        if (WelcomeActivityV8.getRecommend(activity) != null) {
            WelcomeActivityV8.getHandler(activity).sendEmptyMessage(1001);
        }
    }
}
