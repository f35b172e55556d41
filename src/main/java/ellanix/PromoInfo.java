/*
 * Holds one status-bar promotion parsed from JSON and turns it into a click intent. parse2 fills
 * the fields, and isValid checks the type, the target and the time range. loadImages checks that
 * the promo is live now and that its image is cached. When the image is not cached, it starts a
 * background download and returns false, so a later call can succeed.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daldato.optimizer.base.ICommandActivity;
import com.daldato.optimizer.module.accelerate.PhoneAccActivity;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.module.space.SpaceClearActivity;
import com.daldato.optimizer.web.WebBrowserActivity;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoInfo {
    Context context;
    /**
     * 1 means a text promo with a small icon, 2 a big-image promo. intentType, 1 to 5, picks the
     * screen in createIntent, and 5 also needs webViewUrl.
     */
    int type;
    String smallIconUrl;
    String title;
    String subTitle;
    String btnText;
    String bigImgUrl;
    long startTime;
    long endTime;
    int intentType;
    String webViewUrl;
    Bitmap bigImage;
    Bitmap smallIcon;

    boolean isValid() {
        if (type != 1 && type != 2) return false;
        if (intentType != 1 && intentType != 2 && intentType != 3 && intentType != 4 && intentType != 5)
            return false;
        if (!DateFormatter2.isValidRange(startTime, endTime)) return false;

        return true;
    }

    boolean loadImages() {
        // Both bounds are inclusive: a promo is still live when the current time equals endTime
        // exactly.
        if (endTime < System.currentTimeMillis() || System.currentTimeMillis() < startTime)
            return false;

        // A promo targeting intentType 3 is dropped whenever the accessibility state is anything
        // but 0.
        if (intentType == 3 && DXAccessibilityService.getAccessibilityState(context) != 0)
            return false;

        if (type == 1) {
            smallIcon = ImageLoader.getCached(smallIconUrl);
            if (smallIcon == null) {
                // Does not wait for the download; this call reports false, and the cache is read
                // again on the next loadImages.
                TaskExecutor.getInstance().executeBkg(new SmallIconLoader(this));
                return false;
            }
        }

        if (type == 2) {
            bigImage = ImageLoader.getCached(bigImgUrl);
            if (bigImage == null) {
                TaskExecutor.getInstance().executeBkg(new BigImageLoader(this));
                return false;
            }
        }

        return true;
    }

    PendingIntent createPendingIntent() {
        Intent i = new Intent(context, ICommandActivity.class);
        i.setAction("com.daldato.optimizeraction.NOTIFI_FUN");
        // The target intent from createIntent travels as the extra.NOTIFI_FUN_INTENT extra,
        // together with command code 5.
        i.putExtra("extra.NOTIFI_FUN_INTENT", createIntent());
        i.putExtra("Icommand_extra", 5);
        return StatusBarHelper.getIntentPendingIntent(context, i);
    }

    Intent createIntent() {
        // Each target gets its own action; for example, intentType 2 appends 2 to the base action
        // string.
        String action = "com.daldato.optimizeraction.NOTIFI_FUN" + intentType;
        Intent i;
        switch (intentType) {
            case 1:
                i = StatusBarHelper.buildIntent(context, SpaceClearActivity.class, action, null);
                break;
            case 2:
                i = StatusBarHelper.buildIntent(context, PhoneAccActivity.class, action, null);
                break;
            case 3:
                i = StatusBarHelper.buildIntent(context, PhoneAccActivity.class, action, null);
                // Cases 2 and 3 open the same activity; only case 3 adds the extra with value 3.
                i.putExtra("extra.NOTIFI_FUN_INTENT", 3);
                break;
            case 4:
                i = StatusBarHelper.buildIntent(context, StoragePaths.mainActivity, action, null);
                break;
            case 5:
                i = StatusBarHelper.buildIntent(context, WebBrowserActivity.class, action, null);
                i.putExtra("extra_url", webViewUrl);
                break;
            // Values outside 1 to 5 fall back to the main activity, as case 4 does.
            default:
                i = StatusBarHelper.buildIntent(context, StoragePaths.mainActivity, action, null);
                break;
        }

        return i;
    }

    /**
     * Returns null when a required key is missing, a value has the wrong type or a date fails to
     * parse. The keys read depend on type and intentType, so for type 1 btnText must be present,
     * though it may be empty. Type 2 JSON needs no title.
     */
    static PromoInfo parse2(String json, Context context) {
        try {
            JSONObject obj = new JSONObject(json);
            PromoInfo promo = new PromoInfo();
            promo.type = obj.getInt("type");
            if (promo.type == 1) {
                promo.smallIconUrl = obj.getString("smallIconUrl");
                promo.title = obj.getString("title");
                promo.subTitle = obj.getString("subTitle");
                promo.btnText = obj.getString("btnText");
            } else if (promo.type == 2) {
                promo.bigImgUrl = obj.getString("bigImgUrl");
            }
            promo.startTime = DateFormatter2.getFormat().parse(obj.getString("startTime")).getTime();
            promo.endTime = DateFormatter2.getFormat().parse(obj.getString("endTime")).getTime();
            promo.intentType = obj.getInt("intentType");
            if (promo.intentType == 5) {
                promo.webViewUrl = obj.getString("webViewUrl");
            }
            promo.context = context;
            return promo;
        } catch (JSONException e) {
        } catch (ParseException e) {
        }
        return null;
    }
}
