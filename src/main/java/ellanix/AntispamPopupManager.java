/*
 * Shows the antispam popups as overlay windows through WindowManager and lets the user label a
 * phone number. Each show method rebuilds its layout params and inflates a layout into the shared
 * dialogView, but only when no popup is up. It then wires listeners and adds the view. Most show
 * methods also post handler messages: message 1 after 4 seconds re-adds the view when refresh is
 * enabled, and message 0 after 10 minutes dismisses it. The helper listener classes call back into
 * package-private members such as phoneNumber, removeDialogView and saveMarkedLabel.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.module.antispam.ui.MarkerDialogView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the touch listener of every popup except the details one, so a touch outside the
 * window dismisses it.
 */
public class AntispamPopupManager implements View.OnTouchListener {

    /**
     * Created lazily by getInstance. One manager serves every popup, so only one popup can be up
     * at a time through dialogView.
     */
    private static AntispamPopupManager instance;
    /**
     * Gives the text that showMarkedNumber shows under the number.
     */
    private LocationQuery phoneLocator;

    /**
     * Fetched again by both init*LayoutParams methods and nulled by clearViews. addDialogView and
     * removeDialogView skip their window work while it is null.
     */
    private WindowManager windowManager;
    Context appContext;
    /**
     * Rebuilt at the start of each show by its init method. PopupHandler reuses these params when
     * it re-adds the view on refresh.
     */
    WindowManager.LayoutParams bottomLayoutParams;
    WindowManager.LayoutParams centerLayoutParams;
    /**
     * The one popup view. While it is non-null, ensureDialogView refuses to inflate another, until
     * clearViews sets it back to null.
     */
    MarkerDialogView dialogView;
    /**
     * Reset to false each time showLabelConfirm runs.
     */
    boolean isRemarkChecked;
    /**
     * Position in the label list of the randomly chosen guide label, as set by showLabelPanel;
     * this is a list position, not a label index.
     */
    int guideIndex;
    /**
     * Read by PopupHandler on refresh: true picks centerLayoutParams and false picks
     * bottomLayoutParams. Each show method that posts a refresh sets it to match the params it
     * added the view with.
     */
    boolean useCenteredLayout = false;
    /**
     * Set by NeverAskClickListener. While it is true, bindLabelRow does not show the guide label's
     * count.
     */
    boolean userDeclined = false;

    /**
     * Strings appended to the list dialog after the built-in label names; replaced by
     * loadExtraLabels.
     */
    private List extraLabels = new ArrayList();
    /**
     * Views of the five label rows. showNumberMarker looks them up, showLabelPanel in mode 1 fills
     * them and clearViews nulls them.
     */
    TextView label4Text, label1Text, label2Text, label3Text, label5Text;
    private ImageView label4Icon, label1Icon, label2Icon, label3Icon, label5Icon;
    private TextView label4Extra, label1Extra, label2Extra, label3Extra, label5Extra;

    /**
     * Carries the refresh (1) and timeout (0) messages; PopupHandler acts on them.
     */
    Handler handler = new PopupHandler(this);
    /**
     * Registered in addDialogView and unregistered in removeDialogView, so it listens only between
     * those two calls.
     */
    private BroadcastReceiver incomingCallReceiver = new CallReceiver(this);
    private View.OnKeyListener keyListener = new DetailsKeyListener(this);

    /**
     * Looked up by showLabelListDialog before showLabelPanel mode 2 sets its adapter. That mode
     * needs it non-null.
     */
    private ListView listView;
    private LabelListAdapter labelAdapter;
    /**
     * At most one load runs at a time; startLabelLoad ignores calls while this is set.
     */
    private LoadNumberTask labelLoadTask;
    /**
     * Number of the current popup. It is set by the show methods that take a number, and read by
     * showLabelListDialog, showCustomLabelInput and the click listeners.
     */
    String phoneNumber;

    /**
     * Synchronized, so concurrent first calls still create a single instance. The context passed
     * on later calls is ignored.
     */
    public static synchronized AntispamPopupManager getInstance(Context context) {
        if (instance == null)
            instance = new AntispamPopupManager(context);
        return instance;
    }

