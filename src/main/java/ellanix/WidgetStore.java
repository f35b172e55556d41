package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Keeps the switch widget settings in shared preferences: per widget type (0 home screen, 1
 * launcher host) the widget ids and the config, and whether a widget is on the home screen.
 */
public class WidgetStore {
    private static final String PREFS = "sevenkey_widget";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored config of the type, or the default keys when none was saved. */
    public static WidgetConfig getConfig(Context context, int type) {
        WidgetConfig config = new WidgetConfig(type);
        String value = prefs(context).getString("config_" + type, null);
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split(",");
            config.bkgType = Integer.parseInt(parts[0]);
            config.themeType = Integer.parseInt(parts[1]);
            int[] ids = new int[parts.length - 2];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = Integer.parseInt(parts[i + 2]);
            }
            config.switchIds = ids;
        }
        return config;
    }

    public static void save(Context context, WidgetConfig config) {
        StringBuilder value = new StringBuilder().append(config.bkgType).append(',').append(config.themeType);
        for (int i = 0; i < config.switchIds.length; i++) {
            value.append(',').append(config.switchIds[i]);
        }
        prefs(context).edit().putString("config_" + config.widgetType, value.toString()).commit();
    }

    /** The configs of the widget types that have widgets placed, type 0 first. */
    public static ArrayList loadConfigs(Context context) {
        ArrayList configs = new ArrayList();
        for (int type = 0; type <= 1; type++) {
            if (getWidgetCount(context, type) > 0) {
                configs.add(getConfig(context, type));
            }
        }
        return configs;
    }

    public static void saveWidgetIds(Context context, int type, int[] ids) {
        StringBuilder value = new StringBuilder();
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (i > 0) {
                value.append(',');
            }
            value.append(ids[i]);
        }
        prefs(context).edit().putString("ids_" + type, value.toString()).commit();
    }

    public static int getWidgetCount(Context context, int type) {
        String value = prefs(context).getString("ids_" + type, "");
        return TextUtils.isEmpty(value) ? 0 : value.split(",").length;
    }

    public static void setWidgetActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("active", active).commit();
    }

    public static boolean isWidgetActive(Context context) {
        return prefs(context).getBoolean("active", false);
    }

    /** True while a placed widget has the lock screen key, which needs device admin. */
    public static boolean needsDeviceAdmin(Context context) {
        ArrayList configs = loadConfigs(context);
        for (int i = 0; i < configs.size(); i++) {
            if (((WidgetConfig) configs.get(i)).containsSwitch(WidgetConfig.SWITCH_LOCK_SCREEN)) {
                return true;
            }
        }
        return false;
    }
}
