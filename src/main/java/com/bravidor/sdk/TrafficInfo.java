/*
 * Plain data holder for one package's traffic on one date, keeping byte counts before and after
 * optimization, with a readable toString for logging.
 */
package com.bravidor.sdk;

/**
 * Fields stay null or zero until their setters are called.
 */
public class TrafficInfo {

	private String packageName;	//应用程序包名
	private String date;
	private long bytesBefore;	//优化前流量
	private long bytesAfter;	//优化后流量
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getBytesBefore() {
		return bytesBefore;
	}
	public void setBytesBefore(long bytesBefore) {
		this.bytesBefore = bytesBefore;
	}
	public long getBytesAfter() {
		return bytesAfter;
	}
	public void setBytesAfter(long bytesAfter) {
		this.bytesAfter = bytesAfter;
	}
	/**
	 * Lists all four fields in declaration order.
	 */
	@Override
	public String toString() {
		return "TrafficInfo [packageName=" + packageName + ", date=" + date
				+ ", bytesBefore=" + bytesBefore + ", bytesAfter=" + bytesAfter
				+ "]";
	}
	
}
