/*
 * Sends text or images to two share targets through explicit intents prepared by
 * ShareTargetResolver. A view share first renders the view to a bitmap, saves it under the share
 * directory and attaches the file. If saving fails, or no image is given, a fallback image from
 * that directory is used; with no fallback, the intent goes out as text. Every path ends in
 * launchShareIntent, which starts the activity only when it resolves and otherwise shows a
 * not-found toast.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ShareIntentSender {
    private static final String shareDir = ShareTargetResolver.baseDir + "dds/";
    private ShareTargetResolver shareTargets;

    public ShareIntentSender(ShareTargetResolver targets) {
        shareTargets = targets;
    }

    public void shareViewToSinaWeibo(Context context, String text, View view, String fileName) {
        shareViewWithIntent(context, text, view, shareTargets.getSinaIntent(), fileName, true);
    }

    public void shareViewToTencent(Context context, String text, View view, String fileName) {
        shareViewWithIntent(context, text, view, shareTargets.getTencentIntent(), fileName, true);
    }

    private static void shareViewWithIntent(Context context, String text, View view, Intent intent, String fileName, boolean useDefaultImage) {
        Bitmap bitmap = ViewCapture.capture(context, view);
        File file = FileUtils.getFile(ShareTargetResolver.baseDir + "dds/", fileName);
        // The old file is deleted first, so a failed save cannot leave a stale image behind to be
        // attached.
        if (file.exists()) {
            file.delete();
        }
        if (BitmapUtil.saveToFile(bitmap, file.getPath())) {
            sendToTarget(context, Uri.fromFile(file), text, intent, useDefaultImage);
        } else {
            sendToTarget(context, null, text, intent, useDefaultImage);
        }
    }

    public void shareImageToSinaWeibo(Context context, Uri uri, String text) {
        sendToTarget(context, uri, text, shareTargets.getSinaIntent(), true);
    }

    public void shareImageToTencent(Context context, Uri uri, String text) {
        sendToTarget(context, uri, text, shareTargets.getTencentIntent(), true);
    }

    /**
     * Mutates the resolver's cached intent in place, so the type and extras set here stay on it
     * for later shares through the same resolver.
     */
    private static void sendToTarget(Context context, Uri uri, String text, Intent intent, boolean useDefaultImage) {
        if (intent == null) {
            ToastUtil.show(context, R.string.sharetosns_weibo_not_found, Toast.LENGTH_SHORT);
            return;
        }

        if (uri == null && useDefaultImage) {
            uri = getShareImageUri(context);
        }

        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", uri);
        } else {
            intent.setType("text/*");
        }

        intent.putExtra("android.intent.extra.TEXT", text);
        // NEW_TASK lets startActivity work when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchShareIntent(context, intent);
    }

    public void shareTextToSinaWeibo(Context context, String text) {
        sendTextToTarget(context, text, shareTargets.getSinaIntent());
    }

    public void shareTextToTencent(Context context, String text) {
        sendTextToTarget(context, text, shareTargets.getTencentIntent());
    }

    private static void sendTextToTarget(Context context, String text, Intent intent) {
        if (intent == null) {
            ToastUtil.show(context, R.string.sharetosns_weibo_not_found, Toast.LENGTH_SHORT);
            return;
        }

        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchShareIntent(context, intent);
    }

    private static void launchShareIntent(Context context, Intent intent) {
        try {
            // The resolvability check avoids starting an intent nobody handles; any exception from
            // startActivity is caught and also ends in the toast.
            if (intent != null && IntentUtil.isResolvable(context, intent)) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToastUtil.show(context, R.string.sharetosns_weibo_not_found, Toast.LENGTH_SHORT);
    }

    public static Uri getShareImageUri(Context context) {
        Uri uri = null;
        File shareImage = new File(shareDir + "share.jpg");
        File localShareImage = new File(shareDir + "local_share.jpg");

        if (shareImage.exists()) {
            uri = Uri.fromFile(shareImage);
        } else if (localShareImage.exists()) {
            uri = Uri.fromFile(localShareImage);
        }
        return uri;
    }
}
