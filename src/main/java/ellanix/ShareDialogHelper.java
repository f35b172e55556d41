/*
 * Builds the share menu. It asks ShareTargetResolver which targets exist, inflates the menu
 * layout, hides the items whose target is missing and gives the others an icon and label. The menu
 * goes into a dialog, or into a supplied ViewGroup, and a single ShareClickListener is set on all
 * four items. The three public entry points differ only in whether they pass an image Uri, a url
 * and a dcId; all of them pass a null viewGroup, title and thumb.
 */
package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示分享浮动菜单的Helper类。
 */
public class ShareDialogHelper {

    /**
     * A null argument turns off the matching share mode in ShareClickListener: no imageUri means
     * no Uri sharing, and no url means text instead of a web page.
     */
    private static void showShareDialog(Context context, View shareView, ViewGroup viewGroup, Uri imageUri,
            String imagePath, String subject, boolean isFile, String url, String title, Bitmap thumb, String dcId) {

        ShareTargetResolver shareAppInfo = new ShareTargetResolver(context);
        AppInfo sina = shareAppInfo.getSinaTarget();
        AppInfo tecent = shareAppInfo.getTencentTarget();
        AppInfo wechat = shareAppInfo.getWeChatTarget();
        boolean hasSina = sina != null;
        boolean hasTecent = tecent != null;
        boolean hasWechat = wechat != null;

        // The inflater comes from the application context, so the menu is styled with the
        // application theme rather than the caller's.
        View menuView = ((LayoutInflater) context.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sharetosns, null);
        View sinaView = menuView.findViewById(R.id.share_sinaweibo);
        View tencentView = menuView.findViewById(R.id.share_tecentweibo);
        View wechatfriendView = menuView.findViewById(R.id.share_wechat);
        View wechattimelineView = menuView.findViewById(R.id.share_wechattimeline);
        sinaView.setVisibility(hasSina ? View.VISIBLE : View.GONE);
        tencentView.setVisibility(hasTecent ? View.VISIBLE : View.GONE);
        wechatfriendView.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
        // Both last items depend on the single wechat target, so they show or hide together.
        wechattimelineView.setVisibility(hasWechat ? View.VISIBLE : View.GONE);

        if (hasSina) {
            setShareItem(sinaView, sina.getIcon(), R.string.sinaweibo);
        }
        if (hasTecent) {
            setShareItem(tencentView, tecent.getIcon(), R.string.tecentweibo);
        }
        if (hasWechat) {
            setShareItem(wechatfriendView, wechat.getIcon(), R.string.wechat);
            // The timeline item uses a bundled drawable instead of the target app's icon.
            setShareItem(wechattimelineView, context.getResources().getDrawable(R.drawable.wechat_timeline), R.string.wechattimeline);
        }

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        // With no viewGroup the menu is shown in a dialog that closes when touched outside.
        if (viewGroup == null) {
            dialogBuilder.setTitle(R.string.share_title);
            dialogBuilder.setCanceledOnTouchOutside(true);
            dialogBuilder.setView(menuView);
            dialogBuilder.setViewPadding(0, 0, 0, 0);
            dialogBuilder.setPosition(2);
            dialogBuilder.show();
        } else {
            // Here the dialogBuilder is built but never shown; ShareClickListener still calls
            // dismiss on it after each share.
            viewGroup.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Hidden items get the listener too, but a GONE view cannot be tapped.
        ShareClickListener clickListener = new ShareClickListener(sinaView, shareAppInfo, shareView, imagePath,
                context, subject, imageUri, dialogBuilder, tencentView, wechatfriendView, isFile, url, title, thumb,
                wechattimelineView, dcId);
        sinaView.setOnClickListener(clickListener);
        tencentView.setOnClickListener(clickListener);
        wechatfriendView.setOnClickListener(clickListener);
        wechattimelineView.setOnClickListener(clickListener);
    }

    public static void show(Context context, View shareView, String imagePath, String subject, boolean isFile) {
        ShareDialogHelper.showShareDialog(context, shareView, null, null, imagePath, subject, isFile, null, null, null, null);
    }

    public static void showWithUri(Context context, View shareView, Uri imageUri, String imagePath, String subject, boolean isFile, String dcId) {
        ShareDialogHelper.showShareDialog(context, shareView, null, imageUri, imagePath, subject, isFile, null, null, null, dcId);
    }

    /**
     * Shares subject and url (no picture unless imagePath is given), with clicks recorded under
     * dcId.
     */
    public static void showInGroup(Context context, View shareView, String subject, String imagePath,
            String url, boolean isFile, String dcId) {
        ShareDialogHelper.showShareDialog(context, shareView, null, null, imagePath, subject, isFile, url, null, null, dcId);
    }

    /**
     * item must contain share_item_icon and share_item_label views, and label is a string resource
     * id.
     */
    private static void setShareItem(View item, Drawable icon, int label) {
        ImageView iconView = (ImageView) item.findViewById(R.id.share_item_icon);
        iconView.setImageDrawable(icon);
        TextView labelView = (TextView) item.findViewById(R.id.share_item_label);
        labelView.setText(label);
    }

}
