package ellanix;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class SpamSmsHandler extends Handler {
    final SpamSmsDetailActivity this$0;

    public SpamSmsHandler(SpamSmsDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SpamSmsDetailActivity.updateViews(this.this$0);
                return;
            case 2:
                Object obj = msg.obj;
                // For code 2, msg.obj has to be a ReportSpamSmsModel, or the cast throws.
                SpamSmsDetailActivity.showReportResult(this.this$0, (ReportSpamSmsModel) obj);
                return;
            case 3:
                SpamSmsDetailActivity.showReportFailed(this.this$0);
                return;
            case 4:
                SpamSmsDetailActivity.getLoadingView(this.this$0).setVisibility(View.GONE);
                return;
            case 5:
                SpamSmsDetailActivity.getLoadingView(this.this$0).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
