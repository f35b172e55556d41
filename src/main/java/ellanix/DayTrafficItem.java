/*
 * Per-day traffic totals and save-traffic counts that can be written to and read from a Parcel.
 * writeToParcel and readFromParcel must keep the same five fields in the same order, and the
 * Parcel constructor relies on readFromParcel.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

public class DayTrafficItem implements Parcelable {

	public static final Creator CREATOR = new DeltaSnapshotCreator();
	public long date;
	public long totalUsed;
	public long saveTrafficBefore;
	public long saveTrafficAfter;
	public boolean saveTrafficSwitch;

	public DayTrafficItem() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(date);
		dest.writeLong(totalUsed);
		dest.writeLong(saveTrafficBefore);
		dest.writeLong(saveTrafficAfter);
		// The boolean travels as an int, 1 for true, and readFromParcel maps only 1 back to true.
		dest.writeInt((saveTrafficSwitch ? 1 : 0));
	}

	public void readFromParcel(Parcel in) {
		date = in.readLong();
		totalUsed = in.readLong();
		saveTrafficBefore = in.readLong();
		saveTrafficAfter = in.readLong();
		saveTrafficSwitch = (in.readInt() == 1);
	}

	DayTrafficItem(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DayTrafficItem[");
		sb.append("date=").append(date);
		sb.append(", totalUsed=").append(totalUsed);
		sb.append(", saveTrafficBefore=").append(saveTrafficBefore);
		sb.append(", saveTrafficAfter:").append(saveTrafficAfter);
		sb.append(", saveTrafficSwitch:").append(saveTrafficSwitch);
		sb.append("]");
		return sb.toString();
	}
}
