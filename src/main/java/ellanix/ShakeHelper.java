/*
 * Reads the shake recommendation and shake activity campaigns from cached JSON config, decides
 * whether each may be shown now, and builds the animators for the shake screen. getConfigValue
 * supplies the JSON for both parsers; parsing resets the stored ShakeRecord counters when a
 * campaign id changes, and the shouldShow methods check and then update those counters, so a new
 * id restarts a campaign's limits. Each animator factory returns a new Animator for the caller to
 * start, and several attach listeners that act on views when an animation ends.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeHelper {
    /**
     * Both parsers read start_time and end_time with this pattern in the default locale and time
     * zone, keeping epoch milliseconds.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Returns null when the JSON is malformed, a key is missing or a date does not parse, but an
     * empty ShakeRecommend with default fields when no config exists. When picUrl is set and the
     * picture is not cached, a background download is queued before returning.
     */
    public static ShakeRecommend getShakeRecommend(Context context) {
        ShakeRecommend recommend = new ShakeRecommend();
        String configValue = getConfigValue(context, "shake_recommend");
        if (configValue != null) {
            try {
                JSONObject root = new JSONObject(configValue);
                recommend.id = root.getInt("id");
                recommend.picUrl = root.getString("pic_url");
                recommend.userGuid = root.getString("user_guid");
                recommend.downloadText = root.getString("download_text");
                recommend.downloadUrl = root.getString("download_url");
                recommend.packageName = root.getString("package_name");
                recommend.startTime = dateFormat.parse(root.getString("start_time")).getTime();
                recommend.endTime = dateFormat.parse(root.getString("end_time")).getTime();
                recommend.showTotalTimes = root.getInt("show_total_times");
                recommend.showInterval = root.getInt("show_interval");
                recommend.appName = root.getString("app_name");
                recommend.versionCode = root.getInt("version_code");
                recommend.apkSize = root.getLong("apk_size");
                // if id is change then reset record
                if (recommend.id != ShakeRecord.getRecommendId(context)) {
                    // Resetting only on a changed id keeps the show limits across repeated parses
                    // of the same campaign.
                    resetRecommendRecord(context, recommend.id);
                }
            } catch (JSONException e) {
                return null;
            } catch (ParseException e) {
                return null;
            }
        }
        // An exception from the cache lookup is logged and treated as not cached.
        boolean isImgExist = false;
        try {
            isImgExist = (ImageLoader.getCached(recommend.picUrl) != null);
        } catch (Exception e) {
            Logger4.error("ShakeEventHelper", "image error", e);
        }
        if (!TextUtils.isEmpty(recommend.picUrl) && !isImgExist) {
            TaskExecutor.getInstance().executeBkg(new PreloadImageTask(context, recommend));
        }
        return recommend;
    }

    /**
     * Returns the string under key from the cached config, or null. An empty cache asks
     * RecommendProvider to fill it and still returns null for this call; malformed JSON, a null
     * localized pick or a missing key also give null.
     */
    public static String getConfigValue(Context context, String key) {
        RecommendCache store = new RecommendCache(context);
        String configValue = store.getContent("shk", null);
        String value = null;
        if (TextUtils.isEmpty(configValue)) {
            RecommendProvider.cacheShakeRecommend(context);
        } else {
            try {
                JSONObject root = LocalizedJson.pickLocalized(context, new JSONObject(configValue));
                if (root != null) {
                    value = root.getString(key);
                }
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * Unlike getShakeRecommend, returns null when no config exists as well as on malformed JSON, a
     * missing key or a bad date.
     */
    public static ShakeActivityInfo getShakeActivity(Context context) {
        ShakeActivityInfo recommend = null;
        String configValue = getConfigValue(context, "shake_activity");
        if (configValue != null) {
            recommend = new ShakeActivityInfo();
            try {
                JSONObject root = new JSONObject(configValue);
                recommend.id = root.getInt("id");
                recommend.startTime = dateFormat.parse(root.getString("start_time")).getTime();
                recommend.endTime = dateFormat.parse(root.getString("end_time")).getTime();
                recommend.showTotalTimes = root.getInt("show_total_times");
                recommend.showInterval = root.getInt("show_interval");
                recommend.activityUrl = root.getString("activity_url");
                // if id is change then reset record
                if (recommend.id != ShakeRecord.getActivityId(context)) {
                    resetActivityRecord(context, recommend.id);
                }
            } catch (JSONException e) {
                recommend = null;
            } catch (ParseException e) {
                recommend = null;
            }
        }
        return recommend;
    }

    /**
     * Zero shows and last-show time 0 let the next shouldShowActivity call pass the interval
     * check.
     */
    private static void resetActivityRecord(Context context, int id) {
        ShakeRecord.setActivityId(context, id);
        ShakeRecord.setActivityShowCount(context, 0);
        ShakeRecord.setActivityLastShowTime(context, 0L);
    }

    private static void resetRecommendRecord(Context context, int id) {
        ShakeRecord.setRecommendId(context, id);
        ShakeRecord.setRecommendShowCount(context, 0);
        ShakeRecord.setRecommendLastShowTime(context, 0L);
    }

    /**
     * Gates one display of a recommendation, checking in order the time window, installed version,
     * hours since the last show and total show count. A true result also records the show, so each
     * true call uses up one of showTotalTimes and restarts the interval.
     */
    public static boolean shouldShowRecommend(Context context, ShakeRecommend r) {
        long now = System.currentTimeMillis();
        // check time expire
        if (now < r.startTime || now > r.endTime) {
            return false;
        }
        // check version
        int versionCode = PackageHelper.getVersionCode(context, r.packageName, -1);
        // The -1 fallback passed to the lookup is below any positive versionCode, so a fallen-back
        // lookup passes; an installed version at or above the offered one blocks.
        if (versionCode >= r.versionCode) {
            return false;
        }
        // check show interval
        long lastShowTs = ShakeRecord.getRecommendLastShowTime(context);
        // Elapsed time is truncated to whole hours: 90 minutes with showInterval 2 gives 1 and is
        // refused, while 2 hours passes.
        if ((now - lastShowTs) / (60 * 60 * 1000) < r.showInterval) {
            return false;
        }
        // check show total times
        int showCount = ShakeRecord.getRecommendShowCount(context);
        // Example: showTotalTimes 3 allows a show while the stored count is 0, 1 or 2.
        if (showCount >= r.showTotalTimes) {
            return false;
        }
        ShakeRecord.setRecommendShowCount(context, ShakeRecord.getRecommendShowCount(context) + 1);
        ShakeRecord.setRecommendLastShowTime(context, System.currentTimeMillis());
        return true;
    }

    /**
     * Same gate as shouldShowRecommend without the version check, using the activity counters.
     */
    public static boolean shouldShowActivity(Context context, ShakeActivityInfo r) {
        long now = System.currentTimeMillis();
        // check time expire
        if (now < r.startTime || now > r.endTime) {
            return false;
        }

        // check show interval
        long lastShowTs = ShakeRecord.getActivityLastShowTime(context);
        if ((now - lastShowTs) / (60 * 60 * 1000) < r.showInterval) {
            return false;
        }
        // check show total times
        int showCount = ShakeRecord.getActivityShowCount(context);
        if (showCount >= r.showTotalTimes) {
            return false;
        }
        ShakeRecord.setActivityShowCount(context, ShakeRecord.getActivityShowCount(context) + 1);
        ShakeRecord.setActivityLastShowTime(context, System.currentTimeMillis());
        return true;
    }

    /**
     * Spins the view counterclockwise once per 2 s at constant speed without end; the caller must
     * cancel it.
     */
    public static Animator createRotateAnimator(View target) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{0.f, -360.f}).setDuration(2000L);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);

        return rotateAnimator;
    }

    /**
     * Alpha goes from 0.1 to 1. The attached ViewAlphaListener passes the view and 1.0 to
     * ViewAnimUtils on its callback.
     */
    public static Animator createFadeInAnimator(View target) {
        // Mode 2 reverses and 4 repeats give five 60 ms passes, up, down, up, down, up, so the
        // view flickers for 300 ms and ends opaque.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[]{0.1f, 1.f});
        fadeInAnimator.setDuration(60L); // ms
        fadeInAnimator.setRepeatMode(2);
        fadeInAnimator.setRepeatCount(4);
        fadeInAnimator.addListener(new ViewAlphaListener(target));
        return fadeInAnimator;
    }

    public static Animator createFadeOutAnimator(View target) {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[]{1.f, 0.f});
        fadeOutAnimator.setDuration(200L); // ms
        return fadeOutAnimator;
    }

    /**
     * Pivot Y 0 anchors the top edge, so the view stretches downward, swinging between 0.8 and 1.2
     * every 66 ms in reverse mode without end.
     */
    public static Animator createScaleAnimator(View target){
        ViewAnimUtils.setPivotY(target, 0.f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(target, "scaleY", new float[]{0.8f, 1.2f});
        scaleAnimator.setDuration(66L); // ms
        scaleAnimator.setRepeatMode(2);
        scaleAnimator.setRepeatCount(-1);
        return scaleAnimator;
    }

    /**
     * Moves the view from 300 dp above its layout position to 1000 dp below in 260 ms, restarting
     * each time until cancelled.
     */
    public static Animator createSlideInAnimator(View target, Context context) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "translationY", new float[]{-DeviceUtil.dipToPx(context, 300.f), DeviceUtil.dipToPx(context, 1000.f)});
        translationAnimator.setRepeatCount(-1);
        translationAnimator.setDuration(260L); // ms
        return translationAnimator;
    }

    /**
     * All parts start together: the image fades out in 60 ms and then gets the small logo, the
     * target jumps upward with a strong backswing over 800 ms, and the image fades back in to 0.9
     * from 300 ms to 800 ms. The caller's listener is attached to the whole set.
     */
    public static Animator createRevealAnimator(View target, ImageView imageView, Context context, AnimatorListenerAdapter adapter) {
        int screenHeight = DeviceUtil.getDisplayMetrics(context).heightPixels;
        Animator resetAnimator;
        resetAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.f, 0.f});
        resetAnimator.setDuration(60L);
        resetAnimator.addListener(new ImageResetListener(imageView));
        // Example on a 1920 px tall screen at 3x density: y runs from 960 - 360 = 600 to -900.
        Animator jumpAnimator = ObjectAnimator.ofFloat(target, "y", new float[]{screenHeight / 2 - DeviceUtil.dipToPx(context, 120.f), -DeviceUtil.dipToPx(context, 300.f)});
        jumpAnimator.setInterpolator(new AnticipateInterpolator(3.2f));
        jumpAnimator.setDuration(800L); //ms
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.f, 0.9f});
        alphaAnimator.setDuration(500L);
        alphaAnimator.setStartDelay(300L);
        AnimatorSet jumpSet = new AnimatorSet();
        jumpSet.playTogether(jumpAnimator, alphaAnimator);
        AnimatorSet revealSet = new AnimatorSet();
        revealSet.playTogether(resetAnimator, jumpSet);
        revealSet.addListener(adapter);
        return revealSet;
    }

    /**
     * Flickers the target with createFadeInAnimator, makes newView visible when that ends, then
     * flickers newView; the two 300 ms phases run one after the other and both views' animations
     * are cleared at the end.
     */
    public static Animator createCrossFadeAnimator(View target, View newView, Context context) {
        Animator destroyAnimator = createFadeInAnimator(target);
        destroyAnimator.addListener(new VisibleOnEndListener(newView));
        Animator createAnimator = createFadeInAnimator(newView);
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(destroyAnimator);
        animatorList.add(createAnimator);
        AnimatorSet crossFadeSet = new AnimatorSet();
        crossFadeSet.playSequentially(animatorList);

        crossFadeSet.addListener(new ClearAnimationsListener(target, newView));
        return crossFadeSet;
    }

    /**
     * Grows the image while moving it to a platform height, then bounces it and drops it toward
     * the middle while explodeView follows an arc and hides. base is 40 dp when shake clear is
     * enabled and the counter is positive, otherwise 26 dp.
     */
    public static Animator createDropAnimator(View originImage, View explodeView, Context context){
        boolean shakeEnable = SettingsHelper.isShakeClearEnabled(context) && ShakeCounter.getCount(context) > 0;
        int base = (int)DeviceUtil.dipToPx(context, shakeEnable ? 40f : 26f);
        int step = (int)DeviceUtil.dipToPx(context, 200f);
        int originX = (int) (DeviceUtil.getDisplayMetrics(context).widthPixels / 2.f);
        int screenHeight = DeviceUtil.getDisplayMetrics(context).heightPixels;
        // Example on a 1080 x 1920 px screen at 3x density with base 120: step is 600 and
        // platformY is 1920 - 600 - 120 = 1200.
        int platformY = screenHeight - step - base;

        // Drop Animation
        Animator dropAnimatorY = ObjectAnimator.ofFloat(originImage, "y", new float[]{screenHeight - DeviceUtil.dipToPx(context, 120.f), platformY});
        // In that example the drop moves y from 1920 - 360 = 1560 to 1200 with a backswing while
        // both scales grow from 0 to 1 over 1000 ms.
        Animator scaleDropAnimatorY = ObjectAnimator.ofFloat(originImage, "scaleY", new float[]{0.f, 1.f});
        Animator scaleDropAnimatorX = ObjectAnimator.ofFloat(originImage, "scaleX", new float[]{0.f, 1.f});
        AnimatorSet dropAnimator = new AnimatorSet();
        dropAnimatorY.setDuration(1000L);
        dropAnimatorY.setInterpolator(new AnticipateInterpolator());
        scaleDropAnimatorY.setDuration(1000L);
        scaleDropAnimatorX.setDuration(1000L);
        dropAnimator.playTogether(dropAnimatorY, scaleDropAnimatorX, scaleDropAnimatorY);

        // Bounce Animation
        ObjectAnimator bounceUpAnimatorY = ObjectAnimator.ofFloat(originImage, "y", new float[]{platformY, platformY - DeviceUtil.dipToPx(context, 60.f)});
        // The bounce rises 180 px and returns in two 670 ms passes, then the fall runs from 1200
        // to 600 in 500 ms; 1340 + 500 matches the 1840 ms arc, so both end together.
        bounceUpAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        bounceUpAnimatorY.setRepeatMode(2);
        bounceUpAnimatorY.setRepeatCount(1);
        bounceUpAnimatorY.setDuration(670L); // ms
        Animator bounceDownAnimatorY = ObjectAnimator.ofFloat(originImage, "y", new float[]{platformY, screenHeight / 2 - DeviceUtil.dipToPx(context, 120.f)});
        bounceDownAnimatorY.setInterpolator(new AccelerateInterpolator(2.5f));
        bounceDownAnimatorY.setDuration(500L); //ms
        AnimatorSet bounceAnimator = new AnimatorSet();
        bounceAnimator.playSequentially(bounceUpAnimatorY, bounceDownAnimatorY);

        // Circle Animation
        ValueAnimator circlePositionAnimatorM = ValueAnimator.ofInt(new int[]{0, screenHeight / 2 - base * 2}).setDuration(1840L);
        // With originX 540 the view goes from y 1080 - 120 = 960 up a quarter circle to 540 - 120
        // = 420, then moves right along that line to x 720.
        ArcPositionUpdater arcUpdater = new ArcPositionUpdater( originX, explodeView, base);
        circlePositionAnimatorM.addUpdateListener(arcUpdater);
        circlePositionAnimatorM.addListener(new HideOnEndListener(explodeView));
        AnimatorSet dropUntilCircle = new AnimatorSet();
        dropUntilCircle.playTogether(bounceAnimator, circlePositionAnimatorM);

        AnimatorSet dropAndCircle = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(dropAnimator);
        animatorList.add(dropUntilCircle);
        dropAndCircle.playSequentially(animatorList);


        return dropAndCircle;
    }

    /**
     * Inclusive on both ends: min 3 and max 5 give nextInt(3) plus 3, so 3 to 5. max must be at
     * least min, or nextInt throws IllegalArgumentException for the non-positive bound.
     */
    public static int randomBetween(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }
}
