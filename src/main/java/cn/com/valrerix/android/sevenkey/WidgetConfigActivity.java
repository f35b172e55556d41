/*
 * Edits one widget config. It is reached either with a WidgetConfig in the widget_config extra or
 * as an app widget configuration screen with an appWidgetId extra. The type comes from the passed
 * config or from getDefaultType, and WidgetStore supplies the stored config for WidgetConfigView.
 * skip reports success to the widget host and redraws only in the appWidgetId case.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.ConfigCallback;
import ellanix.IntentExtrasReader;
import ellanix.Logger4;
import ellanix.WidgetConfig;
import ellanix.WidgetStore;

public class WidgetConfigActivity extends BaseActivity implements
        ActionCallback, ConfigCallback {
    private WidgetConfig currentConfig;
    private WidgetConfig intentConfig;
    private int appWidgetId;

    public WidgetConfigActivity() {
        intentConfig = null;
        appWidgetId = 0;
    }

    /**
     * Subclasses override this to pick the config type used when no config is passed.
     */
    protected int getDefaultType() {
        return 0;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetConfigView view = new WidgetConfigView(this);
        setContentView(view);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.widget_config_title,
                this);
        Intent intent = getIntent();
        if (intent == null) {
            Logger4.d("WidgetConfigActivity", "Cannot get launch intent");
            finish();
        } else {
            Parcelable object = IntentExtrasReader.getParcelableExtra(intent, "widget_config");
            if (object != null && (object instanceof WidgetConfig)) {
                intentConfig = (WidgetConfig) object;
            }
            // Without a passed config, a missing or zero appWidgetId ends the activity.
            if (intentConfig == null) {
                appWidgetId = IntentExtrasReader.getIntExtra(intent, "appWidgetId", 0);
                if (appWidgetId == 0) {
                    Logger4.d("WidgetConfigActivity", (new StringBuilder())
                            .append("Invalid widget id: ").append(appWidgetId)
                            .toString());
                    finish();
                    return;
                }
            }
            int type = intentConfig != null ? intentConfig.widgetType : getDefaultType();

            currentConfig = WidgetStore.getConfig(this, type);
            view.bind(currentConfig, this);
            if (intentConfig == null) {
                Intent result = new Intent();
                result.putExtra("appWidgetId", appWidgetId);
                // Result 0 (RESULT_CANCELED) is preset, so leaving without saving tells the host
                // the widget was not configured.
                setResult(0, result);
            }
        }
    }

    public void skip(boolean changed) {
        // Only a changed save in the appWidgetId flow returns -1 (RESULT_OK) and redraws all
        // switches; otherwise the preset cancel result stands.
        if (changed && intentConfig == null && appWidgetId != 0) {
            Intent result = new Intent();
            result.putExtra("appWidgetId", appWidgetId);
            setResult(-1, result);
            SevenKeyWidget.refreshSwitch(this, -1);
        }
        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
