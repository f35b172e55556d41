/*
 * Looks up everything the caller window shows for one number: location and operator, a spam or
 * public label, a public name and icon, the contact name and photo, and any brand ad.
 * doInBackground does the lookups and stores results in the task's fields, the owner's mPhoto, and
 * the shared static label and call info. onPostExecute then passes them to the owner's
 * applyQueryResult on the main thread and starts downloads for image URLs not yet cached.
 * Arguments are number, isIncoming and requestType, plus a refresh flag and a ready label when
 * five are passed.
 */
package ellanix;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

import com.daldato.optimizer.engine.antispam.AntiSpamConstants;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PhoneLabel;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PhoneLabelPublicModel;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PoiAd;

class QueryLocationTask extends AsyncTask<Object, Void, Void> {
    final QueryLocationFloatingManager mOwner;
    /**
     * Raw number as passed in; lookups use mNormalizedNumber, while the special-ad path records
     * this raw form.
     */
    private String mNumber = "";
    private String mNormalizedNumber = "";
    private boolean mIsIncoming = false;
    private String mContactName = "";
    private String mLabelText = "";
    private String mSource = null;
    private String mLocation = "";
    private int mCount = 0;
    private int mRequestType = -1;
    private String mName = "";
    /**
     * Image URLs not yet in the ImageLoader cache; each is fetched on its own thread after the
     * window is bound.
     */
    private String mIconUrl;
    private String mBrandAdUrl;
    private String mCouponIconUrl;
    private String mAdId;
    private AchieveInfo.PhoneLabel mPhoneLabel;
    /**
     * True when started by showForLabel: the label comes from the arguments, no label query or
     * skip check runs, and an attached window is rebound.
     */
    private boolean mRefreshOnly;

