/*
 * Owns the single caller-information floating window shown over other apps during a call. show
 * checks the feature switch and overlay permission, inflates the view, registers touch, close and
 * call-end listeners, then starts a QueryLocationTask. That task's results come back through
 * applyQueryResult, which binds the data and adds the view to the WindowManager. FloatingHandler,
 * PhotoLoadTask and QueryLocationTask read and write the package-private fields directly, with UI
 * work routed through mHandler on the main looper. dismiss(2) is the full teardown that drops the
 * view and the call watcher; dismiss(3) only detaches the view so it can be re-added.
 */
package ellanix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PhoneLabel;
import com.daldato.optimizer.module.querylocation.floatingwindow.QueryLocationFloatingView;

/**
 * 闪屏窗口后台
 * 
 */
public class QueryLocationFloatingManager implements View.OnTouchListener {
	Context mContext;
	/**
	 * The single in-flight lookup started by show; dismiss cancels and clears it so a later show
	 * can start a new one.
	 */
	private QueryLocationTask mQueryTask;
	WindowManager mWindowManager;
	private static QueryLocationFloatingManager sInstance;
	/**
	 * Raw Y of the last touch event; each drag move is applied as a delta from it.
	 */
	private int mTouchStartY;
	WindowManager.LayoutParams mLayoutParams;
	View mView;
	QueryLocationFloatingView mFloatingView;
	LocationQuery mLocationQuery;
	private int mScreenWidth;
	int mScreenHeight;
	private int mViewWidth;
	private int mViewHeight;
	/**
	 * Whether mView is currently attached to the WindowManager; this guards against adding it
	 * twice.
	 */
	boolean mAddedToWindow = false;
	/**
	 * Layout style last inflated, 5 or 6, and -1 until the first inflate; the handler uses it to
	 * pick the ring background.
	 */
	int mMode = -1;
	private CallEndWatcher mCallListener;
	/**
	 * Result of the latest lookup, shared across tasks and read and written under the
	 * QueryLocationTask class lock.
	 */
	static CallInfo sCallInfo;
	/**
	 * Clone of the latest label, shared with QueryLocationTask and read by animateIn and
	 * getCurrentLabel.
	 */
	static AchieveInfo.PhoneLabel sPhoneLabel;
	/**
	 * Set once the brand-ad stat has been reported for the current window, so a later refresh does
	 * not report it again.
	 */
	boolean mNumberShared = false;
	ImageView mPhotoView;
	/**
	 * Set during a lookup when a bundled default icon should stand in for a public-number photo
	 * that fails to download.
	 */
	boolean mUseDefaultIcon;

