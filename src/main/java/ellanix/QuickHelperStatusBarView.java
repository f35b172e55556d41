/*
 * Shows a three-field overlay window through WindowManager: battery level and temperature from
 * onStats, and a time text built from BatteryTimeHelper and BatteryRecordManager. Two flags track
 * its life: viewCreated is set once createView inflates the layout, and windowAdded is set while
 * the view is attached. createView must run first, and updateView then attaches the view if needed
 * and refreshes the time. removeWindow detaches the view but keeps it for a later updateView,
 * while destroy clears both flags and nulls the root view and the WindowManager, so only
 * createView can bring the overlay back.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class QuickHelperStatusBarView implements StatsListener {
    private static boolean debug = false;
    private WindowManager windowManager;
    private Context appContext;
    private WindowManager.LayoutParams layoutParams;
    private boolean windowAdded = false;
    private boolean viewCreated = false;
    private int uid = 0;
    private View rootView;
    private TextView levelView;
    private TextView tempView;
    private TextView timeView;

    /**
     * Keeps the application context rather than the context passed in, and builds the window
     * parameters once. The x and y values of 0 are offsets from the gravity origin, and the same
     * params are reused on every add and every layout update.
     */
    public QuickHelperStatusBarView(Context statusBarContext) {
        this.appContext = statusBarContext.getApplicationContext();
        this.windowManager = (WindowManager) this.appContext.getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams(-1, -2, 2010, 327976, -2);
        this.layoutParams.gravity = 51;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
    }

    private void initViews() {
        this.rootView = LayoutInflater.from(this.appContext).inflate(R.layout.p_statusbar, null);
        this.levelView = (TextView) this.rootView.findViewById(R.id.sb_module1);
        this.tempView = (TextView) this.rootView.findViewById(R.id.sb_module2);
        this.timeView = (TextView) this.rootView.findViewById(R.id.sb_module3);
        this.rootView.setOnTouchListener(new StatusBarTouchListener(this));
    }

    /**
     * Does nothing if the view already exists, so repeated calls neither inflate twice nor add a
     * second window.
     */
    public void createView() {
        if (debug) {
            LogUtil.debug("QuickHelperStatusBarView", "Create status bar view. : " + this.viewCreated);
        }
        if (!this.viewCreated) {
            // The WindowManager is fetched again here because destroy sets it to null; without
            // this step, a create after destroy would reach updateView with a null windowManager.
            this.windowManager = (WindowManager) this.appContext.getSystemService("window");
            initViews();
            this.viewCreated = true;
            updateView();
        }
    }

    /**
     * Ignored until createView has run. The view is added only when not already attached, because
     * adding the same view to WindowManager twice throws.
     */
    public void updateView() {
        if (debug) {
            StringBuilder info = new StringBuilder();
            info.append("Update. Window is added : ").append(this.windowAdded).append(" ,Window is create : ").append(this.viewCreated);
            LogUtil.debug("QuickHelperStatusBarView", info.toString());
        }
        if (this.viewCreated) {
            if (!this.windowAdded) {
                this.windowManager.addView(this.rootView, this.layoutParams);
                this.windowAdded = true;
            }
            updateTimeText();
            updateWindowLayout();
        }
    }

    /**
     * Removes the view only if it is attached, and clears windowAdded either way. viewCreated
     * stays true, so a later updateView re-adds the same rootView.
     */
    public void removeWindow() {
        if (this.windowAdded) {
            this.windowManager.removeView(this.rootView);
        }
        this.windowAdded = false;
        if (debug) {
            LogUtil.debug("QuickHelperStatusBarView", "Destory. Window is added : " + this.windowAdded);
        }
    }

    /**
     * Unlike removeWindow, this also clears viewCreated and nulls rootView and windowManager; the
     * TextView fields keep their old references.
     */
    public void destroy() {
        if (debug) {
            LogUtil.debug("QuickHelperStatusBarView", "Destory.");
        }
        if (this.windowAdded) {
            this.windowManager.removeView(this.rootView);
        }
        this.viewCreated = false;
        this.windowAdded = false;
        this.rootView = null;
        this.windowManager = null;
    }

    private void updateWindowLayout() {
        if (debug) {
            LogUtil.debug("QuickHelperStatusBarView", "Update window.");
        }
        // The layout update runs only while the view is attached, because updateViewLayout on a
        // view the WindowManager does not hold would throw.
        if (this.windowAdded) {
            this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
        }
    }

    /**
     * Picks one of three strings and a duration from three values. totalTime and estimatedTime
     * come from BatteryTimeHelper, and recordTime is the second element of the uid's battery
     * record, or -1 when there is none; uid stays 0 because nothing here assigns it. dischargeTime
     * is totalTime - recordTime. When totalTime is not positive, the checks run in this order:
     * dischargeTime >= 0 gives the charging text; otherwise a positive estimatedTime gives the
     * discharge text; otherwise the invalidate text uses recordTime. For example, totalTime 0 with
     * no record gives 0 - (-1) = 1, which selects the charging text.
     */
    private void updateTimeText() {
        int batteryFull;
        long totalTime = BatteryTimeHelper.getTotalTime(this.appContext, 0, this.uid);
        long estimatedTime = BatteryTimeHelper.getEstimatedTime(this.appContext, 0, this.uid);
        List batteryRecord = BatteryRecordManager.getInstance(this.appContext).getRecord(this.uid);
        long recordTime;
        if (batteryRecord != null) {
            recordTime = (Long) batteryRecord.get(1);
        } else {
            recordTime = -1L;
        }
        long dischargeTime = totalTime - recordTime;
        boolean batteryValidate = false;
        if (totalTime > 0) {
            batteryValidate = true;
        }
        boolean batteryCharging = false;
        if (dischargeTime >= 0) {
            batteryCharging = true;
        }
        boolean estimatedValidate = false;
        if (estimatedTime > 0) {
            estimatedValidate = true;
        }
        boolean recordValidate = false;
        if (recordTime >= 0) {
            recordValidate = true;
        }
        if (!batteryValidate) {
            if (batteryCharging) {
                this.timeView.setText(this.appContext.getString(R.string.speed_test_charing_time_desc, new Object[]{SizeFormatter2.format(Math.abs(dischargeTime), false)}));
            } else if (estimatedValidate) {
                this.timeView.setText(this.appContext.getString(R.string.speed_test_discharge_time_desc, new Object[]{SizeFormatter2.format(Math.abs(estimatedTime), false)}));
            } else {
                this.timeView.setText(this.appContext.getString(R.string.speed_test_invalidate_time_desc, new Object[]{SizeFormatter2.format(Math.abs(recordTime), false)}));
            }
        } else {
            if (!batteryCharging || recordValidate) {
                dischargeTime = totalTime - recordTime;
            }
            if (!batteryValidate) {
                batteryFull = 0;
            } else {
                // With a positive totalTime, the record's share is rounded up as a percent. For
                // example, totalTime 3600000 and recordTime 900000 give ceil(25.0) = 25 and
                // percent 75, so the charging text with 2700000. recordTime 4000000 gives
                // ceil(111.1) = 112 and percent -12, so the discharge text with 400000. With no
                // record (-1), the share rounds to 0 and percent is 100.
                batteryFull = (int) Math.ceil((1.0f * ((float) recordTime)) / ((float) totalTime) * 100.0f);
            }
            int percent = 100 - batteryFull;
            if (percent < 0) {
                this.timeView.setText(this.appContext.getString(R.string.speed_test_discharge_time_desc, new Object[]{SizeFormatter2.format(Math.abs(dischargeTime), false)}));
            } else {
                this.timeView.setText(this.appContext.getString(R.string.speed_test_charing_time_desc, new Object[]{SizeFormatter2.format(Math.abs(dischargeTime), false)}));
            }
        }
    }

    @Override
    public void onStats(ScanStats batteryInfo) {
        if (debug) {
            LogUtil.debug("QuickHelperStatusBarView", "On battery info updated.");
        }
        this.levelView.setText(this.appContext.getString(R.string.battery_level, new Object[]{Integer.valueOf(batteryInfo.count)}) + "%");
        this.tempView.setText(this.appContext.getString(R.string.battery_temp, new Object[]{new DecimalFormat("#0.0").format(batteryInfo.ratio)}));
        updateWindowLayout();
    }
}
