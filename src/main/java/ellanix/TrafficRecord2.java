/*
 * Parcelable traffic record for one uid, holding byte totals, active-set totals and a status. Only
 * uid, rxBytes and txBytes go through a Parcel or copy. The other fields come back at their
 * defaults, with status -1.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficRecord2 implements Parcelable {

    public static final Creator CREATOR = new TrafficRecordCreator();

    public long activeRx;
    public long activeTx;
    public long rxBytes;
    public int status;
    public long txBytes;
    public int uid;

    public TrafficRecord2() {
        status = -1;
    }

    /**
     * Must read the fields in the order writeToParcel writes them: uid, rxBytes, txBytes.
     */
    TrafficRecord2(Parcel parcel) {
        status = -1;
        uid = parcel.readInt();
        rxBytes = parcel.readLong();
        txBytes = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(uid);
        parcel.writeLong(rxBytes);
        parcel.writeLong(txBytes);
    }

    /**
     * The new record has activeRx and activeTx of zero and status -1.
     */
    public TrafficRecord2 copy() {
        TrafficRecord2 trafficRecord2 = new TrafficRecord2();
        trafficRecord2.uid = uid;
        trafficRecord2.rxBytes = rxBytes;
        trafficRecord2.txBytes = txBytes;
        return trafficRecord2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[uid=").append(uid)
                .append(", recv=").append(rxBytes)
                .append(", send=").append(new StringBuilder().append(txBytes).append("]").toString());
        return stringBuilder.toString();
    }


}