	/**
	 * Synchronized lazy singleton; the first caller's context supplies the application context.
	 */
	public static synchronized QueryLocationFloatingManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new QueryLocationFloatingManager(context);
		}
		return sInstance;
	}

	private QueryLocationFloatingManager(Context context) {
		mContext = context.getApplicationContext();
		// Screen size is read once here and later used to clamp the window's y position.
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		mLocationQuery = LabelManager.getInstance().getLocationQuery(context);
	}

	@SuppressLint("NewApi")
	private boolean initFloatingView(int style) {
		boolean success = false;
		if (mView == null) {
			try {
				if (style == 5) {
					mFloatingView = (QueryLocationFloatingView) LayoutInflater.from(mContext).inflate(
							R.layout.layout_ringing_floatingview, null);
					mFloatingView.setBackgroundResource(R.drawable.rfv_ring_bg);
				} else if (style == 6) {
					// Style 6 inflates a wrapper layout, keeps it as mView, and looks up the
					// content view and the photo view inside it.
					mView = LayoutInflater.from(mContext).inflate(R.layout.layout_float_view, null);
					mFloatingView = (QueryLocationFloatingView) mView.findViewById(R.id.qlfv_content);
					mPhotoView = (ImageView) mView.findViewById(R.id.iv_number_photo);
				}
				mMode = style;
			} catch (NullPointerException e) {
				return success;
			} catch (InflateException e) {
				return success;
			}
			setupLayoutParams(style);
			mView.setOnTouchListener(this);
			
			ImageButton btnClose = (ImageButton) mFloatingView.findViewById(R.id.close);
			btnClose.setOnClickListener(new CloseClickListener3(this));
			// 监听到回调后关闭浮动窗口
			mCallListener = new CallEndWatcher(mContext);
			mCallListener.setListener(new CloseCallback(this));
			mCallListener.start();
			success = true;
		}
		return success;
	}

	private void setupLayoutParams(int style) {
		if (style == 6) {
			// The window type starts at 2010 and, on KitKat and later, falls back to 2005 when the
			// op-24 check returns anything but 0.
			int windowType = 2010;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (PermissionChecker.checkOp(mContext, 24) != 0) {
					windowType = 2005;
				}
			}
			mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, mContext.getResources()
					.getDimensionPixelSize(R.dimen.float_view_height),
					windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSPARENT);
			// The position is restored from the last saved drag; a saved y of 0 is treated as
			// unset and replaced by the top margin.
			mLayoutParams.x = DeviceUtil.getFloatingViewX(mContext);
			mLayoutParams.y = DeviceUtil.getFloatingViewY(mContext);
			if (mLayoutParams.y == 0) {
				mLayoutParams.y = mContext.getResources().getDimensionPixelSize(R.dimen.float_view_margin_top);
			}
			mLayoutParams.alpha = 1f;
			mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else if (style == 5) {
			mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
					2010, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSPARENT);
			mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		}
		mViewWidth = mView.getWidth();
		mViewHeight = mView.getHeight();
	}

	public void show(String number, boolean isIncoming, int requestType) {
		// Returns early, with no window, when the floating view is disabled, when a required
		// overlay permission is missing, or when a window already exists.
		if (!DeviceUtil.isFloatingViewEnabled(mContext)) {
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The op check results are reported only once: the persisted flag is set first, so
			// later calls skip this block.
			if (!ReportSchedulePrefs.getInstance(mContext).isOpsReported()) {
				ReportSchedulePrefs.getInstance(mContext).setOpsReported(true);
				int permiAddView = PermissionChecker.checkOp(mContext, 24);
				int permToast = PermissionChecker.checkOp(mContext, 45);
				ActionStatsReporter.setOpsAddViewAndToast(mContext, permiAddView, permToast);
			}
		}
		
		if (DeviceUtil.needsFloatingPermission()) {
			if (!DeviceUtil.hasFloatingPermission(mContext)) {
				return;
			}
		}
		boolean success = initFloatingView(6);
		if (!success) {
			return;
		}

		// Otherwise a pending auto-dismiss from an earlier outgoing call would close the new
		// window.
		if (mHandler.hasMessages(2)) {
			mHandler.removeMessages(2);
		}

		if (mQueryTask == null) {
			mQueryTask = new QueryLocationTask(this);
			mQueryTask.execute(number, (Boolean) isIncoming, (Integer) requestType);
		}
	}

	/**
	 * 立刻显示拿到的标记
	 */
	public void showForLabel(String number, boolean isIncoming, int requestType, AchieveInfo.PhoneLabel label) {
	    // Records whether a window currently exists, then starts a refresh-only task that reuses
	    // the given label instead of querying one and may rebind an attached window. This task is
	    // not stored in mQueryTask, so dismiss does not cancel it.
	    updateFloatingFlag();
		if (!TextUtils.isEmpty(DeviceUtil.normalizeNumber(number)) && label != null) {
			QueryLocationTask task = new QueryLocationTask(this);
			task.execute(number, (Boolean) isIncoming, (Integer) requestType, (Boolean) true, label);
		}
	}

	/**
	 * Get the CallInfo, guarded by synchronized(QueryLocationTask.class).
	 * 
	 * @return The call info.
	 */
	public CallInfo getCallInfo() {
		synchronized (QueryLocationTask.class) {
			return sCallInfo;
		}
	}
	
	private void updateFloatingFlag() {
		boolean shown = (mFloatingView != null);
		ActionStatsReporter.setRfvHasShown(mContext, shown);
	}

	/**
	 * Called on the main thread from QueryLocationTask, and expects mFloatingView to exist.
	 * Outgoing calls always show; incoming calls show only when the SIM slot is 1 or floating is
	 * enabled for that request type. Only the first add arms the 8-second auto-dismiss for
	 * outgoing calls, the 4-second reattach when the device needs it, and the show stats.
	 */
	final void applyQueryResult(String contactName, String number, String labelText, String loc, int count, String source, boolean isIncoming, Bitmap photo,
			String name, int requestType) {
        int simType = DualSimManager.getInstance(mContext).getSimSlot(requestType);
        if(!isIncoming || 1 == simType || DualSimManager.getInstance(mContext).isFloatingEnabled(requestType)) {
            setRoundedPhoto(mFloatingView.getPhoneView(), photo);
            mFloatingView.bindLocationInfo(mMode, sPhoneLabel, contactName, number, labelText, loc, count, source, isIncoming, name);
            // Message 3 posted below removes and re-adds the view four seconds after it first
            // appears.
            if (!mAddedToWindow) {
                mWindowManager.addView(mView, mLayoutParams);
                mAddedToWindow = true;
                if (!isIncoming) {
                    // call auto dismiss timer for the outgoing calls.
                    scheduleAutoDismiss();
                }
                if (DeviceUtil.shouldReattachFloatingView(mContext)) {
                    mHandler.sendEmptyMessageDelayed(3, 4000);
                }
                if (mMode == 6) {
                    ActionStatsReporter.reportSmfvc(mContext);
                }
                ActionStatsReporter.reportSfc(mContext);
            }
        }
		
	}

	/**
	 * Slides the view down by one float_view_height while fading it from half to full opacity. It
	 * then records the current label's POI ad id as shown, if there is one.
	 */
	public void animateIn(View v, final long duration) {
		AnimatorSet animSet = new AnimatorSet();

		ViewAnimUtils.setPivotX(v, v.getWidth() / 2);
		ObjectAnimator sliding = ObjectAnimator.ofFloat(v, "translationY", 0,
				mContext.getResources().getDimensionPixelSize(R.dimen.float_view_height)).setDuration(duration);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.5f, 1f).setDuration(duration);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.playTogether(sliding, alpha);
		animSet.start();
		if (sPhoneLabel != null && sPhoneLabel.getPublicMode() != null && sPhoneLabel.getPublicMode().getPoiAd() != null) {
			String adId = sPhoneLabel.getPublicMode().getPoiAd().adId;
			if (!TextUtils.isEmpty(adId)) {
				ActionStatsReporter.setSaifw(mContext, adId);
			}
		}
		
	}

	/**
	 * Style 2 is the full teardown: the call watcher is stopped and the view, photo view and
	 * cached photo are released, so the next show inflates again. Any other style, such as 3 from
	 * the handler, only detaches the view and keeps these for re-adding. Both styles cancel a
	 * pending reattach and the running lookup.
	 */
	public void dismiss(int style) {
		if (mCallListener != null && style == 2) {
			mCallListener.setListener(null);
			mCallListener.stop();
			mCallListener = null;
		}
		if (mHandler.hasMessages(3)) {
			mHandler.removeMessages(3);
		}
		if (mQueryTask != null) {
			mQueryTask.cancel(true);
			mQueryTask = null;
		}
		if (mWindowManager != null && mView != null) {
			// Even if removeView throws, for example for a view that was never added, the finally
			// block still releases everything for style 2.
			try {
				mWindowManager.removeView(mView);
				mAddedToWindow = false;
			} catch (Exception ex) {

			} finally {
				if (style == 2) {
					mFloatingView = null;
					mView = null;
					mPhotoView = null;
					if (mPhoto != null) {
						mPhoto.recycle();
						mPhoto = null;
					}
				}
			}
		}
	}

	/**
	 * Posts message 2 so that FloatingHandler runs dismiss(2) on the main thread; show removes the
	 * message when a new window starts.
	 */
	public void scheduleAutoDismiss() {
		// 显示8秒钟自动关闭
		mHandler.sendEmptyMessageDelayed(2, 8000);
	}

	/**
	 * Callable from any thread, because the dismiss runs through the main-looper handler.
	 */
	public void requestDismiss() {
		mHandler.sendEmptyMessage(2);
	}

	/**
	 * Bound to the main looper, so messages posted from worker threads run on the UI thread.
	 */
	Handler mHandler = new FloatingHandler(this, Looper.getMainLooper());
	/**
	 * Photo chosen by the latest lookup; QueryLocationTask.onPreExecute resets it and dismiss(2)
	 * recycles it.
	 */
	Bitmap mPhoto;

	/**
	 * Starts a new thread for each call; the result arrives as message messageWhat.
	 */
	void loadPhoto(int messageWhat, String iconUrl) {
		new Thread(new PhotoLoadTask(this, iconUrl, messageWhat)).start();
	}

	/**
	 * Maps the label index to a bundled icon. For example, indexes 1 and 11 share one icon, 9 and
	 * 10 share another, and any unlisted index falls back to ic_label. Returns null for a null
	 * label or empty label text.
	 */
	public Bitmap getIconForLabel(AchieveInfo.PhoneLabel label) {
		Bitmap icon = null;

		if (label != null && !TextUtils.isEmpty(label.getLabel())) {
			int iconResId;
			switch (label.getLabelIndex()) {
			case -2:
				iconResId = R.drawable.antispam_popup_label_art_6f;
				break;
			case 1:
			case 11:
				iconResId = R.drawable.antispam_caller_label_art_80;
				break;
			case 2:
				iconResId = R.drawable.antispam_popup_label_art_6c;
				break;
			case 3:
				iconResId = R.drawable.antispam_caller_label_art_70;
				break;
			case 4:
				iconResId = R.drawable.antispam_caller_label_art_7e;
				break;
			case 5:
				iconResId = R.drawable.antispam_popup_label_art_75;
				break;
			case 6:
				iconResId = R.drawable.antispam_caller_label_art_69;
				break;
			case 7:
				iconResId = R.drawable.antispam_popup_label_art_7c;
				break;
			case 8:
				iconResId = R.drawable.antispam_caller_label_art_72;
				break;
			case 9:
			case 10:
				iconResId = R.drawable.antispam_popup_label_art_79;
				break;
			default:
				iconResId = R.drawable.ic_label;
			}
			icon = BitmapFactory.decodeResource(mContext.getResources(), iconResId);
		}
		return icon;
	}

	public static AchieveInfo.PhoneLabel getCurrentLabel() {
		return sPhoneLabel;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartY = (int) event.getRawY();
			FloatingWindowController.getInstance(mContext).dismiss();
			ActionStatsReporter.setFloatingTouchArea(mContext, MotionEvent.ACTION_DOWN);
			break;
		case MotionEvent.ACTION_MOVE:
			int movedY = (int) event.getRawY() - mTouchStartY;
			mLayoutParams.y += movedY;
			if (mLayoutParams.y <= 0) {
				mLayoutParams.y = 0;
			}
			if (mLayoutParams.y >= mScreenHeight) {
				mLayoutParams.y = mScreenHeight;
			}

			mTouchStartY = (int) event.getRawY();
			try {
				mWindowManager.updateViewLayout(v, mLayoutParams);
			} catch (IllegalArgumentException e) {
			}
			break;
		case MotionEvent.ACTION_UP:			
			DeviceUtil.saveFloatingViewX(mContext, mLayoutParams.x);
			DeviceUtil.saveFloatingViewY(mContext, mLayoutParams.y);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			ActionStatsReporter.setFloatingTouchArea(mContext, MotionEvent.ACTION_OUTSIDE);
			break;
		}

		// Returning false leaves the event unconsumed, for the view's own handling.
		return false;
	}
	
	/**
	 * Scales the photo using the two photo-size dimensions, then crops it round at
	 * float_view_photo_size_2. Null or recycled bitmaps are ignored, leaving the target's image as
	 * it was.
	 */
	public void setRoundedPhoto(ImageView target, Bitmap photo) {
		if (photo != null && !photo.isRecycled()) {
			final int dimesize = mContext.getResources().getDimensionPixelSize(R.dimen.float_view_photo_size_2);
			Bitmap scaledPhoto = BitmapUtil.scaleBitmap(photo,
					mContext.getResources().getDimensionPixelSize(R.dimen.float_view_photo_size), dimesize, true);
			target.setImageBitmap(BitmapUtil.toRoundBitmap(scaledPhoto, dimesize, true));
		}
	}
    
}
