package ellanix;

import android.os.Message;
import android.text.TextUtils;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class SpamReportTask implements Runnable {
    final String val$number;
    final SpamSmsDetailActivity this$0;

    public SpamReportTask(SpamSmsDetailActivity this$0, String number) {
        this.this$0 = this$0;
        this.val$number = number;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            String encryptedParams = SpamReportApi.buildReportRequest(this.this$0, SpamSmsDetailActivity.getSmsItem(this.this$0).body, SpamSmsDetailActivity.getSmsItem(this.this$0).number, SpamSmsDetailActivity.getSmsItem(this.this$0).date, this.val$number);
            String response = SpamReportApi.postForm(this.this$0.getApplicationContext(), "http://jbzs.12321.cn/12321SMSReportApi/report.api?tpl=baidu", encryptedParams);
            if (!TextUtils.isEmpty(response)) {
                ReportSpamSmsModel reportModel = SpamReportApi.parseSidResponse(response);
                // A null model or a result of -1 counts as failure.
                if (reportModel == null || reportModel.getResult() == -1) {
                    SpamSmsDetailActivity.getHandler(this.this$0).sendEmptyMessage(3);
                    return;
                }
                // The SMS id is stored as an int, and the report is marked with state 1 before it
                // is saved.
                reportModel.setMsgId(Integer.parseInt(SpamSmsDetailActivity.getSmsItem(this.this$0).id));
                reportModel.setState(1);
                // The report date and the complaint date share one timestamp in yyyy-MM-dd
                // HH:mm:ss form, taken once so both match.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
                reportModel.setDate(date);
                reportModel.setComplainDate(date);
                // The report is saved before the handler is told, so the model the handler
                // receives has already been inserted.
                SpamSmsReportDao.getInstance(this.this$0.getApplicationContext()).insertReport(reportModel);
                Message msg = Message.obtain();
                msg.obj = reportModel;
                msg.what = 2;
                SpamSmsDetailActivity.getHandler(this.this$0).sendMessage(msg);
                // For example, sid 7 and SMS id 42 give the key "7-42".
                String key = reportModel.getSid() + "-" + SpamSmsDetailActivity.getSmsItem(this.this$0).id;
                SpamSmsDetailActivity.setReportState(this.this$0.getApplicationContext(), key, 3);
                return;
            }
            // An empty or null reply also counts as failure.
            SpamSmsDetailActivity.getHandler(this.this$0).sendEmptyMessage(3);
        } catch (IOException e) {
            // An IOException from any step is reported as message 3, the same as a failed reply.
            SpamSmsDetailActivity.getHandler(this.this$0).sendEmptyMessage(3);
        }
    }
}
