package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subscribed carrier business as read from the carrier's reply SMS: its number (the code to
 * unsubscribe it with), description, monthly price, when it was found and unsubscribed, its status
 * ("1" can be unsubscribed, "2" waiting, "3" unsubscribed, "4" failed) and the number the reply
 * came from.
 */
public class BusinessRecord implements Parcelable {
    public static final Parcelable.Creator CREATOR = new UnsubscribeItemCreator();

    private String describe;
    private String number;
    private String price;
    private long applyDate;
    private long unsubscribeDate;
    private String status;
    private String smsFrom;

    public BusinessRecord() {
    }

    public BusinessRecord(Parcel parcel) {
        describe = parcel.readString();
        number = parcel.readString();
        price = parcel.readString();
        applyDate = parcel.readLong();
        unsubscribeDate = parcel.readLong();
        status = parcel.readString();
        smsFrom = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(describe);
        parcel.writeString(number);
        parcel.writeString(price);
        parcel.writeLong(applyDate);
        parcel.writeLong(unsubscribeDate);
        parcel.writeString(status);
        parcel.writeString(smsFrom);
    }

    public String getDescribe() {
        return describe;
    }

    public String getName() { return getDescribe(); }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() { return getPrice(); }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }

    public long getUnsubscribeDate() {
        return unsubscribeDate;
    }

    public void setUnsubscribeDate(long unsubscribeDate) {
        this.unsubscribeDate = unsubscribeDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSmsFrom() {
        return smsFrom;
    }

    public void setSmsFrom(String smsFrom) {
        this.smsFrom = smsFrom;
    }
}
