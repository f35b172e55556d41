/*
 * Runs the widget configuration screen with config type 1 as its default instead of 0.
 */
package cn.com.valrerix.android.sevenkey;

public class DXWidgetConfigActivity extends WidgetConfigActivity {
    @Override
    protected int getDefaultType() {
        return 1;
    }
}
