package com.daldato.optimizer.engine.antispam.model;

import android.database.Cursor;
import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's anti-spam achievement: level (a number as text, "0" before any), its name, how many
 * numbers the user marked and spam SMS reported, how many marks the next level needs, and how many
 * people the user's marks have helped. The nested classes are the phone-label models.
 */
public class AchieveInfo {
    public String level = "0";
    public String levelName;
    public int nextLevelCount;
    public int markNumberCount;
    public int reportSmsCount;
    public int helpOtherCount;

    /**
     * A public label for one phone number. It can be built from a local cursor row, from a server
     * "poi" object, or from a "number|name" string.
     */
    public static class PhoneLabelPublicModel implements Serializable {
        private static final long serialVersionUID = -5464227305238014812L;
        private String mName;
        private String mNumber;
        /**
         * Stays -1 until a factory sets it. createFromCursor and fromString always set it to 3, and
         * createNew leaves it at -1.
         */
        private int mType = -1;
        private String mSource;
        private String mIconUrl;
        private String mNumberActions;
        private long mUpdateDate;
        private int mShowCount;
        private int mScoreFlag;
        /**
         * -1 means no shop score. It is also used when the JSON has no "shopScore".
         */
        private int mShopScore = -1;

        private String mId;
        private String mCategoryId;
        private String mCategoryName;
        private String mParentId;
        private String mAddress;
        private String mLatitude;
        private String mLongitude;
        private String mPhone;
        private AchieveInfo.PoiAd mAd;

        private PhoneLabelPublicModel() {
        }

        /**
         * A null cursor gives null. Columns 1 to 9 are read by position and column 0 is skipped, so
         * the query's column order must match. Show count, id, category, geo and ad are not restored
         * from this row.
         */
        public static AchieveInfo.PhoneLabelPublicModel create(Cursor cursor) {
            AchieveInfo.PhoneLabelPublicModel model = null;
            if (cursor != null) {
                model = new PhoneLabelPublicModel();
                model.mNumber = cursor.getString(1);
                model.mName = cursor.getString(2);
                model.mType = cursor.getInt(3);
                model.mSource = cursor.getString(4);
                model.mIconUrl = cursor.getString(5);
                model.mNumberActions = cursor
                        .getString(6);
                model.mUpdateDate = cursor.getLong(7);
                model.mScoreFlag = cursor.getInt(8);
                model.mShopScore = cursor.getInt(9);
            }
            return model;
        }

        /**
         * This row layout differs from create(Cursor): column 3 holds the show count, not the type.
         * The type is forced to 3, the same as in fromString.
         */
        public static AchieveInfo.PhoneLabelPublicModel createFromCursor(Cursor cursor) {
            AchieveInfo.PhoneLabelPublicModel model = null;
            if (cursor != null) {
                model = new PhoneLabelPublicModel();
                model.mNumber = cursor.getString(1);
                model.mName = cursor.getString(2);
                model.mShowCount = cursor.getInt(3);
                model.mType = 3;
            }
            return model;
        }

        /**
         * 创建一个"新"的Label对象
         */
        public static AchieveInfo.PhoneLabelPublicModel createNew() {
            // Strings start empty rather than null. mType stays -1 and mUpdateDate stays 0.
            AchieveInfo.PhoneLabelPublicModel model = new PhoneLabelPublicModel();
            model.mName = "";
            model.mNumber = "";
            model.mSource = "";
            model.mIconUrl = "";
            model.mNumberActions = "";
            return model;
        }

        /**
         * json must not be null. A missing "poi" object or "poi.name" throws a JSONException, which
         * makes the result null. Every other key is optional, and optString gives "" when it is
         * absent. mNumber is left unset for the caller to fill in.
         */
        public static AchieveInfo.PhoneLabelPublicModel create(JSONObject json) {

            AchieveInfo.PhoneLabelPublicModel model;
            model = new PhoneLabelPublicModel();
            try {
                JSONObject other = json.getJSONObject("poi");
                model.mName = other.getString("name");
                model.mType = other.optInt("status");
                model.mSource = other.optString("source");
                model.mIconUrl = other.optString("logourl");
                model.mNumberActions = other.optString("function");
                // The boolean is stored as 1 or 0 so it matches the int read from the cursor.
                model.mScoreFlag = other.optBoolean("scoreFlag") ? 1 : 0;
                // This is the parse time, not a value sent by the server.
                model.mUpdateDate = System.currentTimeMillis();
                model.mId = other.optString("id");
                model.mAddress = other.optString("address");

                JSONArray phones = other.optJSONArray("phone");
                if (phones != null) {
                    // The phone array is kept as JSON text, for example ["123","456"].
                    model.mPhone = phones.toString();
                }

                JSONObject geoObj = other.optJSONObject("geo");
                if (geoObj != null) {
                    model.mLatitude = geoObj.optString("latitude");
                    model.mLongitude = geoObj.optString("longitude");
                }
                JSONObject category = other.optJSONObject("category");
                if (category != null) {
                    model.mCategoryId = category.optString("id");
                    model.mCategoryName = category.optString("name");
                    model.mParentId = category.optString("parentId");
                }

                model.mShopScore = other.optInt("shopScore", -1);

                JSONObject ad = other.optJSONObject("ad");
                model.mAd = AchieveInfo.PoiAd.createFromJson(ad);

            } catch (JSONException e) {
                model = null;
            }
            return model;
        }

