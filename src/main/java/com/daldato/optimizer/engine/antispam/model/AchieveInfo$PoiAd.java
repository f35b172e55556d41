package com.daldato.optimizer.engine.antispam.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * adId
 * coupons
 * brandAdUrl
 */
public class AchieveInfo$PoiAd implements Serializable {
    public String number;
    public String adId;
    public long date;
    public String originJson;
    public String brandAdUrl;
    public AchieveInfo$AdCoupon adCoupon;

    /**
     * Null input gives null. Only the first coupon is kept. number and date are not set here.
     * originJson keeps the whole object, which is the form createFromCursor parses back from
     * column 3.
     */
    public static AchieveInfo$PoiAd createFromJson(JSONObject json) {
        AchieveInfo$PoiAd ad = null;
        if (json != null) {
            ad = new AchieveInfo$PoiAd();
            ad.adId = json.optString("adId");
            ad.brandAdUrl = json.optString("brandAdUrl");

            JSONArray coupons = json.optJSONArray("coupons");
            if (coupons != null && coupons.length() >= 1) {
                ad.adCoupon = AchieveInfo$AdCoupon.createFromJson(coupons.optJSONObject(0));
            }

            ad.originJson = json.toString();
        }
        return ad;
    }

    /**
     * Any failure, including a null or malformed column 3, returns null instead of throwing.
     */
    public static AchieveInfo$PoiAd createFromCursor(Cursor cursor) {
        AchieveInfo$PoiAd ad = null;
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
        if (o instanceof AchieveInfo$PoiAd) {
            return TextUtils.equals(((AchieveInfo$PoiAd) o).adId, this.adId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return adId != null ? adId.hashCode() : super.hashCode();
    }
}
