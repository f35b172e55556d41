package ellanix;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The settings of one kind of switch widget: widgetType 0 is the home screen widget, 1 the
 * widget drawn through a launcher's widget host. It holds the background, the theme and the
 * switch shown on each of the seven keys, left to right. It travels in the key intents as the
 * "widget_config" extra.
 */
public class WidgetConfig implements Parcelable {

    /** The switch that locks the screen; it needs device admin. */
    public static final int SWITCH_LOCK_SCREEN = 8;

    /** Every switch id, with its icon and label at the same index. */
    public static final int[] SWITCH_IDS = new int[] {
            0, 13, 1, 14, 12, 5, 3, 2, 4, 6, 7, 8, 9, 10, 11, 15, 16 };

    public static final int[] SWITCH_ICONS = new int[] {
            R.drawable.sk_icon_wifi, R.drawable.sk_icon_data, R.drawable.sk_icon_bluetooth,
            R.drawable.sk_icon_location, R.drawable.sk_icon_brightness, R.drawable.sk_icon_sound,
            R.drawable.sk_icon_airplane, R.drawable.sk_icon_sync, R.drawable.sk_icon_power,
            R.drawable.sk_icon_rotate, R.drawable.sk_icon_vibrate, R.drawable.sk_icon_lock,
            R.drawable.sk_icon_boost, R.drawable.sk_icon_clean, R.drawable.sk_icon_settings,
            R.drawable.sk_icon_app, R.drawable.sk_icon_display };

    public static final int[] SWITCH_LABELS = new int[] {
            R.string.sk_label_wifi, R.string.sk_label_data, R.string.sk_label_bluetooth,
            R.string.sk_label_location, R.string.sk_label_brightness, R.string.sk_label_sound,
            R.string.sk_label_airplane, R.string.sk_label_sync, R.string.sk_label_power,
            R.string.sk_label_rotate, R.string.sk_label_vibrate, R.string.sk_label_lock,
            R.string.sk_label_boost, R.string.sk_label_clean, R.string.sk_label_settings,
            R.string.sk_label_app, R.string.sk_label_display };

    /** The view of each key in the widget layouts, left to right. */
    public static final int[] KEY_VIEW_IDS = new int[] {
            R.id.widget_key_1, R.id.widget_key_2, R.id.widget_key_3, R.id.widget_key_4,
            R.id.widget_key_5, R.id.widget_key_6, R.id.widget_key_7 };

    public int widgetType;
    /** 0 white, 1 translucent, 2 transparent. */
    public int bkgType;
    public int themeType;
    public int[] switchIds;

    public WidgetConfig(int widgetType) {
        this.widgetType = widgetType;
        this.bkgType = 0;
        this.themeType = 1;
        this.switchIds = new int[] { 0, 13, 1, 14, 12, 5, 3 };
    }

    /** The switches a key may show, in the order the picker lists them. */
    public static int[] getStateValues() {
        return SWITCH_IDS.clone();
    }

    public boolean containsSwitch(int switchId) {
        for (int i = 0; i < switchIds.length; i++) {
            if (switchIds[i] == switchId) {
                return true;
            }
        }
        return false;
    }

    /** The device admin receiver that the lock screen key needs. */
    public static final String ADMIN_RECEIVER = "com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin";

    /** True when a key locks the screen and this app is not yet a device admin. */
    public boolean needsAdminActivation() {
        if (!containsSwitch(SWITCH_LOCK_SCREEN)) {
            return false;
        }
        Context context = AppContextHolder.getContext();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return !dpm.isAdminActive(new ComponentName(context, ADMIN_RECEIVER));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(widgetType);
        dest.writeInt(bkgType);
        dest.writeInt(themeType);
        dest.writeIntArray(switchIds);
    }

    public static final Parcelable.Creator<WidgetConfig> CREATOR = new Parcelable.Creator<WidgetConfig>() {
        public WidgetConfig createFromParcel(Parcel in) {
            WidgetConfig config = new WidgetConfig(in.readInt());
            config.bkgType = in.readInt();
            config.themeType = in.readInt();
            config.switchIds = in.createIntArray();
            return config;
        }

        public WidgetConfig[] newArray(int size) {
            return new WidgetConfig[size];
        }
    };
}
