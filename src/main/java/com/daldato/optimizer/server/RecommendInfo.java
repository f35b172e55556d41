/*
 * Carries one recommendation's time window, display limits and content, and moves it between
 * processes as a Parcel or through Java serialization. writeToParcel and readFromParcel must keep
 * the same field order, because Parcel reads are positional, and the Parcel constructor simply
 * delegates to readFromParcel. CREATOR is the static field Android looks up to rebuild instances
 * from a Parcel. compareTo orders items by startTime, so a sorted collection lists the earliest
 * start first.
 */
package com.daldato.optimizer.server;

import android.os.Parcel;
import android.os.Parcelable;

import ellanix.RecommendInfoCreator;

import java.io.Serializable;

public class RecommendInfo implements Parcelable, Serializable, Comparable<RecommendInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Android looks up this field by name when unparcelling RecommendInfo, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Creator CREATOR = new RecommendInfoCreator();
	
	public String recommendId;
	
	public long startTime;
	
	public long endTime;
	
	public int showTimes;

	public long showGap;
	
	public int remainTimes;
	
	public long lastShowTime;
	
	public String content;
	
	public String child;;
	
	public RecommendInfo() {
		
	}
	
	public RecommendInfo(Parcel in) {
		// Delegates so that constructing from a Parcel and refilling an existing object read
		// fields in one shared order.
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		
		// No file descriptors are written by writeToParcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(recommendId);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(showTimes);
		dest.writeLong(showGap);
		dest.writeInt(remainTimes);
		dest.writeLong(lastShowTime);
		dest.writeString(content);
		dest.writeString(child);

	}
	
	public void readFromParcel(Parcel source) {
	
		// Reads must mirror writeToParcel field for field; adding a field means inserting it at
		// the same position in both methods.
		recommendId = source.readString();
		startTime = source.readLong();
		endTime = source.readLong();
		showTimes = source.readInt();
		showGap = source.readLong();
		remainTimes = source.readInt();
		lastShowTime = source.readLong();
		content = source.readString();
		child = source.readString();
		
	}

	@Override
	public int compareTo(RecommendInfo another) {
		// Compares explicitly instead of subtracting, so large gaps cannot overflow an int; for
		// example startTime 5000 against 3000 returns 1, and equal times return 0.
		return startTime == another.startTime ? 0 : (startTime > another.startTime ? 1 : -1);
	}
}
