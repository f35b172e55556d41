/*
 * Holds one scanned SMS for the report screen: the message record and body, the resolved type and
 * label, and whether the user has ticked it. CheatSmsScanTask fills these fields,
 * CheatSmsListAdapter displays them, and CheatSmsMarkTask collects the records of checked items.
 */
package ellanix;

import com.daldato.optimizer.module.billguard.CheatSmsReportActivity;

public class CheatSmsItem {
    private String body;

    private LabelInfo info;

    private SmsRecord sms;

    private int type;

    private boolean checked;

    final CheatSmsReportActivity activity;

    CheatSmsItem(CheatSmsReportActivity a) {
        super();
        activity = a;
        checked = false;
    }

    public SmsRecord getSms() {
        return sms;
    }

    public void setSms(SmsRecord s) {
        sms = s;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean c) {
        checked = c;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String b) {
        body = b;
    }

    public int getType() {
        return type;
    }

    public void setType(int t) {
        type = t;
    }

    public LabelInfo getInfo() {
        return info;
    }

    public void setInfo(LabelInfo i) {
        info = i;
    }
}
