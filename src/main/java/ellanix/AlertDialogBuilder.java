package ellanix;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app's alert dialog: a title bar, a message, an optional list, check box or custom content,
 * and up to three buttons (negative, neutral, positive from left to right). Every part is hidden
 * until it is set.
 * <p>
 * A positive or negative button runs its listener and then closes the dialog (with no listener it
 * just closes it). A neutral button only runs its listener, which closes the dialog itself when it
 * is done. setContentView puts the view into the content area, below the title and above the
 * buttons.
 */
public class AlertDialogBuilder extends Dialog {
    private final View titleBar;
    private final TextView titleView;
    private final View openView;
    private final View divider;
    private final ViewGroup contentArea;
    private final TextView messageView;
    private final ListView listView;
    private final FrameLayout customArea;
    private final CheckBox checkBox;
    private final View buttonBar;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button neutralButton;
    private boolean titleHidden;

    public AlertDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.dialog_alert);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar = findViewById(R.id.alert_bar);
        titleView = (TextView) findViewById(R.id.dialog_title);
        openView = findViewById(R.id.dialog_open);
        divider = findViewById(R.id.dialog_divider);
        contentArea = (ViewGroup) findViewById(R.id.dialog_content);
        messageView = (TextView) findViewById(R.id.dialog_message);
        listView = (ListView) findViewById(R.id.dialog_list);
        customArea = (FrameLayout) findViewById(R.id.dialog_custom);
        checkBox = (CheckBox) findViewById(R.id.dialog_check);
        buttonBar = findViewById(R.id.dialog_buttons);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
        neutralButton = (Button) findViewById(R.id.dialog_neutral);
        titleBar.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    // ---------------- title ----------------

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        if (!titleHidden) {
            titleBar.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(CharSequence title) { setTitle(title); }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    /**
     * Removes the title bar (and the line below it), also when a title is set later.
     */
    public void hideTitle() {
        titleHidden = true;
        titleBar.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void hideTitleBar() {
        hideTitle();
    }

    public void requestNoTitle() {
        hideTitle();
    }

    public View getTitleLayout() {
        return titleBar;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * The line between the title bar and the content.
     */
    public View getDivider() {
        return divider;
    }

    /**
     * The dialog's container: the view that holds the title bar, the content and the buttons.
     */
    public View getContainer() {
        return (View) titleBar.getParent();
    }

    /**
     * Shows an "open" icon at the right of the title bar that runs the listener when tapped.
     */
    public void setOnOpenListener(View.OnClickListener listener) {
        openView.setOnClickListener(listener);
        openView.setVisibility(View.VISIBLE);
    }

    // ---------------- message ----------------

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    /**
     * The message with the given line spacing (extra pixels and multiplier, as
     * TextView.setLineSpacing).
     */
    public void setMessage(CharSequence message, float spacingAdd, float spacingMult) {
        setMessage(message);
        messageView.setLineSpacing(spacingAdd, spacingMult);
    }

    public void setMessageRes(int messageId) {
        setMessage(messageId);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setMessageText(int messageId) {
        setMessage(messageId);
    }

    public TextView getMessageView() {
        return messageView;
    }

    // ---------------- content ----------------

    /**
     * Puts the view into the content area, replacing earlier custom content.
     */
    @Override
    public void setContentView(View view) {
        customArea.removeAllViews();
        customArea.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        customArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentLayout(layoutResId);
    }

    public void setView(View view) {
        setContentView(view);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    /**
     * Inflates the layout into the content area and returns its root view.
     */
    public View setContentLayout(int layoutResId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, customArea, false);
        setContentView(view);
        return view;
    }

    public View setCustomContent(int layoutResId) {
        return setContentLayout(layoutResId);
    }

    public View inflate(int layoutResId) {
        return setContentLayout(layoutResId);
    }

    public View inflateCustomView(int layoutResId) {
        return setContentLayout(layoutResId);
    }

    /**
     * Padding of the content area, in pixels.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentArea.setPadding(left, top, right, bottom);
    }

    public void setCustomViewPadding(int left, int top, int right, int bottom) {
        setContentPadding(left, top, right, bottom);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        setContentPadding(left, top, right, bottom);
    }

    /**
     * Shows the adapter's rows as a list in the content area.
     */
    public ListView setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        return listView;
    }

    /**
     * Shows the adapter's rows as a single-choice list with the row at checkedItem checked. The
     * caller sets the item click listener on the returned list.
     */
    public ListView setSingleChoiceAdapter(ListAdapter adapter, int checkedItem) {
        setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (checkedItem >= 0 && checkedItem < adapter.getCount()) {
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }
        return listView;
    }

    /**
     * Shows a check box with the text below the message and returns it.
     */
    public CheckBox addCheckBox(boolean checked, int textId) {
        checkBox.setText(textId);
        checkBox.setChecked(checked);
        checkBox.setVisibility(View.VISIBLE);
        return checkBox;
    }

    // ---------------- buttons ----------------

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setupButton(positiveButton, textId, listener, true);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setupButton(negativeButton, textId, listener, true);
    }

    public void setNeutralButton(int textId, View.OnClickListener listener) {
        setupButton(neutralButton, textId, listener, false);
    }

    public void setPrimaryButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void setOkButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    /**
     * A dialog with one button: the positive one (see getButton).
     */
    public void setButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void setSecondaryButton(int textId, View.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void setCancelButton(int textId, View.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getButton() {
        return positiveButton;
    }

    private void setupButton(Button button, int textId, final View.OnClickListener listener,
            final boolean closes) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (closes || listener == null) {
                    dismiss();
                }
            }
        });
    }

    // ---------------- window ----------------

    /**
     * Where the dialog sits on the screen: 1 at the top, 2 at the bottom, otherwise centred.
     */
    public void setPosition(int position) {
        if (position == 1) {
            getWindow().setGravity(Gravity.TOP);
        } else if (position == 2) {
            getWindow().setGravity(Gravity.BOTTOM);
        } else {
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * The window's gravity (android.view.Gravity); 0 leaves the default, centred placement.
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * Mode 2 shows the dialog as a system alert window, above other apps, so it can be shown from
     * a service or another app's screen; any other mode keeps an ordinary dialog of its screen.
     */
    public void setMode(int mode) {
        if (mode == 2) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
    }

    /**
     * Shows the dialog and counts down from seconds, one a second, on the positive button's text;
     * at zero it runs onDone, and also closes the dialog when dismissAtEnd is set.
     */
    public void startCountdown(final int seconds, final boolean dismissAtEnd, final Runnable onDone) {
        final CharSequence label = positiveButton.getText();
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        show();
        handler.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                if (left > 0) {
                    positiveButton.setText(label + " (" + left + ")");
                    left--;
                    handler.postDelayed(this, 1000);
                    return;
                }
                positiveButton.setText(label);
                if (onDone != null) {
                    onDone.run();
                }
                if (dismissAtEnd) {
                    dismiss();
                }
            }
        });
    }
}
