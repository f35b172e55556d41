package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

/**
 * Closes the held SpamSmsDetailActivity when a ResultCallback2 result arrives, ignoring both
 * context and result, so every outcome ends the screen.
 */
public class FinishCallback implements ResultCallback2 {
    final SpamSmsDetailActivity this$0;

    public FinishCallback(SpamSmsDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(Context context, Integer result) {
        this.this$0.finish();
    }
}
