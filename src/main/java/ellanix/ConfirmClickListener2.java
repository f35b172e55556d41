/*
 * Dialog button listener that, on click, sends one SMS carrying the stored message to the stored
 * address. showConfirmUnsubscribeDialog builds it with the operator number as address and the
 * operator code as message.
 */
package ellanix;

import android.content.Context;
import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
    final Context context;
    final String address;
    final String message;

    ConfirmClickListener2(Context context, String address, String message) {
        this.context = context;
        this.address = address;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        SmsUtil.sendSms(this.context, this.address, this.message);
    }
}
