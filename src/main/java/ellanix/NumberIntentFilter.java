/*
 * IntentFilter that also carries the phone number it targets; NumberFilterRegistry reads these
 * numbers to match incoming numbers to registered actions.
 */
package ellanix;

import android.content.IntentFilter;

public class NumberIntentFilter extends IntentFilter {
    private String phoneNumber;

    public NumberIntentFilter(String action) {
        super(action);
    }

    public NumberIntentFilter() {
        super();
    }

    /**
     * 设置电话号码
     * 
     * @param phoneNumber
     *            带拦截的电话号码
     */
    public void setPhoneNumber(String phoneNumber) {
       this.phoneNumber = phoneNumber;
    }

    /**
     * 获取电话号码
     *
     * @return 电话号码
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 获取第一个action，方便log
     *
     * @return 第一个action
     */
    public String getFirstAction() {
        // A filter with no actions gives null here, because getAction(0) on an empty filter would
        // throw.
        return countActions() > 0 ? getAction(0) : null;
    }

    @Override
    public String toString() {
        return String.format("号码:%s，action：%s", phoneNumber, getFirstAction());
    }
}
