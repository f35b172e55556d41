/*
 * Runs on the main looper and applies UI updates to the owning QueryLocationFloatingManager by
 * message code. Code 1 sets the rounded caller photo, 2 tears the window down, 3 detaches and
 * re-adds the view, 4 picks a background for a label index, and 7 reveals and animates the brand
 * ad image. Worker threads such as PhotoLoadTask and QueryLocationTask post these messages, so all
 * view work stays on the UI thread. The handler reads and writes the owner's package-private view,
 * layout and mode fields directly.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class FloatingHandler extends Handler {
    final QueryLocationFloatingManager mOwner;

    FloatingHandler(QueryLocationFloatingManager owner, Looper looper) {
        super(looper);
        mOwner = owner;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 设置图标
                // The photo is applied only while the window still exists; a message that arrives
                // after a style-2 dismiss has nulled mFloatingView is dropped.
                if (msg.obj != null && msg.obj instanceof Bitmap) {
                    if (mOwner.mFloatingView != null && mOwner.mFloatingView.getPhoneView() != null) {
                        mOwner.setRoundedPhoto(mOwner.mFloatingView.getPhoneView(), (Bitmap) msg.obj);
                    }
                }
                break;
            case 2:// 窗口自动消失
                mOwner.dismiss(2);
                break;
            case 3:// 窗口重现
                // dismiss(3) removes the view and cancels the running lookup but keeps the view
                // objects and the call watcher, so the same view can be added straight back with
                // the saved layout params.
                mOwner.dismiss(3);
                if (mOwner.mView != null) {
                    mOwner.mWindowManager.addView(mOwner.mView, mOwner.mLayoutParams);
                    mOwner.mAddedToWindow = true;
                }
                break;
            case 4:// 根据不同标签设置背景
                if (mOwner.mFloatingView == null) {
                    break;
                }
                if (msg.obj == null || !(msg.obj instanceof Integer)) {
                    break;
                }
                int labelIndex = (Integer) msg.obj;
                // Label indexes 1 and 11 get the angry ring background chosen by mode 5 or 6, and
                // any other mode leaves it unchanged; every other index gets the light grey
                // colour.
                if (labelIndex == 1 || labelIndex == 11) {
                    if (mOwner.mMode == 5) {
                        mOwner.mFloatingView.setBackgroundResource(R.drawable.rfv_ring_bg_angry);
                    } else if (mOwner.mMode == 6) {
                        mOwner.mFloatingView.setBackgroundResource(R.drawable.rfv_ring_bg_angry_2);
                    }
                } else {
                    ViewUtils.setBackgroundCompat(mOwner.mFloatingView, new ColorDrawable(mOwner.mContext.getResources().getColor(R.color.common_grey_light)));
                }
                break;
            case 7:// 设置浮动窗口品牌广告图标
                if (msg.obj != null && msg.obj instanceof Bitmap) {
                    if (mOwner.mFloatingView == null) {
                        return;
                    }
                    // A photo view that is already visible means the ad was shown before, so a
                    // repeated message is ignored instead of animating again.
                    if (mOwner.mPhotoView == null || mOwner.mPhotoView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    mOwner.mPhotoView.setVisibility(View.VISIBLE);
                    mOwner.mPhotoView.setImageBitmap((Bitmap) msg.obj);
                    if (mOwner.mLayoutParams != null && mOwner.mView != null) {
                        // The window grows to two float_view_height units to fit the ad row, and y
                        // is clamped so the taller window still ends on screen. For example, with
                        // a 150px unit and a 1920px screen, height is 300 and maxY is 1620, so any
                        // y of 1620 or more becomes 1620.
                        int height = mOwner.mContext.getResources().getDimensionPixelSize(R.dimen.float_view_height) * 2;
                        int maxY = mOwner.mScreenHeight - height;
                        if (mOwner.mLayoutParams.y >= maxY) {
                            mOwner.mLayoutParams.y = maxY;
                        }
                        mOwner.mLayoutParams.height = height;
                        // On failure the layout change is skipped, but the slide-in animation
                        // below still runs.
                        try {
                            mOwner.mWindowManager.updateViewLayout(mOwner.mView, mOwner.mLayoutParams);
                        } catch (IllegalArgumentException e) {
                            // View not attached to window manager.
                        } catch (Exception e) {
                        }
                    }
                    mOwner.animateIn(mOwner.mPhotoView, 400);
                }
                break;
            default:
        }
    }
}
