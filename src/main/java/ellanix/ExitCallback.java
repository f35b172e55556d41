/*
 * Acts as an ActionCallback whose onFinish closes the held SpamSmsDetailActivity by calling
 * finish.
 */
package ellanix;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class ExitCallback implements ActionCallback {
    final SpamSmsDetailActivity this$0;

    public ExitCallback(SpamSmsDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFinish() {
        this.this$0.finish();
    }
}
