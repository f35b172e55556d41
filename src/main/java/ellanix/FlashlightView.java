/*
 * Notification entry for the torch. isAvailable polls the flashlight state and returns true only
 * on the first call or when the state differs from the last one seen. addContent grays the icon
 * while the torch is on, and bindClicks targets a service whose class is that of the owner's
 * context.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

class FlashlightView extends NotificationContentView {
    final HoneycombNotificationBuilder owner;
    String title;
    boolean enabled = false;
    /**
     * Starts true, so the first isAvailable call reports a change even when the torch state equals
     * the default of enabled.
     */
    boolean changed = true;
    boolean visible = true;

    FlashlightView(HoneycombNotificationBuilder owner) {
        this.owner = owner;
        title = owner.context.getString(R.string.torch);
    }

    @Override
    public boolean isAvailable() {
        boolean changed = false;
        boolean flashOn = FeatureManager.getInstance(owner.context).isFlashlightOn();
        if (this.enabled != flashOn || this.changed) {
            this.enabled = flashOn;
            changed = true;
            this.changed = false;
        }
        return changed;
    }

    @Override
    public void addContent(RemoteViews views) {
        views.setImageViewResource(R.id.flashlightSmallIcon, R.drawable.ic_splashlight);
        if (enabled) {
            owner.setIconsGrayFilter(views, new int[]{R.id.flashlightSmallIcon});
        } else {
            owner.setIconsColorFilter(views, new int[]{});
        }

        owner.setColoredText(views, R.id.flashlightText, title);
    }

    @Override
    public void bindClicks(RemoteViews views) {
        Intent intent = new Intent(owner.context, owner.context.getClass());
        intent.setAction("com.daldato.optimizer.action.FLASHLIGHT_STATE_CHANGE");
        views.setOnClickPendingIntent(R.id.flashlight, PendingIntent.getService(owner.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