        /**
         * The expected form is "number|name". The pipe is escaped because split takes a regex.
         * "123|Shop" gives number "123" and name "Shop", and fields after the second are ignored.
         * Because split drops trailing empty strings, "123|" yields one element and returns null. Null
         * or empty input also returns null.
         */
        public static AchieveInfo.PhoneLabelPublicModel fromString(String data) {
            AchieveInfo.PhoneLabelPublicModel model = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    String[] array = data.split("\\|");
                    if (array.length >= 2) {
                        model = new PhoneLabelPublicModel();
                        model.mNumber = array[0];
                        model.mName = array[1];
                        model.mType = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return model;
        }

        /**
         * numbers is comma-separated, and each part is looked up as a key under "datas". The parts are
         * not trimmed, so "a, b" looks up " b". The result is null when json is null or numbers is
         * empty. It is an empty list when there is no "datas". Entries whose "poi" lacks a name are
         * dropped.
         */
        public static ArrayList create(JSONObject json, String numbers) {
            ArrayList<AchieveInfo.PhoneLabelPublicModel> list = null;
            if (json != null && !TextUtils.isEmpty(numbers)) {

                list = new ArrayList<AchieveInfo.PhoneLabelPublicModel>();
                try {

                    if (json.has("datas")) {
                        json = json.getJSONObject("datas");

                        String[] numbersArray = numbers.split(",");
                        for (String number : numbersArray) {
                            if (json.has(number)) {
                                JSONObject obj = json.optJSONObject(number);
                                AchieveInfo.PhoneLabelPublicModel item = obj == null ? null
                                        : AchieveInfo.PhoneLabelPublicModel.create(obj);
                                if (item != null) {
                                    // create(JSONObject) never sets the number, so the request key
                                    // supplies it.
                                    item.mNumber = number;
                                    list.add(item);
                                }
                            }
                        }

                    }

                } catch (JSONException e) {

                }

            }

            return list;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getNumber() {
            return mNumber;
        }

        public void setNumber(String number) {
            mNumber = number;
        }

        public int getType() {
            return mType;
        }

        public String getSource() {
            return mSource;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public void setIconUrl(String icon) {
            this.mIconUrl = icon;
        }

        public long getUpdateDate() {
            return mUpdateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.mUpdateDate = updateDate;
        }

        public String getNumberActions() {
            return mNumberActions;
        }

        public void setNumberActions(String numberActions) {
            mNumberActions = numberActions;
        }

        public void setShowCount(int showCount) {
            mShowCount = showCount;
        }

        public int getShowCount() {
            return mShowCount;
        }

        public int getScoreFlag() {
            return mScoreFlag;
        }

        public int getShopScore() {
            return mShopScore;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public String getId() {
            return mId;
        }

        public String getCategoryId() {
            return mCategoryId;
        }

        public String getParentId() {
            return mParentId;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getLatitude() {
            return mLatitude;
        }

        public String getLongitude() {
            return mLongitude;
        }

        public String getPhone() {
            return mPhone;
        }

        public AchieveInfo.PoiAd getPoiAd() {
            return mAd;
        }

        public void setPoiAd(AchieveInfo.PoiAd ad) {
            mAd = ad;
        }

        @Override
        public String
                toString() {
            return "PhoneLabelPublicModel{" + "mName='" + mName + '\'' + ", mNumber='" + mNumber
                    + '\'' + ", mType=" + mType + ", mSource='" + mSource + '\'' + ", mIconUrl='"
                    + mIconUrl + '\'' + ", mNumberActions='" + mNumberActions + '\'' + ", mUpdateDate="
                    + mUpdateDate + ", mShowCount=" + mShowCount + ", mScoreFlag=" + mScoreFlag
                    + ", mId='" + mId + '\'' + ", mCategoryId='" + mCategoryId + '\''
                    + ", mCategoryName='" + mCategoryName + '\'' + ", mParentId='" + mParentId + '\''
                    + ", mAddress='" + mAddress + '\'' + ", mLatitude='" + mLatitude + '\''
                    + ", mLongitude='" + mLongitude + '\'' + ", mPhone='" + mPhone + '\''
                    + ", shopScore='" + mShopScore + '\'' + ", mAd='" + mAd + '\'' + '}';
        }
    }

    /**
     * adId
     * coupons
     * brandAdUrl
     */
    public static class PoiAd implements Serializable {
        public String number;
        public String adId;
        public long date;
        public String originJson;
        public String brandAdUrl;
        public AchieveInfo.AdCoupon adCoupon;

        /**
         * Null input gives null. Only the first coupon is kept. number and date are not set here.
         * originJson keeps the whole object, which is the form createFromCursor parses back from
         * column 3.
         */
        public static AchieveInfo.PoiAd createFromJson(JSONObject json) {
            AchieveInfo.PoiAd ad = null;
            if (json != null) {
                ad = new PoiAd();
                ad.adId = json.optString("adId");
                ad.brandAdUrl = json.optString("brandAdUrl");

                JSONArray coupons = json.optJSONArray("coupons");
                if (coupons != null && coupons.length() >= 1) {
                    ad.adCoupon = AchieveInfo.AdCoupon.createFromJson(coupons.optJSONObject(0));
                }

                ad.originJson = json.toString();
            }
            return ad;
        }

        /**
         * Any failure, including a null or malformed column 3, returns null instead of throwing.
         */
        public static AchieveInfo.PoiAd createFromCursor(Cursor cursor) {
            AchieveInfo.PoiAd ad = null;
            if (cursor != null) {
                try {
                    String adJson = cursor.getString(3);
                    JSONObject json = new JSONObject(adJson);
                    ad = createFromJson(json);
                } catch (JSONException e) {

                } catch (Exception e) {

                }
            }
            return ad;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("[").append("brandAdUrl = ").append(this.brandAdUrl).append(", ").append("adCoupon = ")
                    .append(this.adCoupon).append("]");
            return sb.toString();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof AchieveInfo.PoiAd) {
                return TextUtils.equals(((AchieveInfo.PoiAd) o).adId, this.adId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return adId != null ? adId.hashCode() : super.hashCode();
        }
    }

    /**
     * A label of one phone number: its name and index in the label list, how many users gave it,
     * and what the lookup found with it (public model, other labels, tip, source). An unknown
     * number (an empty number or a caller-id marker such as "-1") gets index -100.
     */
    public static class PhoneLabel implements Cloneable {
        public String mLoc;
        public String mOperator;
        public String mContactName;
        /**
         * Milliseconds the lookup of this label took.
         */
        public long costTime;

        private String mNumber;
        private String mLabel;
        private int mCount;
        private int mLabelIndex;
        private boolean mMarkedByUser;
        private boolean mNeedGuide;
        private String mTip;
        private String mSource;
        private String mLogourl;
        private String mCompanyName;
        private AchieveInfo.PhoneLabelPublicModel mPublicModel;
        private ArrayList mOtherPhoneLabeles = new ArrayList();

        /**
         * markedByUser null counts as not marked.
         */
        public PhoneLabel(String number, String label, int count, int labelIndex, Boolean markedByUser) {
            mNumber = number;
            mLabel = label;
            mCount = count;
            mLabelIndex = labelIndex;
            mMarkedByUser = markedByUser != null && markedByUser.booleanValue();
        }

        /**
         * True for an empty number and for the caller-id markers ("-1" unknown, "-2" private,
         * "-3" payphone), which are not real numbers.
         */
        public static boolean isUnknownNumber(String number) {
            return TextUtils.isEmpty(number) || number.startsWith("-");
        }

        public String getNumber() {
            return mNumber;
        }

        public void setNumber(String number) {
            mNumber = number;
        }

        public String getLabel() {
            return mLabel;
        }

        public int getCount() {
            return mCount;
        }

        public int getLabelIndex() {
            return mLabelIndex;
        }

        public boolean isMarkedByUser() {
            return mMarkedByUser;
        }

        public boolean isNeedGuide() {
            return mNeedGuide;
        }

        public String getTip() {
            return mTip;
        }

        public String getSource() {
            return mSource;
        }

        public String getLogourl() {
            return mLogourl;
        }

        public String getCompanyName() {
            return mCompanyName;
        }

        public AchieveInfo.PhoneLabelPublicModel getPublicMode() {
            return mPublicModel;
        }

        /**
         * The other labels users gave this number, never null.
         */
        public ArrayList getOtherPhoneLabeles() {
            return mOtherPhoneLabeles;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PhoneLabel copy = (PhoneLabel) super.clone();
            copy.mOtherPhoneLabeles = new ArrayList(mOtherPhoneLabeles);
            return copy;
        }
    }

    /**
     * The coupon of a POI ad; only its icon URL is used.
     */
    public static class AdCoupon implements Serializable {
        public String couponIconUrl;

        /**
         * Null input gives null.
         */
        public static AchieveInfo.AdCoupon createFromJson(JSONObject json) {
            AchieveInfo.AdCoupon coupon = null;
            if (json != null) {
                coupon = new AdCoupon();
                coupon.couponIconUrl = json.optString("couponIconUrl");
            }
            return coupon;
        }

        @Override
        public String toString() {
            return "[couponIconUrl = " + couponIconUrl + "]";
        }
    }
}
