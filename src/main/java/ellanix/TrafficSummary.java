/*
 * Parcelable summary of an app's traffic that can be filled from an AppTrafficInfo or rebuilt from
 * a parcel through TrafficSummaryCreator. Only eight string fields cross a parcel; type, group,
 * entries, tag, subtitle and code stay behind.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TrafficSummary implements Parcelable {

	public String name;

	public String uid;

	public String category;

	public String packageName;

	public String appLabel;

	public String type;

	public String group;

	public String usedBytes;

	public List entries = new ArrayList();

	public String iconUrl;

	public String summary;

	public String tag;

	public String subtitle;

	/** The operator's area code of the number; not parcelled. */
	public String code;

	public static final Parcelable.Creator CREATOR = new TrafficSummaryCreator();

	public TrafficSummary() {

	}

	/**
	 * Fields are read in the exact order writeToParcel writes them. Changing one sequence without
	 * the other shifts every later value.
	 */
	public TrafficSummary(Parcel in) {
		name = in.readString();
		uid = in.readString();
		category = in.readString();
		packageName = in.readString();
		usedBytes = in.readString();
		iconUrl = in.readString();
		summary = in.readString();
		appLabel = in.readString();
	}

	/**
	 * Copies five fields only; name, iconUrl, summary and the remaining fields keep their current
	 * values.
	 */
	public void copyFrom(AppTrafficInfo appTrafficInfo) {
		uid = appTrafficInfo.uid;
		category = appTrafficInfo.category;
		packageName = appTrafficInfo.packageName;
		usedBytes = appTrafficInfo.usedBytes;
		appLabel = appTrafficInfo.appLabel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(uid);
		dest.writeString(category);
		dest.writeString(packageName);
		dest.writeString(usedBytes);
		dest.writeString(iconUrl);
		dest.writeString(summary);
		dest.writeString(appLabel);
	}

}
