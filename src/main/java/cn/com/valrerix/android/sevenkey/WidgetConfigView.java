/*
 * Builds a vertical settings screen for a seven-key widget: a preview strip of seven key icons
 * over a chosen background, one spinner per key, a background spinner and a bottom save button.
 * Construction inflates the layout and caches views and label strings, and bind must then supply
 * the WidgetConfig and callback, since refresh, onClick, the pickers and applySettings all read
 * settings or listener. Picking a background or a key opens a single-choice dialog handled by a
 * separate listener object. Saving stores the config, may stop to show an admin dialog, and
 * otherwise reports the background choice, refreshes the widget and calls the callback. The static
 * methods at the end expose private fields and actions to code outside the class.
 */
package cn.com.valrerix.android.sevenkey;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.daldato.common.ui.view.DxPreferenceSpinner;
import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;
import com.daldato.optimizer.ui.DXPageBottomButton;

import ellanix.AdminConfirmListener;
import ellanix.AlertDialogBuilder;
import ellanix.BackgroundItemClickListener;
import ellanix.KeyItemClickListener;
import ellanix.KeySpinnerClickListener;
import ellanix.Logger4;
import ellanix.StatsReporter;
import ellanix.ConfigCallback;
import ellanix.WidgetConfig;
import ellanix.WidgetStore;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetConfigView extends LinearLayout implements View.OnClickListener {
	
    /**
     * Static, yet rewritten by every init from the current context; indexed by settings.bkgType,
     * in the order white, glass, transparent.
     */
    private static String[] backgroundNames;
    /**
     * Display names for the seven key spinners, indexed by key position and also rewritten on each
     * init.
     */
    private static         String[] keyLabels;
    /**
     * Spinner view ids in key order; loadModes pairs position i here with settings.switchIds[i]
     * and keyLabels[i].
     */
    private static final int[] spinnerIds = new int[] {
    		R.id.spinner_1, R.id.spinner_2, R.id.spinner_3, R.id.spinner_4, 
    		R.id.spinner_5, R.id.spinner_6, R.id.spinner_7};

    private Context context;
    private View widgetView;
    DXPageBottomButton bottomButton;
    private DxPreferenceSpinner backgroundSpinner;
    /**
     * Seven preview icons inside widgetView, where keyImages[i] shows the state in
     * settings.switchIds[i].
     */
    private ImageView[] keyImages;

    private WidgetConfig settings;
    /**
     * Parallel lists filled by loadModes: entry k holds the label and icon for the k-th value of
     * WidgetConfig.getStateValues(), and SevenKeyWidget.indexOfState results are used as indexes
     * into them.
     */
    private ArrayList modeNames;
    private ArrayList modeImageIds;

    /**
     * Set by bind; applySettings calls skip(true) on it, so bind must come before any click on the
     * save button.
     */
    private ConfigCallback listener;

    public WidgetConfigView(Context context) {
        super(context);
        init(context);
    }

    public WidgetConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Like the other two constructors, calls init after super so the layout is inflated whichever
     * constructor is used.
     */
    @SuppressLint("NewApi") public WidgetConfigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates widget_config_view with attachToRoot true, so the findViewById calls below search
     * the inflated children. Only the background spinner gets its click listener here; key
     * spinners and the bottom button are wired in refresh, after bind supplies settings.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_config_view, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.dx_question_background);

        this.context = context;

        widgetView = findViewById(R.id.layout_top_widget);
        bottomButton = (DXPageBottomButton) findViewById(R.id.btn_page_bottom);
        keyImages = new ImageView[7];
        keyImages[0] = (ImageView) widgetView.findViewById(R.id.widget_key_1);
        keyImages[1] = (ImageView) widgetView.findViewById(R.id.widget_key_2);
        keyImages[2] = (ImageView) widgetView.findViewById(R.id.widget_key_3);
        keyImages[3] = (ImageView) widgetView.findViewById(R.id.widget_key_4);
        keyImages[4] = (ImageView) widgetView.findViewById(R.id.widget_key_5);
        keyImages[5] = (ImageView) widgetView.findViewById(R.id.widget_key_6);
        keyImages[6] = (ImageView) widgetView.findViewById(R.id.widget_key_7);

        backgroundSpinner = (DxPreferenceSpinner) findViewById(R.id.spinner_bk);
        backgroundSpinner.setOnClickListener(this);

        backgroundNames = new String[] { 
        		context.getString(R.string.widget_background_white), 
        		context.getString(R.string.widget_background_glass), 
        		context.getString(R.string.widget_background_transparent) };

        keyLabels = new String[] {
                context.getString(R.string.widget_key_1_name),
                context.getString(R.string.widget_key_2_name),
                context.getString(R.string.widget_key_3_name),
                context.getString(R.string.widget_key_4_name),
                context.getString(R.string.widget_key_5_name),
                context.getString(R.string.widget_key_6_name),
                context.getString(R.string.widget_key_7_name) };
    }

    /**
     * Stores the config and callback, then fills every view from them. Calling it again replaces
     * both and rebuilds the mode lists and spinner listeners.
     */
    public void bind(WidgetConfig settings, ConfigCallback listener) {
        this.settings = settings;
        this.listener = listener;
        refresh();
    }

    private void refresh() {
        // Runs first because it rebuilds modeNames and modeImageIds and sets each key spinner's
        // summary from settings.
        loadModes();
        
        bottomButton.setOnClickListener(this);
        bottomButton.setText(R.string.widget_saved);

        refreshBackground();
        refreshKeyImages();
    }

    /**
     * The background drawable depends on both bkgType and themeType; bkgType also indexes
     * backgroundNames, so a value outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private void refreshBackground() {
        int res = SevenKeyWidget.getImageRes(settings.bkgType, settings.themeType);
        widgetView.setBackgroundResource(res);
        backgroundSpinner.setSummary(backgroundNames[settings.bkgType]);
    }

    private void refreshKeyImages() {
        // The bound is fixed at 7, matching keyImages, so switchIds must have at least seven
        // entries.
        for (int i = 0; i < 7; i++) {
            int state = settings.switchIds[i];
            keyImages[i].setImageResource(SevenKeyWidget.getIconRes(state, settings.themeType));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_page_bottom) {
            WidgetConfig s = settings;
            // The config is written before the admin check, so it is stored even when the admin
            // dialog below takes over; applySettings writes it again.
            WidgetStore.save(context, s);
            boolean save = true;
            // When admin activation is needed, applySettings is not called here; the dialog's
            // positive button is handled by AdminConfirmListener instead.
            if (s.needsAdminActivation()) {
                showAdminDialog();
                save = false;
            } else {
                // Remove device admin if it is activated.
                if (!WidgetStore.needsDeviceAdmin(context)) {
                    ComponentName mDeviceAdmin = new ComponentName(context, AntiUninstallAdmin.class);
                    DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE);
                    // Removal is attempted only when isAdminActive reports this component as an
                    // active admin.
                    if (mDPM.isAdminActive(mDeviceAdmin)) {
                        mDPM.removeActiveAdmin(mDeviceAdmin);
                        Logger4.info("WidgetConfigView", "active admin removed");
                    }
                }
            }
            if (save) {
                applySettings();
            }
        } else if (id == R.id.spinner_bk) {
            showBackgroundPicker();
        }
    }

    /**
     * Shows backgroundNames as single-choice rows, each a map whose "name" key is bound to
     * R.id.list_name, with settings.bkgType preselected. BackgroundItemClickListener receives this
     * view and the builder to handle the choice.
     */
    private void showBackgroundPicker() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setTitle(R.string.widget_background);

        ArrayList dataList = new ArrayList();
        for (String name : backgroundNames) {
            HashMap item = new HashMap();
            item.put("name", name);
            dataList.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, dataList,
                R.layout.dx_single_choice_item,
                new String[] { "name" },
                new int[] { R.id.list_name });
        dialogBuilder.setSingleChoiceAdapter(adapter, settings.bkgType)
                .setOnItemClickListener(new BackgroundItemClickListener(this, dialogBuilder));
        dialogBuilder.show();
    }

    private void showAdminDialog() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setTitle(R.string.admin_warning_title);
        dialogBuilder.setMessage(R.string.admin_warning_message);
        dialogBuilder.setPositiveButton(R.string.widget_saved, new AdminConfirmListener(this));
        // Not cancelable, so the dialog can only be closed through its positive button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    /**
     * Reports one statistic for bkgType 0, 1 or 2; any other value reports nothing but still
     * saves. For example bkgType 1 reports "bkg_translucent" under "switch_widget".
     */
    private void applySettings() {
    	// Statistics for style setting.
        if (settings.bkgType == 0) {
        	StatsReporter.getInstance(context).report("switch_widget", "bkg_white", 1);
        } else if (settings.bkgType == 1) {
        	StatsReporter.getInstance(context).report("switch_widget", "bkg_translucent", 1);
        } else if (settings.bkgType == 2) {
        	StatsReporter.getInstance(context).report("switch_widget", "bkg_transparent", 1);
        }

        WidgetStore.save(context, settings);
        SevenKeyWidget.refreshSwitch(context, -1);
        
        listener.skip(true);
    }

    /**
     * Picker icons use theme 1 whatever settings.themeType is, while the preview icons in
     * refreshKeyImages follow themeType. Each key spinner gets a new KeySpinnerClickListener
     * carrying its position and spinner, replacing any earlier one on a rebind.
     */
    private void loadModes() {
        modeNames = new ArrayList();
        modeImageIds = new ArrayList();

        int[] modes = WidgetConfig.getStateValues();
        for (int i = 0; i < modes.length; i++) {
            int m = modes[i];
            modeNames.add(context.getString(SevenKeyWidget.getLabelRes(m)));
            modeImageIds.add(SevenKeyWidget.getIconRes(m, 1));
        }
        
        // Loops over switchIds.length but indexes the seven-entry spinnerIds and keyLabels, so
        // together with refreshKeyImages this requires exactly seven entries.
        for (int i = 0; i < settings.switchIds.length; i++) {
            int m = settings.switchIds[i];
            // indexOfState must return a position inside modeNames, or the get below throws.
            int index = SevenKeyWidget.indexOfState(m);
            DxPreferenceSpinner spinner = (DxPreferenceSpinner) findViewById(spinnerIds[i]);
            spinner.setName(keyLabels[i]);
            spinner.setSummary((CharSequence) modeNames.get(index));
            spinner.setOnClickListener(new KeySpinnerClickListener(this, i, spinner));
        }
    }

    /**
     * Builds one row per mode with keys name, image and name_v, where name_v is true only for the
     * row of the key's current state. name_v is bound to the same list_name view as name;
     * SimpleAdapter applies Boolean data as the checked state when that view is Checkable.
     */
    private void showKeyPicker(int index, DxPreferenceSpinner spinner) {
        int selectedMode = settings.switchIds[index];
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setTitle(R.string.widget_choose_state);

        ArrayList dataList = new ArrayList();
        int count = modeNames.size();
        int selectedIndex = SevenKeyWidget.indexOfState(selectedMode);
        for (int i = 0; i < count; i++) {
            HashMap item = new HashMap();
            item.put("name", modeNames.get(i));
            item.put("image", modeImageIds.get(i));
            if (i == selectedIndex) {
            	item.put("name_v", true);
            } else {
            	item.put("name_v", false);
            }
            dataList.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, dataList,
                R.layout.dx_single_choice_dialog_selected_item,
                new String[] { "name", "image", "name_v" },
                new int[] { R.id.list_name, R.id.list_image, R.id.list_name });
        // KeyItemClickListener receives the key position, its spinner and the builder.
        dialogBuilder.setSingleChoiceAdapter(adapter, selectedIndex)
                .setOnItemClickListener(new KeyItemClickListener(this, index, spinner, dialogBuilder));
        dialogBuilder.show();
    }
    
    /**
     * These static methods read private fields or run private methods of the given view and add no
     * checks of their own.
     */
    public static WidgetConfig getSettings(WidgetConfigView view) {
		return view.settings;
	}

	public static void showKeyPicker(WidgetConfigView view, int positionIndex, DxPreferenceSpinner spinner) {
		view.showKeyPicker(positionIndex, spinner);
	}

	public static void refreshBackground(WidgetConfigView view) {
		view.refreshBackground();
	}

	public static void applySettings(WidgetConfigView view) {
		view.applySettings();
	}

	public static ImageView[] getKeyImages(WidgetConfigView view) {
		return view.keyImages;
	}

	public static Context getViewContext(WidgetConfigView view) {
		return view.context;
	}

}
