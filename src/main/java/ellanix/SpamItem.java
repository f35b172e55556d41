/*
 * Row model for the spam SMS report list: wraps one SmsRecord with a display name, a type code and
 * a check flag that starts unchecked. Its status is read straight from the wrapped record, so
 * setInfo must run before getStatus.
 */
package ellanix;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

//骚扰短信条目类
public class SpamItem {

    /**
     * Package-visible, so SpamDeleteTask reads it directly as well as through getInfo.
     */
    SmsRecord info;
    // 名称
    private String name;
    // 类型
    private int type;
    private boolean checked;

    final SpamSmsReportActivity activity;

    SpamItem(SpamSmsReportActivity activity) {
        this.activity = activity;

        checked = false;
    }

    public SmsRecord getInfo() {
        return info;
    }

    public void setInfo(SmsRecord info) {
        this.info = info;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return info.status;
    }
}
