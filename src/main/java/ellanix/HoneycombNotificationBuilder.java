/*
 * Notifier that, after the base class applies an item, also binds that item's click intents. It
 * registers a torch entry, marked visible only when the device supports a flashlight.
 */
package ellanix;

import android.content.Context;
import android.widget.RemoteViews;

public class HoneycombNotificationBuilder extends AbstractStatusBarNotifier {
    public HoneycombNotificationBuilder(Context context, NotificationState info) {
        super(context, info);
    }

    @Override
    protected void applyItem(NotificationContentView item, RemoteViews views) {
        super.applyItem(item, views);
        item.bindClicks(views);
    }

    @Override
    public void registerItems() {
        super.registerItems();
        FlashlightView flashlightView = new FlashlightView(this);
        flashlightView.visible = FeatureManager.getInstance(context).isFlashlightSupported();
        items.put(FlashlightView.class, flashlightView);
    }
}