    private AntispamPopupManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        phoneLocator = LabelManager.getInstance().getLocationQuery(appContext);
    }

    /**
     * Bottom panel with five label rows. If ensureDialogView refuses because a popup is already
     * up, this returns before touching any view, and the new number is not shown.
     */
    public void showNumberMarker(String phoneNumber, boolean showRemarkDirectly) {
        initBottomLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_number_marker))
            return;
        View rowLabel1 = dialogView.findViewById(R.id.antispam_popup_row_label1);
        View rowLabel2 = dialogView.findViewById(R.id.antispam_popup_row_label2);
        View rowLabel3 = dialogView.findViewById(R.id.antispam_popup_row_label3);
        View rowLabel4 = dialogView.findViewById(R.id.antispam_popup_row_label4);
        View rowLabel5 = dialogView.findViewById(R.id.antispam_popup_row_label5);
        View rowLabelToggle = dialogView.findViewById(R.id.antispam_popup_row_label_toggle);
        Button buttonShowMore = (Button) dialogView.findViewById(R.id.antispam_popup_button_show_more);
        ImageButton buttonClose = (ImageButton) dialogView.findViewById(R.id.antispam_popup_button_close);
        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text);

        label4Text = (TextView) dialogView.findViewById(R.id.antispam_popup_label4_text);
        label1Text = (TextView) dialogView.findViewById(R.id.antispam_popup_label1_text);
        label2Text = (TextView) dialogView.findViewById(R.id.antispam_popup_label2_text);
        label3Text = (TextView) dialogView.findViewById(R.id.antispam_popup_label3_text);
        label5Text = (TextView) dialogView.findViewById(R.id.antispam_popup_label5_text);

        label4Icon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label4_icon);
        label1Icon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label1_icon);
        label2Icon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label2_icon);
        label3Icon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label3_icon);
        label5Icon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label5_icon);

        ImageView label4Badge = (ImageView) dialogView.findViewById(R.id.antispam_popup_label4_badge);
        ImageView label1Badge = (ImageView) dialogView.findViewById(R.id.antispam_popup_label1_badge);
        ImageView label2Badge = (ImageView) dialogView.findViewById(R.id.antispam_popup_label2_badge);
        ImageView label3Badge = (ImageView) dialogView.findViewById(R.id.antispam_popup_label3_badge);
        ImageView label5Badge = (ImageView) dialogView.findViewById(R.id.antispam_popup_label5_badge);

        label4Extra = (TextView) dialogView.findViewById(R.id.antispam_popup_label4_extra);
        label1Extra = (TextView) dialogView.findViewById(R.id.antispam_popup_label1_extra);
        label2Extra = (TextView) dialogView.findViewById(R.id.antispam_popup_label2_extra);
        label3Extra = (TextView) dialogView.findViewById(R.id.antispam_popup_label3_extra);
        label5Extra = (TextView) dialogView.findViewById(R.id.antispam_popup_label5_extra);

        // Badges and extra texts start hidden. showLabelPanel reveals the extra text for the guide
        // label only, and the badges are handed to SlotClickListener.
        label4Badge.setVisibility(View.GONE);
        label1Badge.setVisibility(View.GONE);
        label2Badge.setVisibility(View.GONE);
        label3Badge.setVisibility(View.GONE);
        label5Badge.setVisibility(View.GONE);

        label4Extra.setVisibility(View.GONE);
        label1Extra.setVisibility(View.GONE);
        label2Extra.setVisibility(View.GONE);
        label3Extra.setVisibility(View.GONE);
        label5Extra.setVisibility(View.GONE);

        // One throb animation is shared by the click listener; AnimationEndListener receives its
        // end events.
        Animation throbAnimation = AnimationUtils.loadAnimation(appContext, R.anim.antispam_popup_throb);
        throbAnimation.setAnimationListener(new AnimationEndListener(this));

        // A single listener instance is attached to every row and button below, so it has to
        // branch on the clicked view. It also receives showRemarkDirectly.
        SlotClickListener clickListener = new SlotClickListener(this, rowLabel1, label1Badge, throbAnimation, rowLabel2, label2Badge, rowLabel3, label3Badge, rowLabel4, label4Badge, rowLabel5, label5Badge, rowLabelToggle, showRemarkDirectly, buttonShowMore, buttonClose);
        rowLabel1.setOnClickListener(clickListener);
        rowLabel2.setOnClickListener(clickListener);
        rowLabel3.setOnClickListener(clickListener);
        rowLabel4.setOnClickListener(clickListener);
        rowLabel5.setOnClickListener(clickListener);
        rowLabelToggle.setOnClickListener(clickListener);
        buttonShowMore.setOnClickListener(clickListener);
        buttonClose.setOnClickListener(clickListener);
        dialogView.setOnTouchListener(this);
        dialogView.setOnKeyListener(keyListener);

        this.phoneNumber = phoneNumber;
        titleText.setText(appContext.getResources().getString(R.string.antispam_popup_mark_title) + this.phoneNumber);

        // With cached labels, the rows are filled at once in mode 1 from the floating manager's
        // current label. Otherwise a LoadNumberTask runs in the background with the number and
        // showRemarkDirectly.
        if (DeviceUtil.useCachedLabel(appContext))
            showLabelPanel(QueryLocationFloatingManager.getCurrentLabel(), 1);
        else
            startLabelLoad(this.phoneNumber, showRemarkDirectly);

        addDialogView(dialogView, bottomLayoutParams);
        // The refresh is posted only when enabled. When message 1 arrives 4000 ms later, the view
        // is detached and re-added with bottom params because useCenteredLayout is false. Message
        // 0 after 600000 ms (10 minutes) dismisses the popup fully.
        if (DeviceUtil.isPopupRefreshEnabled(appContext)) {
            useCenteredLayout = false;
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
        handler.sendEmptyMessageDelayed(0, 600000L);
    }

    /**
     * Centred popup whose title is the number and whose text is phoneLocator's result for it. Both
     * buttons dismiss it fully.
     */
    public void showMarkedNumber(String phoneNumber) {
        initCenterLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_label_details))
            return;

        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.antispam_popup_button_close);
        Button dismissButton = (Button) dialogView.findViewById(R.id.antispam_popup_dismiss_button);
        TextView labelText = (TextView) dialogView.findViewById(R.id.antispam_popup_label_text);

        closeButton.setOnClickListener(new CloseClickListener2(this));
        dismissButton.setOnClickListener(new CloseClickListener2(this));
        dialogView.setOnTouchListener(this);
        dialogView.setOnKeyListener(keyListener);

        this.phoneNumber = phoneNumber;
        titleText.setText(phoneNumber);
        String location = phoneLocator.query(phoneNumber);
        labelText.setText(location);

        addDialogView(dialogView, centerLayoutParams);
        if (DeviceUtil.isPopupRefreshEnabled(appContext)) {
            useCenteredLayout = true;
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
        handler.sendEmptyMessageDelayed(0, 600000L);
    }

    /**
     * Centred popup offering to mark the number with the label's name. label must not be null,
     * since its name is read without a check. The checkbox and isRemarkChecked always start
     * unchecked.
     */
    public void showLabelConfirm(AchieveInfo.PhoneLabel label, String phoneNumber) {
        initCenterLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_label_confirm))
            return;
        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.antispam_popup_button_close);
        ImageView labelIcon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label_icon);
        TextView labelCountText = (TextView) dialogView.findViewById(R.id.antispam_popup_label_count_text);
        CheckBox markCheckbox = (CheckBox) dialogView.findViewById(R.id.antispam_popup_mark_checkbox);
        Button markAsButton = (Button) dialogView.findViewById(R.id.antispam_popup_mark_as_button);
        Button markAllButton = (Button) dialogView.findViewById(R.id.antispam_popup_mark_all_button);

        markCheckbox.setChecked(false);
        isRemarkChecked = false;

        this.phoneNumber = phoneNumber;
        titleText.setText(phoneNumber);

        String labelName = label.getLabel();
        // Both button texts are format strings with the label name filled in as the argument.
        String singleMarkText = String.format(appContext.getString(R.string.antispam_popup_mark_as), labelName);
        String multiMarkText = String.format(appContext.getString(R.string.antispam_popup_mark_all_as), labelName);
        markAsButton.setText(singleMarkText);
        markAllButton.setText(multiMarkText);

        // The count text is the count followed by the formatted text. For example, a count of 12
        // gives "12" followed by the marked-by-others text with the name filled in. highlightMatch
        // then receives the name to find in that text.
        String formattedCount = label.getCount() + String.format(appContext.getString(R.string.antispam_popup_marked_by_others), labelName);
        CharSequence styledLabel = TextDisplayHelper.highlightMatch(formattedCount, labelName);
        labelCountText.setText(styledLabel);

        // getLabelBitmap decodes a new bitmap; it gives null when the label name is empty.
        Bitmap labelBitmap = getLabelBitmap(label);
        labelIcon.setImageBitmap(labelBitmap);

        // One listener serves the mark-all, mark-as and close buttons.
        LabelButtonClickListener clickListener = new LabelButtonClickListener(this, markAllButton, label, markAsButton, closeButton);
        markCheckbox.setOnCheckedChangeListener(new CheckChangeListener(this, markCheckbox));
        markAllButton.setOnClickListener(clickListener);
        markAsButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        dialogView.setOnTouchListener(this);
        dialogView.setOnKeyListener(keyListener);

        addDialogView(dialogView, centerLayoutParams);
        if (DeviceUtil.isPopupRefreshEnabled(appContext)) {
            useCenteredLayout = true;
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
        handler.sendEmptyMessageDelayed(0, 600000L);
    }

    /**
     * Asks ScoreTaskManager for a task id and finishes that task unless the id is -1, which this
     * code treats as no task. The listeners call it after a label is saved.
     */
    void refreshCallState(Context context) {
        ScoreTaskManager taskManager = ScoreTaskManager.getInstance(context);
        int taskId = taskManager.getScore(context);
        if (taskId != -1)
            taskManager.finishTask(taskId);
    }

    /**
     * Centred guide popup for one label. The view held in markAsButton is tagged with the label
     * index, which MarkClickListener reads back through getLabelFromView. The other view, through
     * NeverAskClickListener, replaces this popup with the number marker.
     */
    public void showLabelGuide(AchieveInfo.PhoneLabel label, String phoneNumber) {
        initCenterLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_label_guide))
            return;

        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.antispam_popup_button_close);
        ImageView labelIcon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label_icon);
        TextView labelCountText = (TextView) dialogView.findViewById(R.id.antispam_popup_label_count_text);
        TextView markAsButton = (TextView) dialogView.findViewById(R.id.antispam_popup_mark_as_button_170);
        TextView markAllButton = (TextView) dialogView.findViewById(R.id.antispam_popup_mark_all_button_16f);

        this.phoneNumber = phoneNumber;
        titleText.setText(this.phoneNumber);

        String labelName = label.getLabel();
        // getString fills the label name into the resource; the count is put in front as plain
        // digits.
        String countText = label.getCount() + appContext.getString(R.string.antispam_popup_guide_count, labelName);
        CharSequence styledCount = TextDisplayHelper.highlightMatch(countText, labelName);
        labelCountText.setText(styledCount);

        String markAllText = appContext.getString(R.string.antispam_popup_mark_all_as, labelName);
        String markAsText = appContext.getString(R.string.antispam_popup_mark_as, labelName);
        markAsButton.setText(markAllText);
        markAllButton.setText(markAsText);

        Bitmap labelBitmap = getLabelBitmap(label);
        labelIcon.setImageBitmap(labelBitmap);

        // Autoboxed to Integer, which getLabelFromView casts back. Any other tag type there would
        // throw ClassCastException.
        markAsButton.setTag(label.getLabelIndex());
        closeButton.setOnClickListener(new CloseClickListener2(this));
        markAsButton.setOnClickListener(new MarkClickListener(this));
        markAllButton.setOnClickListener(new NeverAskClickListener(this));
        dialogView.setOnTouchListener(this);
        dialogView.setOnKeyListener(keyListener);
        addDialogView(dialogView, centerLayoutParams);
        if (DeviceUtil.isPopupRefreshEnabled(appContext)) {
            useCenteredLayout = true;
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
        handler.sendEmptyMessageDelayed(0, 600000L);
    }

    /**
     * Returns true only when it inflated a new view. It returns false when a popup is already up
     * and when inflation throws InflateException, and callers then return without showing
     * anything. The layout root must be a MarkerDialogView, or the uncaught cast throws
     * ClassCastException.
     */
    private boolean ensureDialogView(int layoutResId) {
        try {
            if (dialogView != null)
                return false;
            LayoutInflater inflater = LayoutInflater.from(appContext);
            dialogView = (MarkerDialogView) inflater.inflate(layoutResId, null);
            return true;
        } catch (InflateException e) {
            return false;
        }
    }

    /**
     * Registers for the incoming-call action through BroadcastHelper. A SecurityException is
     * swallowed, and the popup then stays up without the receiver.
     */
    private void registerIncomingCallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldato.optimizer.action.ANTISPAM_INCOMING_CALL");
        try {
            BroadcastHelper.registerInternalReceiver(appContext, incomingCallReceiver, filter);
        } catch (SecurityException e) {
            return;
        }
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered. Ignoring it
     * lets removeDialogView call this after a failed registration or a second removal.
     */
    private void unregisterIncomingCallReceiver() {
        try {
            if (incomingCallReceiver != null)
                appContext.unregisterReceiver(incomingCallReceiver);
        } catch (IllegalArgumentException e) {
            return;
        } catch (SecurityException e) {
            return;
        }
    }

    /**
     * A null or empty label returns silently with no toast. Otherwise the number is marked in the
     * label store and a toast confirms it.
     */
    void saveMarkedLabel(String phoneNumber, String label) {
        if (TextUtils.isEmpty(label))
            return;
        LabelManager.getInstance().getLabelStore(appContext).markNumber(phoneNumber, label, 1);
        AppContextHolder.showToast(R.string.antispam_popup_label_marked, Toast.LENGTH_SHORT);
    }

    private void loadExtraLabels() {
        // The store's custom labels come first, then one entry with the custom-label string, which
        // therefore ends up last in the list dialog.
        ArrayList labels = LabelManager.getInstance().getLabelStore(appContext).getCustomLabels();
        labels.add(appContext.getString(R.string.antispam_popup_custom_label));
        extraLabels = labels;
    }

    private void cancelLabelLoad() {
        if (labelLoadTask != null) {
            // cancel(true) may interrupt the running task. Nulling the field lets a later
            // startLabelLoad start a new one.
            labelLoadTask.cancel(true);
            labelLoadTask = null;
        }
    }

    /**
     * The task receives the number and the flag, boxed as a Boolean, as its two params.
     */
    private void startLabelLoad(String phoneNumber, boolean showGuide) {
        if (labelLoadTask == null) {
            labelLoadTask = new LoadNumberTask(this);
            labelLoadTask.execute(phoneNumber, Boolean.valueOf(showGuide));
        }
    }

    /**
     * Builds the label list from label. A usable label, with a non-empty name and a known name for
     * its index, gives its other labels plus any missing custom labels; otherwise only the custom
     * labels are used. Fewer than five labels dismisses the popup fully. Mode 1 binds the first
     * five to the rows, mode 2 fills the list from the sixth label on, and any other mode binds
     * nothing.
     */
    void showLabelPanel(AchieveInfo.PhoneLabel label, int mode) {
        AchieveInfo.PhoneLabel guideLabel;
        List allLabels;
        int count;
        if (label != null && !TextUtils.isEmpty(label.getLabel()) && !TextUtils.isEmpty(PhoneLabelStore.getLabelName(label.getLabelIndex()))) {
            allLabels = buildLabelList(label);
            guideLabel = null;
            // The random index covers only the other labels, which buildLabelList places first, so
            // the pick is one of them. For example, 3 other labels plus 4 custom ones give an
            // index of 0, 1 or 2.
            if (label.isNeedGuide()) {
                int randomIndex = new Random().nextInt(label.getOtherPhoneLabeles().size());
                guideLabel = (AchieveInfo.PhoneLabel) allLabels.get(randomIndex);
                guideIndex = randomIndex;
                ActionStatsReporter.reportSglc(appContext);
            }
        } else {
            allLabels = buildDefaultLabelList();
            guideLabel = null;
        }
        // Five labels are needed to fill the five rows. With 4, for example, the popup is removed
        // with type 0, which also clears its view references.
        if (allLabels == null || allLabels.isEmpty() || allLabels.size() < 5) {
            removeDialogView(dialogView, 0);
            return;
        }

        count = allLabels.size();
        ArrayList existingIndexes = new ArrayList();
        int i;

        // The first five labels go to rows 1 to 5 in order; any beyond that are left for mode 2.
        if (mode == 1) {
            i = 0;
            while (i < 5) {
                AchieveInfo.PhoneLabel phoneLabel = (AchieveInfo.PhoneLabel) allLabels.get(i);
                int labelIndex = phoneLabel.getLabelIndex();
                existingIndexes.add(Integer.valueOf(labelIndex));
                switch (i) {
                    case 0:
                        bindLabelRow(phoneLabel, label1Icon, label1Text, guideLabel, label1Extra);
                        break;
                    case 1:
                        bindLabelRow(phoneLabel, label2Icon, label2Text, guideLabel, label2Extra);
                        break;
                    case 2:
                        bindLabelRow(phoneLabel, label3Icon, label3Text, guideLabel, label3Extra);
                        break;
                    case 3:
                        bindLabelRow(phoneLabel, label4Icon, label4Text, guideLabel, label4Extra);
                        break;
                    case 4:
                        bindLabelRow(phoneLabel, label5Icon, label5Text, guideLabel, label5Extra);
                        break;
                }
                i++;
            }
        } else if (mode == 2) {
            ArrayList allLabelNames = new ArrayList();
            for (i = 5; i < count; i++) {
                AchieveInfo.PhoneLabel phoneLabel = (AchieveInfo.PhoneLabel) allLabels.get(i);
                String labelName = PhoneLabelStore.getLabelName(phoneLabel.getLabelIndex());
                if (labelName != null)
                    allLabelNames.add(labelName);
            }
            if (extraLabels != null && !extraLabels.isEmpty())
                allLabelNames.addAll(extraLabels);

            // The adapter doubles as the item click listener that showLabelListDialog attaches
            // after this call returns.
            labelAdapter = new LabelListAdapter(this, allLabelNames);
            listView.setAdapter(labelAdapter);
        }
    }

    /**
     * Returns the top label's other labels, then a new zero-count label for each stored custom
     * index not already among them. The top label itself is not included. For example, other
     * labels with indexes 3 and 5 and stored indexes 1, 3 and 7 give the order 3, 5, 1, 7.
     */
    private ArrayList buildLabelList(AchieveInfo.PhoneLabel topLabel) {
        ArrayList labels = new ArrayList();
        ArrayList otherLabels = topLabel.getOtherPhoneLabeles();

        if (otherLabels != null && !otherLabels.isEmpty()) {
            for (AchieveInfo.PhoneLabel label : (ArrayList<AchieveInfo.PhoneLabel>) otherLabels)
                label.setNumber(phoneNumber);
            labels.addAll(otherLabels);
        }

        ArrayList customIndexes = PhoneLabelStore.getLabelIndexes(appContext);
        if (customIndexes != null && !customIndexes.isEmpty()) {
            ArrayList existingIndexes = new ArrayList();
            for (AchieveInfo.PhoneLabel label : (ArrayList<AchieveInfo.PhoneLabel>) labels)
                existingIndexes.add(Integer.valueOf(label.getLabelIndex()));

            for (Integer customIndex : (ArrayList<Integer>) customIndexes) {
                if (!existingIndexes.contains(customIndex)) {
                    String labelName = PhoneLabelStore.getLabelName(customIndex.intValue());
                    AchieveInfo.PhoneLabel customLabel = new AchieveInfo.PhoneLabel(phoneNumber, labelName, 0, customIndex.intValue(), null);
                    labels.add(customLabel);
                }
            }
        }
        return labels;
    }

    /**
     * One zero-count label per stored custom index, in stored order, each stamped with
     * phoneNumber. The list is empty when no indexes are stored, and showLabelPanel then dismisses
     * the popup.
     */
    private ArrayList buildDefaultLabelList() {
        ArrayList labels = new ArrayList();
        ArrayList customIndexes = PhoneLabelStore.getLabelIndexes(appContext);
        if (customIndexes != null && !customIndexes.isEmpty()) {
            for (Integer customIndex : (ArrayList<Integer>) customIndexes) {
                String labelName = PhoneLabelStore.getLabelName(customIndex.intValue());
                AchieveInfo.PhoneLabel label = new AchieveInfo.PhoneLabel(phoneNumber, labelName, 0, customIndex.intValue(), null);
                labels.add(label);
            }
        }
        return labels;
    }

    /**
     * The local guideIndex is a label index and shadows the field of the same name, which holds a
     * list position. The count text appears only on the row whose index equals the guide label's,
     * and only if the user has not declined.
     */
    private void bindLabelRow(AchieveInfo.PhoneLabel label, ImageView icon, TextView textView, AchieveInfo.PhoneLabel guideLabel, TextView extraView) {
        int labelIndex = label.getLabelIndex();
        int guideIndex = guideLabel != null ? guideLabel.getLabelIndex() : 0;

        if (guideIndex == labelIndex && !userDeclined && extraView != null) {
            extraView.setVisibility(View.VISIBLE);
            extraView.setText(appContext.getResources().getString(R.string.antispam_popup_label_count, guideLabel.getCount()));
        }

        if (icon != null) {
            // Indexes 1 to 11 get their own icons, with 9 and 10 sharing one. Any other index
            // leaves the layout's icon unchanged.
            switch (labelIndex) {
                case 1:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_64);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_6c);
                    break;
                case 3:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_61);
                    break;
                case 4:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_63);
                    break;
                case 5:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_75);
                    break;
                case 6:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_60);
                    break;
                case 7:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_7c);
                    break;
                case 8:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_62);
                    break;
                case 9:
                case 10:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_79);
                    break;
                case 11:
                    icon.setImageResource(R.drawable.antispam_popup_label_art_4b2);
                    break;
            }
        }

        if (textView != null) {
            String labelName = PhoneLabelStore.getLabelName(labelIndex);
            // The Integer tag is what getLabelFromView reads back when the row is used.
            textView.setTag(Integer.valueOf(labelIndex));
            if (!TextUtils.isEmpty(labelName))
                textView.setText(labelName);
        }
    }

    /**
     * Bottom popup listing the labels beyond the first five. The order matters: extraLabels is
     * loaded first, listView is looked up before showLabelPanel mode 2 sets its adapter, and that
     * adapter is attached as the item click listener only afterwards.
     */
    void showLabelListDialog(Boolean showGuide) {
        loadExtraLabels();
        initBottomLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_label_list))
            return;

        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text_11a);
        listView = (ListView) dialogView.findViewById(R.id.antispam_popup_list_view);
        titleText.setText(phoneNumber);
        dialogView.setOnTouchListener(this);
        dialogView.setOnKeyListener(keyListener);

        AchieveInfo.PhoneLabel currentLabel = QueryLocationFloatingManager.getCurrentLabel();
        showLabelPanel(currentLabel, 2);

        listView.setOnItemClickListener(labelAdapter);
        addDialogView(dialogView, bottomLayoutParams);
        if (DeviceUtil.isPopupRefreshEnabled(appContext)) {
            useCenteredLayout = false;
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
        handler.sendEmptyMessageDelayed(0, 600000L);
    }

    /**
     * Centred popup with a text field, with CustomLabelInputListener on both buttons. The title
     * uses the phoneNumber left by an earlier popup.
     */
    final void showCustomLabelInput() {
        initCenterLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_custom_label))
            return;

        EditText labelInput = (EditText) dialogView.findViewById(R.id.antispam_popup_label_input);
        Button confirmButton = (Button) dialogView.findViewById(R.id.antispam_popup_confirm_button);
        Button cancelButton = (Button) dialogView.findViewById(R.id.antispam_popup_cancel_button);
        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text_11a);

        titleText.setText(phoneNumber);
        CustomLabelInputListener inputListener = new CustomLabelInputListener(this, confirmButton, cancelButton, labelInput);
        dialogView.setOnTouchListener(this);
        dialogView.setOnKeyListener(keyListener);
        confirmButton.setOnClickListener(inputListener);
        cancelButton.setOnClickListener(inputListener);
        addDialogView(dialogView, centerLayoutParams);
        if (DeviceUtil.isPopupRefreshEnabled(appContext)) {
            useCenteredLayout = true;
            handler.sendEmptyMessageDelayed(1, 4000L);
        }
        handler.sendEmptyMessageDelayed(0, 600000L);
    }

    /**
     * Returns null for a null view. Otherwise the tag must be an Integer label index, as set by
     * bindLabelRow or showLabelGuide. A missing tag throws NullPointerException on unboxing.
     */
    String getLabelFromView(View view) {
        if (view == null)
            return null;
        int labelIndex = (Integer) view.getTag();
        return PhoneLabelStore.getLabelName(labelIndex);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE, so a touch outside the popup dismisses it fully.
        // Returning false leaves the event unconsumed.
        if (event.getAction() == 4)
            removeDialogView(view, 0);
        return false;
    }

    /**
     * Returns at once for a null label. It sets no touch listener and posts no refresh or timeout
     * message, so only its buttons or key listener close it. Ignore marks the label index as
     * ignored; keep and close only dismiss.
     */
    public void showLabelDetails(AchieveInfo.PhoneLabel label, String phoneNumber) {
        if (label == null)
            return;

        initCenterLayoutParams();
        if (!ensureDialogView(R.layout.antispam_popup_marked_number))
            return;

        TextView titleText = (TextView) dialogView.findViewById(R.id.antispam_popup_title_text);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.antispam_popup_button_close);
        ImageView labelIcon = (ImageView) dialogView.findViewById(R.id.antispam_popup_label_icon);
        TextView labelCountText = (TextView) dialogView.findViewById(R.id.antispam_popup_label_count_text);
        TextView ignoreButton = (TextView) dialogView.findViewById(R.id.antispam_popup_ignore_button);
        TextView keepButton = (TextView) dialogView.findViewById(R.id.antispam_popup_keep_button);

        titleText.setText(phoneNumber);
        int labelIndex = label.getLabelIndex();
        String labelName = label.getLabel();
        // The label name followed by the by-others text is the part that highlightMatch is asked
        // to find inside displayText.
        String highlightSuffix = labelName + appContext.getString(R.string.antispam_popup_by_others);
        String displayText;
        displayText = appContext.getString(R.string.antispam_popup_keep_label, label.getLabel());
        CharSequence styledText = TextDisplayHelper.highlightMatch(displayText, highlightSuffix);
        labelCountText.setText(styledText);

        Bitmap labelBitmap = getLabelBitmap(label);
        labelIcon.setImageBitmap(labelBitmap);

        ignoreButton.setOnClickListener(new IgnoreLabelClickListener(this, labelIndex));
        keepButton.setOnClickListener(new CloseClickListener2(this));
        closeButton.setOnClickListener(new CloseClickListener2(this));
        dialogView.setOnKeyListener(new DetailsKeyListener(this));
        addDialogView(dialogView, centerLayoutParams);
    }

    /**
     * Decodes a new bitmap on every call. It returns null when label is null or its name is empty.
     * Indexes -2 and 1 to 10 map to their own drawables, with 9 and 10 sharing one; every other
     * index, such as 0 or 11, gets the default art.
     */
    public Bitmap getLabelBitmap(AchieveInfo.PhoneLabel label) {
        Bitmap bitmap = null;
        if (label != null && !TextUtils.isEmpty(label.getLabel())) {
            int costumeDrawable = 0;
            switch (label.getLabelIndex()) {
                case -2:
                    costumeDrawable = R.drawable.antispam_popup_label_art_6f;
                    break;
                case 1:
                    costumeDrawable = R.drawable.antispam_popup_label_art_81;
                    break;
                case 2:
                    costumeDrawable = R.drawable.antispam_popup_label_art_6d;
                    break;
                case 3:
                    costumeDrawable = R.drawable.antispam_popup_label_art_71;
                    break;
                case 4:
                    costumeDrawable = R.drawable.antispam_popup_label_art_7f;
                    break;
                case 5:
                    costumeDrawable = R.drawable.antispam_popup_label_art_76;
                    break;
                case 6:
                    costumeDrawable = R.drawable.antispam_popup_label_art_6a;
                    break;
                case 7:
                    costumeDrawable = R.drawable.antispam_popup_label_art_7d;
                    break;
                case 8:
                    costumeDrawable = R.drawable.antispam_popup_label_art_73;
                    break;
                case 9:
                case 10:
                    costumeDrawable = R.drawable.antispam_popup_label_art_7a;
                    break;
                default:
                    costumeDrawable = R.drawable.antispam_popup_label_art_4b3;
                    break;
            }
            Resources resources = appContext.getResources();
            bitmap = BitmapFactory.decodeResource(resources, costumeDrawable);
        }
        return bitmap;
    }

    private void initBottomLayoutParams() {
        // Also restores windowManager, which clearViews may have nulled; addDialogView does
        // nothing without it.
        windowManager = (WindowManager) appContext.getSystemService("window");
        // The view is full width and wraps its height. It is anchored to the bottom and dims the
        // content behind it by 0.7.
        bottomLayoutParams = new WindowManager.LayoutParams(-1, -2, 2010, 329762, -2);
        bottomLayoutParams.gravity = Gravity.BOTTOM;
        bottomLayoutParams.dimAmount = 0.7F;
    }

    /**
     * Width is the screen width minus the side-margin dimension in pixels, truncated to int. For
     * example, 1080 px with a 48.5 px margin gives 1031. Only this method sets centerLayoutParams,
     * and clearViews leaves it as it is.
     */
    private void initCenterLayoutParams() {
        windowManager = (WindowManager) appContext.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        float margin = appContext.getResources().getDimension(R.dimen.antispam_popup_side_margin);
        float layoutWidth = screenWidth - margin;
        centerLayoutParams = new WindowManager.LayoutParams((int) layoutWidth, -2, 2010, 329762, -2);
        centerLayoutParams.gravity = Gravity.CENTER;
        centerLayoutParams.dimAmount = 0.7F;
    }

    /**
     * Adds the view only when windowManager and the view are both non-null, and swallows an
     * IllegalArgumentException from addView. The receiver is registered whether or not the add
     * happened, which pairs it with the unregister in removeDialogView.
     */
    void addDialogView(View dialogView, WindowManager.LayoutParams layoutParams) {
        try {
            if (windowManager != null && dialogView != null)
                windowManager.addView(dialogView, layoutParams);
        } catch (IllegalArgumentException e) {
        }
        registerIncomingCallReceiver();
    }

    /**
     * Every call cancels the label load and unregisters the receiver. Type 1, used by refresh,
     * drops a pending refresh and detaches the view but keeps all references for the re-add. Type
     * 0 drops the pending timeout and then clears all references, even when removeView throws,
     * provided windowManager and the view are non-null.
     */
    void removeDialogView(View dialogView, int dismissType) {
        cancelLabelLoad();
        unregisterIncomingCallReceiver();

        if (dismissType == 1 && handler.hasMessages(1))
            handler.removeMessages(1);
        if (dismissType == 0 && handler.hasMessages(0))
            handler.removeMessages(0);

        if (windowManager != null && dialogView != null) {
            try {
                windowManager.removeView(dialogView);
            } catch (Exception e) {
            } finally {
                if (dismissType == 0)
                    clearViews();
            }
        }
    }

    final void showSavedToast() {
        AppContextHolder.showToast(R.string.antispam_popup_saved, Toast.LENGTH_SHORT);
    }

    /**
     * Nulling dialogView is what lets ensureDialogView inflate the next popup. centerLayoutParams,
     * listView, labelAdapter and phoneNumber keep their values.
     */
    private void clearViews() {
        dialogView = null;
        bottomLayoutParams = null;
        windowManager = null;
        label4Text = null;
        label1Text = null;
        label2Text = null;
        label3Text = null;
        label5Text = null;
        label4Icon = null;
        label1Icon = null;
        label2Icon = null;
        label3Icon = null;
        label5Icon = null;
        label4Extra = null;
        label1Extra = null;
        label2Extra = null;
        label3Extra = null;
        label5Extra = null;
    }

}