    QueryLocationTask(QueryLocationFloatingManager owner) {
        mOwner = owner;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return parseArguments(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the lookup and clears the owner's photo and the URLs, so
        // nothing from a previous call carries over.
        mCount = 0;
        mContactName = "";
        mOwner.mPhoto = null;
        mIconUrl = null;
        mBrandAdUrl = null;
        mCouponIconUrl = null;
        mAdId = null;
    }

    /**
     * Arguments are cast by position. With only three arguments the refresh flag stays false and
     * no label is given.
     */
    protected Void parseArguments(Object... params) {
        mNumber = (String) params[0];
        // Numbers the label model calls unknown are kept verbatim rather than normalized.
        if (AchieveInfo.PhoneLabel.isUnknownNumber(mNumber)) {
            mNormalizedNumber = mNumber;
        } else {
            mNormalizedNumber = DeviceUtil.normalizeNumber(mNumber);
        }
        mIsIncoming = (Boolean) params[1];
        mRequestType = (Integer) params[2];
        if (params.length == 5) {
            mRefreshOnly = (Boolean) params[3];
            mPhoneLabel = (AchieveInfo.PhoneLabel) params[4];
        }
        queryLabelAndContact();
        return null;
    }

    /**
     * Shows nothing if the window was torn down meanwhile. A first result binds and adds the
     * window, records the stat, and reports the brand ad once. When the window is already
     * attached, only a refresh-only task rebinds it, so a second full lookup is dropped.
     */
    protected void applyResult(Void result) {
        if (mOwner.mView == null) {
            return;
        }
        if (!mOwner.mAddedToWindow) {
            updateFloatingView();
            recordStat();
            mOwner.mNumberShared = false;
            if (!TextUtils.isEmpty(mBrandAdUrl) && !TextUtils.isEmpty(mAdId)) {
                ActionStatsReporter.setHabc(mOwner.mContext, mAdId);
                mOwner.mNumberShared = true;
            }
        } else {
            if (mRefreshOnly) {
                updateFloatingView();
                if (!mOwner.mNumberShared && !TextUtils.isEmpty(mBrandAdUrl) && !TextUtils.isEmpty(mAdId)) {
                    ActionStatsReporter.setHabc(mOwner.mContext, mAdId);
                    mOwner.mNumberShared = true;
                }
            }
        }
    }

    private void recordStat() {
        StatsReporter.getInstance(mOwner.mContext).report(4);
    }

    private void updateFloatingView() {
        mOwner.applyQueryResult(mContactName, mNormalizedNumber, mLabelText, mLocation, mCount, mSource, mIsIncoming, mOwner.mPhoto,
                mName, mRequestType);
        if (!TextUtils.isEmpty(mIconUrl) && !DeviceUtil.isKnownNumber(mOwner.mContext, mIsIncoming, mNormalizedNumber)) {
            mOwner.loadPhoto(1, mIconUrl);
        }
        if (!TextUtils.isEmpty(mBrandAdUrl)) {
            mOwner.loadPhoto(7, mBrandAdUrl);
        }
        if (!TextUtils.isEmpty(mCouponIconUrl)) {
            mOwner.loadPhoto(8, mCouponIconUrl);
        }
    }

    /**
     * Runs on the worker thread in a fixed order: location, then the label (queried or given),
     * then the public name, then the contact lookup that decides the photo and text, and finally
     * the call info published for other readers.
     */
    private void queryLabelAndContact() {
        Cursor cursor = null;
        Long contactId;
        mOwner.mUseDefaultIcon = false;
        // 设置广播拦截之后传入的PhoneLabel
        AchieveInfo.PhoneLabel phoneLabel = mPhoneLabel;

        // Known numbers get the location only. Others get location plus operator, preferring
        // values carried by a given label; a label with both a location and an operator is used as
        // their concatenation without any query.
        if (DeviceUtil.isKnownNumber(mOwner.mContext, mIsIncoming, mNormalizedNumber)) {
            mLocation = mOwner.mLocationQuery.queryLocation(mNormalizedNumber, true, false, false);

        } else {
            if (phoneLabel != null && !TextUtils.isEmpty(phoneLabel.mLoc)) {
                mLocation = phoneLabel.mLoc;
            } else {
                String location = mOwner.mLocationQuery.queryNumberInfo(mNormalizedNumber, true, true, false, false);
                if (!TextUtils.isEmpty(location)) {
                    mLocation = location;
                }
            }
            if (phoneLabel != null && !TextUtils.isEmpty(phoneLabel.mOperator)) {
                mLocation = mLocation + phoneLabel.mOperator;
            } else {
                String operator = mOwner.mLocationQuery.queryNumberInfo(mNormalizedNumber, false, false, true, false);
                if (!TextUtils.isEmpty(operator)) {
                    mLocation = mLocation + operator;
                }
            }
        }

        // A full lookup queries the label only for numbers that are not excluded, not known and
        // not unknown, with the scene telling incoming from outgoing; unknown numbers get a
        // locally built placeholder label. If the skip check rules out a window, the method ends
        // here and no call info is published.
        if (!mRefreshOnly) {
            if (!PhoneUtils.isExcludedNumber(mOwner.mContext, mNormalizedNumber) && !DeviceUtil.isKnownNumber(mOwner.mContext, mIsIncoming, mNormalizedNumber)
                    && !AchieveInfo.PhoneLabel.isUnknownNumber(mNormalizedNumber)) {
                String scene;
                if (mIsIncoming) {
                    scene = "floatingview_incoming";
                } else {
                    scene = "floatingview_outgoing";
                }
                phoneLabel = LabelManager.getInstance().getLabelQuery(mOwner.mContext).queryLabel(mNormalizedNumber, scene);
            } else {
                if (AchieveInfo.PhoneLabel.isUnknownNumber(mNormalizedNumber)) {
                    phoneLabel = new AchieveInfo.PhoneLabel(mNormalizedNumber, null, 0, -100, false);
                }
            }
            cacheLabel(phoneLabel);
            if (DeviceUtil.shouldSkipFloatingView(mOwner.mContext, phoneLabel, mRequestType, mIsIncoming)) {
                return;
            }
        }

        // This also runs on the refresh path, which skips the block above, so a given label still
        // becomes the shared clone that then receives the location and the contact name.
        cacheLabel(phoneLabel);
        if (phoneLabel != null && QueryLocationFloatingManager.sPhoneLabel != null) {
            QueryLocationFloatingManager.sPhoneLabel.mLoc = mLocation;
        }
        // The source comes from the public model when there is one, otherwise from the label
        // itself.
        AchieveInfo.PhoneLabelPublicModel publicMode = null;
        if (phoneLabel != null) {
            publicMode = phoneLabel.getPublicMode();
        }
        if (publicMode != null) {
            mSource = publicMode.getSource();
        } else if (phoneLabel != null) {
            mSource = phoneLabel.getSource();
        } else {
            mSource = null;
        }
        mName = null;
        if (publicMode != null) {
            mName = publicMode.getName();
        }
        boolean useDefaultIcon = false;
        // Without a public name, one is looked up for numbers the user does not know; finding one
        // turns on the default-icon fallback.
        if (TextUtils.isEmpty(mName) && !DeviceUtil.isKnownNumber(mOwner.mContext, mIsIncoming, mNormalizedNumber)) {
            mName = mOwner.mLocationQuery.queryPublicName(mNormalizedNumber);
            if (!TextUtils.isEmpty(mName)) {
                useDefaultIcon = true;
                mOwner.mUseDefaultIcon = true;
            }
        }

        boolean shouldShowPublicInfo = false;
        if (!TextUtils.isEmpty(mName) && !DeviceUtil.isKnownNumber(mOwner.mContext, mIsIncoming, mNormalizedNumber)) {
            shouldShowPublicInfo = true;
        }
        // A contact match wins: its name and photo are used, and the public and label branches
        // below are skipped.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mNormalizedNumber));
        /**
         * 查询联系人头像以及名字
         */
        try {
            cursor = mOwner.mContext.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contactId = cursor.getLong(0);
                mContactName = cursor.getString(1);
                if (phoneLabel != null && QueryLocationFloatingManager.sPhoneLabel != null) {
                    QueryLocationFloatingManager.sPhoneLabel.mContactName = mContactName;
                }
                InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(mOwner.mContext
                        .getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                mOwner.mPhoto = BitmapFactory.decodeStream(photoStream);
                FileUtils.closeQuietly(photoStream);
            } else {
                // 显示非联系人信息
                if (shouldShowPublicInfo) {
                    String iconUrl = null;
                    if (publicMode != null) {
                        iconUrl = publicMode.getIconUrl();
                    }
                    int opType = -1;
                    if (publicMode != null) {
                        opType = publicMode.getType();
                    }
                    if (opType == 3 || useDefaultIcon) {
                        mOwner.mUseDefaultIcon = true;
                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        if (ImageLoader.isCached(iconUrl)) {
                            // 加载本地图片
                            mOwner.mPhoto = ImageLoader.getCachedBitmap(iconUrl);
                        } else {
                            // 从网络加载
                            mIconUrl = iconUrl;
                        }
                    } else {
                        if (opType == 3 || useDefaultIcon) {
                            mOwner.mPhoto = BitmapFactory.decodeResource(mOwner.mContext.getResources(), R.drawable.default_icon);
                        }
                    }
                    if (publicMode != null && publicMode.getPoiAd() != null) {
                        AchieveInfo.PoiAd poiAd = publicMode.getPoiAd();
                        mBrandAdUrl = poiAd.brandAdUrl;
                        mAdId = poiAd.adId;
                        if (poiAd.adCoupon != null && !TextUtils.isEmpty(poiAd.adCoupon.couponIconUrl)
                                && !ImageLoader.isCached(poiAd.adCoupon.couponIconUrl)) {
                            mCouponIconUrl = poiAd.adCoupon.couponIconUrl;
                        }
                        // For the ad id equal to the special constant, the raw number is recorded,
                        // but only when the SafeUrlLookup switch is on.
                        boolean GDId = TextUtils.equals(poiAd.adId, AntiSpamConstants.SPECIAL_AD_ID);
                        if (GDId) {
                            boolean switchstat = SafeUrlLookup.isEnabled(mOwner.mContext);
                            if (switchstat) {
                                ContactManager.getInstance(mOwner.mContext).recordNumber(mNumber);
                            }
                        }
                    }
                } else {
                    String iconUrl = null;
                    if (phoneLabel != null) {
                        iconUrl = phoneLabel.getLogourl();
                    }

                    // With no label, or one that needs a guide, there is no label photo, text or
                    // count.
                    if (phoneLabel == null || phoneLabel.isNeedGuide()) {
                        mOwner.mPhoto = null;
                    } else {
                        if (!TextUtils.isEmpty(iconUrl)) {
                            if (ImageLoader.isCached(iconUrl)) {
                                // 加载本地图片
                                mOwner.mPhoto = ImageLoader.getCachedBitmap(iconUrl);
                            } else {
                                // 从网络加载
                                mIconUrl = iconUrl;
                            }
                        } else {
                            mOwner.mPhoto = mOwner.getIconForLabel(phoneLabel);
                        }

                        mCount = phoneLabel.getCount();
                        mLabelText = phoneLabel.getLabel();

                        int labelIndex = phoneLabel.getLabelIndex();
                        // The label background is posted to the main thread right away, before the
                        // window is bound.
                        mOwner.mHandler.obtainMessage(4, labelIndex).sendToTarget();
                        if (labelIndex == 1 || labelIndex == 11) {
                            if (labelIndex == 1) {
                                StatsReporter.getInstance(mOwner.mContext).reportEvent("bg", "pc_cct",
                                        Integer.valueOf(1));
                            } else if (labelIndex == 11) {
                                StatsReporter.getInstance(mOwner.mContext).reportEvent("bg", "bp_icc",
                                        Integer.valueOf(1));
                            }
                        }
                    }

                }

            }
            // Any path that left mPhoto empty, including a queued download, shows the generic
            // label icon until the download posts message 1.
            if (mOwner.mPhoto == null) {
                mOwner.mPhoto = BitmapFactory.decodeResource(mOwner.mContext.getResources(), R.drawable.ic_label);
            }
            // Reached only when nothing above threw; any failure in the lookup is swallowed, and
            // the cursor is still closed.
            publishCallInfo(phoneLabel);
        } catch (Exception e) {

        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * Stores a clone, so the later edits to mLoc and mContactName touch only the shared copy; a
     * failed clone keeps the previous one.
     */
    private void cacheLabel(AchieveInfo.PhoneLabel phoneLabel) {
        if (phoneLabel != null) {
            try {
                QueryLocationFloatingManager.sPhoneLabel = (AchieveInfo.PhoneLabel) phoneLabel.clone();
            } catch (CloneNotSupportedException e) {
            } catch (Exception e) {
            }
        }
    }

    private void publishCallInfo(AchieveInfo.PhoneLabel phoneLabel) {
        // Builds a fresh CallInfo under the same class lock that getCallInfo uses, so locked
        // readers see either the old object or the complete new one.
        synchronized (QueryLocationTask.class) {
            QueryLocationFloatingManager.sCallInfo = new CallInfo();
            QueryLocationFloatingManager.sCallInfo.number = mNormalizedNumber;

            QueryLocationFloatingManager.sCallInfo.contactName = mContactName;
            if (phoneLabel != null) {
                QueryLocationFloatingManager.sCallInfo.label = phoneLabel.getLabel();
                QueryLocationFloatingManager.sCallInfo.markedByUser = phoneLabel.isMarkedByUser();
                QueryLocationFloatingManager.sCallInfo.count = phoneLabel.getCount();
            }
            QueryLocationFloatingManager.sCallInfo.name = mName;
            QueryLocationFloatingManager.sCallInfo.location = mLocation;
        }
    }
}
