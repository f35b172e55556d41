package ellanix;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

public class ReportSubmitListener implements View.OnClickListener {
    final EditText val$textInput;
    final AlertDialogBuilder val$value;
    final TextView val$wrongInput;
    final SpamSmsDetailActivity this$0;

    public ReportSubmitListener(SpamSmsDetailActivity this$0, EditText editText, TextView textView, AlertDialogBuilder alertDialogBuilder) {
        this.this$0 = this$0;
        this.val$textInput = editText;
        this.val$wrongInput = textView;
        this.val$value = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String input = this.val$textInput.getText().toString();
        // matches() requires the whole input to fit the pattern, not just a part of it.
        if (!SpamSmsDetailActivity.getPhonePattern().matcher((CharSequence) input).matches()) {
            this.val$wrongInput.setVisibility(View.VISIBLE);
            this.val$textInput.setBackgroundResource(R.drawable.bg_editbox_error);
        } else if (!NetworkUtils2.isNetworkConnected(this.this$0)) {
            SpamSmsDetailActivity.showReportFailed(this.this$0);
            // When offline, the failure is shown and the dialog is closed without any request
            // being made.
            this.val$value.dismiss();
        } else {
            SpamSmsDetailActivity.startReport(this.this$0, input);
            this.val$value.dismiss();
            ActionStatsReporter.reportCcbc(this.this$0);
        }
    }
}
