package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shop order as the order list and the order detail screen show it; passed between them as
 * a Parcelable. The list row reads the short names, the detail screen the m-prefixed ones.
 */
public class BillEntry implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SimpleRecordCreator();

    public String id;
    public String date;
    public String dateText;
    public String timeText;
    public String title;
    public String price;
    public String flow;
    public String validity;
    public String operator;
    public String description;
    public String payState;
    public String amount;
    public String balance;
    public String status;
    public String rate;

    public long mId;
    public String mOrderName;
    public String mOrderTime;
    public String mOrderGoodsSize;
    public String mOrderPaymentChannel;
    public String mOrderPaymentProvide;
    public String mOrderPaymentAmout;
    public String mOrderSatus;

    public BillEntry() {
    }

    public BillEntry(Parcel in) {
        id = in.readString();
        date = in.readString();
        dateText = in.readString();
        timeText = in.readString();
        title = in.readString();
        price = in.readString();
        flow = in.readString();
        validity = in.readString();
        operator = in.readString();
        description = in.readString();
        payState = in.readString();
        amount = in.readString();
        balance = in.readString();
        status = in.readString();
        rate = in.readString();
        mId = in.readLong();
        mOrderName = in.readString();
        mOrderTime = in.readString();
        mOrderGoodsSize = in.readString();
        mOrderPaymentChannel = in.readString();
        mOrderPaymentProvide = in.readString();
        mOrderPaymentAmout = in.readString();
        mOrderSatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(date);
        out.writeString(dateText);
        out.writeString(timeText);
        out.writeString(title);
        out.writeString(price);
        out.writeString(flow);
        out.writeString(validity);
        out.writeString(operator);
        out.writeString(description);
        out.writeString(payState);
        out.writeString(amount);
        out.writeString(balance);
        out.writeString(status);
        out.writeString(rate);
        out.writeLong(mId);
        out.writeString(mOrderName);
        out.writeString(mOrderTime);
        out.writeString(mOrderGoodsSize);
        out.writeString(mOrderPaymentChannel);
        out.writeString(mOrderPaymentProvide);
        out.writeString(mOrderPaymentAmout);
        out.writeString(mOrderSatus);
    }
}
