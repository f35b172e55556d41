/*
 * Exposes app services to the common-tools module through ICommonToolsConfig. These are the
 * channel and server URLs, root checks, binders and commands, toast creation and display,
 * notifications built from parcels, and control of the log JSON builder. Each method forwards to a
 * static helper and passes the held Application wherever that helper needs a context.
 */
package ellanix;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Parcel;
import android.widget.Toast;

import com.daldato.optimizer.commontools.ICommonToolsConfig;

import org.json.JSONObject;

public class CommonToolsConfigImpl implements ICommonToolsConfig {
    /**
     * Set once in the constructor and passed to the channel, toast, notification and log-builder
     * helpers; the root helpers and d2 do not use it.
     */
    private Application application;
    
    public CommonToolsConfigImpl(Application application){
        this.application = application;
    }

    @Override
    public String a1() {
        return ChannelUtils.getChannel(application);
    }

    @Override
    public String a2() {
        return ServerUrls.primaryUrl;
    }

    @Override
    public String a3() {
        return ServerUrls.secondaryUrl;
    }

    @Override
    public boolean b1() {
        return RootUtils.isRootEnabled();
    }

    @Override
    public boolean b2() {
        return RootUtils.hasRootPermission();
    }

    @Override
    public IBinder b3(String name) {
        return RootUtils.getBinder(name);
    }

    @Override
    public int b4(int type, String command) {
        return RootUtils.runCommand(type, command);
    }

    @Override
    public Toast c1(CharSequence text, int duration, boolean centered) {
        return ToastUtil.create(application, text, duration, centered);
    }

    @Override
    public Toast c2(Drawable drawable, CharSequence text, int duration, boolean centered) {
        return ToastUtil.create(application, drawable, text, duration, centered);
    }

    @Override
    public Toast c3(Drawable drawable, CharSequence text, Drawable drawable2, CharSequence text2,
            int duration, boolean centered) {
        return ToastUtil.create(application, drawable, text, drawable2, text2, duration, centered);
    }

    @Override
    public void c4(Toast toast) {
        ToastUtil.show(application, toast);
    }

    @Override
    public void d1(Parcel p) {
        // The parcel is consumed here: the notification is read from it before it is recycled, so
        // a caller must not read or recycle it afterwards.
        NotificationInfo ni = new NotificationInfo(p);
        p.recycle();
        NotificationHelper.postNotification(application, ni);

    }

    @Override
    public void d2(Parcel p) {
        // Same read-then-recycle order as d1, but the result goes to the plugin initializer, and
        // no application context is passed.
        NotificationEx nu = new NotificationEx(p);
        p.recycle();
        PluginInitializer.postNotification(nu);
    }

    @Override
    public void e1() {
        // e1 starts the shared log builder for this application, e2 stops it and e3 sets its
        // interval from the given type.
        LogJsonBuilder.getInstance(application).start();
    }

    @Override
    public void e2() {
        LogJsonBuilder.getInstance(application).stop();
    }

    @Override
    public void e3(int type) {
        LogJsonBuilder.getInstance(application).setInterval(type);
    }

    @Override
    public void e4(String type, String key, Number value, boolean isAdd) {
        // isAdd picks between adding and removing the numeric value under the given type and key;
        // both paths fetch the same per-application builder instance.
        if (isAdd) {
            LogJsonBuilder.getInstance(application).addNumber(type, key, value);
        } else {
            LogJsonBuilder.getInstance(application).removeNumber(type, key, value);
        }
    }

    @Override
    public void e5(String type, JSONObject jsonObject, boolean adding) {
        // adding picks between adding and removing the whole JSON object under type; unlike e6, no
        // count is passed.
        if (adding) {
            LogJsonBuilder.getInstance(application).addJson(type, jsonObject);
        } else {
            LogJsonBuilder.getInstance(application).removeJson(type, jsonObject);
        }
    }

    /**
     * adding picks add or remove, and the count is passed unchanged to either call.
     */
    @Override
    public void e6(String type, JSONObject jsonObject, int count, boolean adding) {
        if (adding) {
            LogJsonBuilder.getInstance(application).addJsonWithCount(type, jsonObject, count);
        } else {
            LogJsonBuilder.getInstance(application).removeJsonWithCount(type, jsonObject, count);
        }

    }
    
}
