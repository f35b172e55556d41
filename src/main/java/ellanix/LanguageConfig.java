package ellanix;

import android.content.Context;

import java.util.Locale;

/**
 * The app's chosen language, kept as a language tag in the app's main preference file.
 */
public class LanguageConfig {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";
    private static final String KEY_LOCALE = "app_locale";
    private static LanguageConfig instance;

    private final Context context;

    private LanguageConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LanguageConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageConfig(context);
        }
        return instance;
    }

    public void setLocale(Locale locale) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, KEY_LOCALE, locale.toLanguageTag());
    }

    public Locale getLocale() {
        String tag = PreferenceStore.getInstance().get(context, PREFS_NAME, KEY_LOCALE, (String) null);
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }
}
