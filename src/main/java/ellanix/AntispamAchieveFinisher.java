/*
 * Callback that closes the AntispamAchieveActivity it was built with by calling finish() when
 * onFinish fires.
 */
package ellanix;

import com.daldato.optimizer.module.antispam.AntispamAchieveActivity;

public class AntispamAchieveFinisher implements ActionCallback {

    final AntispamAchieveActivity activity;
    
    public AntispamAchieveFinisher(AntispamAchieveActivity activityToFinish) {
        super();
        this.activity = activityToFinish;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

}
