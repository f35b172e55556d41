package ellanix;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.widget.TextView;

/**
 * A small dialog with a spinning progress indicator and a message, shown while work runs. Without
 * a message it says "Loading…". It can be cancelled with Back unless setCancelable(false) is
 * called.
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    /**
     * @param resId the message's string resource, or a style resource to theme the dialog with
     *            (it then keeps the default message)
     */
    public LoadingDialog(Context context, int resId) {
        super(context, isStyle(context, resId) ? resId : 0);
        init();
        if (!isStyle(context, resId)) {
            setMessage(resId);
        }
    }

    public LoadingDialog(Context context, CharSequence message) {
        super(context);
        init();
        setMessage(message);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        init();
        setCancelable(cancelable);
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.loading_dialog_message);
    }

    private static boolean isStyle(Context context, int resId) {
        try {
            return "style".equals(context.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessageId(int messageId) {
        setMessage(messageId);
    }

    public void setLoadingText(CharSequence message) {
        setMessage(message);
    }

    public void updateMessage(CharSequence message) {
        setMessage(message);
    }
}
