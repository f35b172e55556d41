/*
 * Sends a tap on one of the four share-menu items built by ShareDialogHelper to the matching share
 * call, closes the dialog, and records the choice with StatsReporter when a dcId is set. sinaView
 * and tencentView share through a new ShareIntentSender, using a rendered view, an image Uri or
 * plain text. wechatfriendView and wechattimelineView use WeChatShareHelper; their branches differ
 * only in the final boolean they pass.
 */
package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 点击的view，route to 不同的分享.
 */
final class ShareClickListener implements View.OnClickListener {

    /**
     * The item views are compared by identity in onClick to tell which target was tapped.
     */
    final View sinaView;
    final ShareTargetResolver shareAppInfo;
    final View shareView;
    final String imagePath;
    final Context context;
    final String subject;
    final Uri imageUri;
    final AlertDialogBuilder dialogBuilder;
    final View tencentView;
    final View wechatfriendView;
    /**
     * For the last two targets, isFile chooses image sharing; when it is false they share url as a
     * web page, or subject alone as text.
     */
    final boolean isFile;
    final String url;
    final String title;
    final Bitmap thumb;
    final String dcId;
    final View wechattimelineView;

    ShareClickListener(View sinaView, ShareTargetResolver shareAppInfo, View shareView, String imagePath,
            Context context, String subject, Uri imageUri, AlertDialogBuilder dialogBuilder, View tencentView,
            View wechatfriendView, boolean isFile, String url, String title, Bitmap thumb, View wechattimelineView, String dcId) {
        this.sinaView = sinaView;
        this.shareAppInfo = shareAppInfo;
        this.shareView = shareView;
        this.imagePath = imagePath;
        this.context = context;
        this.subject = subject;
        this.imageUri = imageUri;
        this.dialogBuilder = dialogBuilder;
        this.tencentView = tencentView;
        this.wechatfriendView = wechatfriendView;
        this.isFile = isFile;
        this.url = url;
        this.title = title;
        this.thumb = thumb;
        this.wechattimelineView = wechattimelineView;
        this.dcId = dcId;
    }

    @Override
    public void onClick(View v) {
        // Stays null when v is none of the four item views, which skips both the dismiss and the
        // report.
        String clickType = null;
        if (v == sinaView) {
            ShareIntentSender sender = new ShareIntentSender(shareAppInfo);
            // The order for each target is a rendered view with a non-empty imagePath first, then
            // imageUri, then text only.
            if (shareView != null && !TextUtils.isEmpty(imagePath)) {
                sender.shareViewToSinaWeibo(context, subject, shareView, imagePath);
            } else if (imageUri != null) {
                sender.shareImageToSinaWeibo(context, imageUri, subject);
            } else {
                sender.shareTextToSinaWeibo(context, subject);
            }
            dialogBuilder.dismiss();
            clickType = "s_sina";
        } else if (v == tencentView) {
            ShareIntentSender sender = new ShareIntentSender(shareAppInfo);
            if (shareView != null && !TextUtils.isEmpty(imagePath)) {
                sender.shareViewToTencent(context, subject, shareView, imagePath);
            } else if (imageUri != null) {
                sender.shareImageToTencent(context, imageUri, subject);
            } else {
                sender.shareTextToTencent(context, subject);
            }
            dialogBuilder.dismiss();
            clickType = "s_tencent";
        } else if (v == wechatfriendView) {
            // If isFile is set but neither a view with a path nor a Uri with a path is present,
            // nothing is shared, though the dialog still closes.
            if (isFile) {
                if (shareView != null && !TextUtils.isEmpty(imagePath)) {
                    WeChatShareHelper.getInstance().shareViewImage(context, shareView, imagePath, subject, false);
                } else if (imageUri != null && imagePath != null) {
                    // This branch passes imagePath, not imageUri, so imagePath must also be
                    // non-null for it to run.
                    WeChatShareHelper.getInstance().shareWebpageByUrl(context, imagePath, subject, false);
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    // title and thumb are sent only with a web page; text sharing sends subject
                    // alone.
                    WeChatShareHelper.getInstance().shareWebpage(context, url, title, subject, thumb, false);
                } else {
                    WeChatShareHelper.getInstance().shareText(context, subject, false);
                }
            }
            dialogBuilder.dismiss();
            clickType = "s_wechat";
        } else if (v == wechattimelineView) {
            if (isFile) {
                if (shareView != null && !TextUtils.isEmpty(imagePath)) {
                    WeChatShareHelper.getInstance().shareViewImage(context, shareView, imagePath, subject, true);
                } else if (imageUri != null && imagePath != null) {
                    WeChatShareHelper.getInstance().shareWebpageByUrl(context, imagePath, subject, true);
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    WeChatShareHelper.getInstance().shareWebpage(context, url, title, subject, thumb, true);
                } else {
                    WeChatShareHelper.getInstance().shareText(context, subject, true);
                }
            }
            dialogBuilder.dismiss();
            clickType = "s_wechat_lt";
        }
        // Each tap is counted as 1 under dcId, with clickType as the event. show() passes a null
        // dcId, so taps from that dialog are never recorded.
        if (clickType != null && !TextUtils.isEmpty(dcId)) {
            StatsReporter.getInstance(context).record(dcId, clickType, 1);
        }
    }
}
