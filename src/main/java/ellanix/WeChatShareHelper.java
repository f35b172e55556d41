/*
 * Wraps the WeChat SDK to share text, images and web pages, optionally to the timeline. Every
 * share first calls registerApi, which creates the API object lazily and registers once; the
 * singleton keeps that registration for later calls. Image shares capture or load a bitmap, stamp
 * a watermark in its bottom-right corner and attach a PNG thumbnail scaled down to a size budget.
 * A share that cannot register or is rejected shows a toast that tells a missing app apart from
 * other failures.
 */
package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

class WeChatShareHelper {
    private static WeChatShareHelper instance;
    /**
     * Set only by a successful registerApp and never reset, so once registration succeeds it is
     * not attempted again.
     */
    private boolean apiRegistered;
    private WxApi wxApi;

    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            synchronized (WeChatShareHelper.class) {
                if (instance == null) {
                    instance = new WeChatShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the API object is null or the app is not installed; once registered, it
     * keeps returning true without checking installation again.
     */
    public boolean registerApi(Context context) {
        if (wxApi == null) {
            wxApi = WxApiFactory.createApi(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        }
        if (wxApi != null && wxApi.isAppInstalled() && !apiRegistered) {
            apiRegistered = wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return apiRegistered;
    }

    public boolean shareText(Context context, String text, boolean timeline) {
        boolean result = false;
        if (registerApi(context)) {
            WXTextObject textObject = new WXTextObject(text);
            WXMediaMessage mediaMsg = new WXMediaMessage();
            mediaMsg.mediaObject = textObject;
            // Html.fromHtml strips markup, so tags in the text do not show in the description.
            mediaMsg.description = Html.fromHtml(textObject.text).toString();

            WxRequest request = new WxRequest();
            request.transaction = buildTransactionId("text");
            request.message = mediaMsg;
            // Scene 1 is used only when a timeline share is requested and supported; otherwise
            // scene 0, so a timeline request on an unsupported install goes out with scene 0.
            request.scene = timeline && wxApi.isTimelineSupported() ? 1 : 0;
            result = wxApi.sendRequest(request);
        }
        if (!result) {
            showShareFailure(context);
        }
        return result;
    }

    /**
     * addWatermark recycles the passed bitmap and returns a new one, so callers must not reuse
     * their bitmap after this call.
     */
    private boolean shareImage(Context context, Bitmap bitmap, String description, boolean timeline) {
        boolean result = false;
        if (registerApi(context)) {
            bitmap = addWatermark(context, bitmap);
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage mediaMsg = new WXMediaMessage();
            mediaMsg.mediaObject = imageObject;
            // The budget is 30 KB for the thumbnail, lowered to 3 KB on the device isSpecialDevice
            // matches.
            mediaMsg.thumbData = toPngBytes(compressBitmap(bitmap, 30.0), true);
            mediaMsg.description = Html.fromHtml(description).toString();
            mediaMsg.title = Html.fromHtml(description).toString();

            WxRequest request = new WxRequest();
            request.transaction = buildTransactionId("webpage");
            request.message = mediaMsg;
            request.scene = timeline && wxApi.isTimelineSupported() ? 1 : 0;
            result = wxApi.sendRequest(request);
        }
        if (!result) {
            showShareFailure(context);
        }
        return result;
    }

    public boolean shareWebpage(Context context, String url, String title, String description, Bitmap thumbnail, boolean timeline) {
        boolean result = false;
        if (registerApi(context)) {
            WXWebpageObject webpageObject = new WXWebpageObject(url);
            WXMediaMessage mediaMsg = new WXMediaMessage();
            mediaMsg.mediaObject = webpageObject;
            mediaMsg.description = Html.fromHtml(description).toString();
            // Without a thumbnail, thumbData is left unset.
            if (thumbnail != null) {
                mediaMsg.thumbData = toPngBytes(compressBitmap(thumbnail, 30.0), true);
            }
            // A null or empty title falls back to the app name; otherwise the title has its markup
            // stripped.
            mediaMsg.title = TextUtils.isEmpty(title) ? context.getResources().getText(R.string.app_name).toString() : Html.fromHtml(title).toString();

            WxRequest request = new WxRequest();
            request.transaction = buildTransactionId("webpage");
            request.message = mediaMsg;
            request.scene = (timeline && wxApi.isTimelineSupported()) ? 1 : 0;
            result = wxApi.sendRequest(request);
        }
        if (!result) {
            showShareFailure(context);
        }
        return result;
    }

    /**
     * Can register the API as a side effect.
     */
    public boolean isTimelineSupported(Context context) {
        return registerApi(context) && wxApi.isTimelineSupported();
    }

    /**
     * imagePath is a file name under the share directory; when the file is missing or fails to
     * decode, the description is shared as text.
     */
    public void shareWebpageByUrl(Context context, String imagePath, String description, boolean timeline) {
        Bitmap bitmap = loadCachedBitmap(context, imagePath);
        if (bitmap != null) {
            shareImage(context, bitmap, description, timeline);
        } else {
            shareText(context, description, timeline);
        }
    }

    /**
     * If the captured bitmap cannot be saved, the description is shared as text instead.
     */
    public void shareViewImage(Context context, View view, String fileName, String description, boolean timeline) {
        Bitmap bitmap = captureViewToFile(context, view, fileName);
        if (bitmap != null) {
            shareImage(context, bitmap, description, timeline);
        } else {
            shareText(context, description, timeline);
        }
    }

    /**
     * Appends the current time in milliseconds to the type; for example, "text" at 1000 ms gives
     * "text1000", and a null type gives just "1000".
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // scales the bitmap down until its encoded size in KB is at most targetKb
    private Bitmap compressBitmap(Bitmap bitmap, double targetKb) {
        // The starting size comes from a quality-100 JPEG, but each loop step measures a PNG; each
        // pass divides both sides by sqrt(current/target) to cut the area by that ratio. Example:
        // 120 KB against 30 gives a ratio of 4, so a 400x300 bitmap becomes 200x150 and is
        // measured again.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // The division is on ints, so sizes are whole kilobytes; for example, 1500 bytes counts as
        // 1.
        double currentKb = stream.toByteArray().length / 1024;
        if (isSpecialDevice()) {
            targetKb = 3.0;
        }

        while (currentKb > targetKb) {
            double ratio = currentKb / targetKb;
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio));
            currentKb = toPngBytes(bitmap, false).length / 1024;
        }
        return bitmap;
    }

    /**
     * Matches one specific manufacturer and product pair.
     */
    public static boolean isSpecialDevice() {
        return "samsung".equals(Build.MANUFACTURER) && "zeroltezc".equals(Build.PRODUCT);
    }

    /**
     * Scales by separate x and y factors against the source size, with filtering, so the result is
     * about targetWidth by targetHeight.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, double targetWidth, double targetHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * With recycle set, the source bitmap is freed right after encoding, so it must not be used
     * afterwards.
     */
    private static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Draws the image at full size on a new ARGB_8888 bitmap, recycles the input, then aligns the
     * watermark's bottom-right corner with the image's. For a 500x400 image and a 100x40 mark, the
     * mark lands at (400, 360). A null input returns null.
     */
    private static Bitmap addWatermark(Context context, Bitmap bitmap) {
        Bitmap resultBitmap = null;
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.watermark);
            // The copy is a separate bitmap, so recycling it later does not touch the drawable's
            // own bitmap.
            Bitmap watermarkBitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            int watermarkWidth = watermarkBitmap.getWidth();
            int watermarkHeight = watermarkBitmap.getHeight();

            resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

            bitmap.recycle();
            canvas.drawBitmap(watermarkBitmap, bitmapWidth - watermarkWidth, bitmapHeight - watermarkHeight, null);
            watermarkBitmap.recycle();

            canvas.save();
            canvas.restore();
        }
        return resultBitmap;
    }

    /**
     * Deleting first means a failed save cannot leave an old image of the same name behind; the
     * bitmap is returned only when the save succeeds.
     */
    private static Bitmap captureViewToFile(Context context, View view, String fileName) {
        Bitmap bitmap = ViewCapture.capture(context, view);
        File file = FileUtils.getFile(ShareTargetResolver.baseDir + "dds/", fileName);
        if (file.exists()) {
            file.delete();
        }
        return BitmapUtil.saveToFile(bitmap, file.getPath()) ? bitmap : null;
    }

    private static Bitmap loadCachedBitmap(Context context, String fileName) {
        File file = FileUtils.getFile(ShareTargetResolver.baseDir + "dds/", fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Asks the API whether the app is installed to choose between the failure and not-found
     * messages.
     */
    private void showShareFailure(Context context) {
        if (wxApi.isAppInstalled()) {
            ToastUtil.show(context, R.string.sharetosns_failed, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(context, R.string.sharetosns_wechat_not_found, Toast.LENGTH_SHORT);
        }
    }
}
