/*
 * Per-province record of query SMS texts and reply numbers for three vendors, filled from an
 * object stream by readFrom and sorted by province index. getNumber and getSms pick a field from
 * the vendor and network codes.
 */
package ellanix;

import java.io.IOException;
import java.io.ObjectInputStream;

public class NetCorrectSmsItem implements Comparable {
	
	public String ctSms;
	public int cu2GNumber;
	public String cu2GSms;
	public int cu3GNumber;
	public String cu3GSms;
	public int cu4GNumber;
	public String cu4GSms;
	public int provinceIndex;
	public String cmQqtSms;
	public String cmDgddSms;
	public String cmSzxSms;
	public String cmH4gSms;
	
	public NetCorrectSmsItem() {
	}
	
	@Override
	public int compareTo(Object another) {
		return compareByProvince((NetCorrectSmsItem)another);
	}
	
	/**
	 * Reads fields in a fixed order: a province int, eight UTF strings, then three ints. The
	 * stream must have been written in exactly this order.
	 */
	public static NetCorrectSmsItem readFrom(ObjectInputStream in) throws IOException {
		NetCorrectSmsItem item = new NetCorrectSmsItem();
		item.provinceIndex = in.readInt();
		item.cmQqtSms = in.readUTF();
		item.cmDgddSms = in.readUTF();
		item.cmSzxSms = in.readUTF();
		item.cmH4gSms = in.readUTF();
		item.cu2GSms = in.readUTF();
	    item.cu3GSms = in.readUTF();
	    item.cu4GSms = in.readUTF();
	    item.ctSms = in.readUTF();
	    item.cu2GNumber = in.readInt();
	    item.cu3GNumber = in.readInt();
	    item.cu4GNumber = in.readInt();
	    return item;
	}
	
	/**
	 * Vendors 0 and 2 get fixed numbers no matter the network. Every other vendor uses the
	 * per-network fields: network 0 and 1 select 2G and 3G, and any other value falls to 4G, so
	 * vendor 1 with network 5 returns cu4GNumber.
	 */
	public int getNumber(int vendor, int network) {
		int number;
		if (vendor == 0) {
			number = 10086;
		} else if (vendor == 2) {
			number = 10001;
		} else {
			number = network == 0 ? cu2GNumber : 
				(network == 1 ? cu3GNumber : cu4GNumber);
		}
		return number;
	}
	
	/**
	 * For vendor 0, networks 0 to 2 select their own texts and any other value gives cmH4gSms.
	 * Vendor 2 always gets ctSms. Other vendors follow the same 2G/3G/4G fallback as getNumber.
	 */
	public String getSms(int vendor, int network) {
		String numsms;
		if (vendor == 0) {
			numsms = network == 0 ? cmQqtSms : 
				(network == 1 ? cmDgddSms : 
					(network == 2 ? cmSzxSms : cmH4gSms));
		} else if (vendor == 2) {
			numsms = ctSms;
		} else {
			numsms = network == 0 ? cu2GSms : (network == 1 ? cu3GSms : cu4GSms);
		}
		return numsms;
	}
	
	/**
	 * A null argument makes this item sort first. Otherwise the order comes from the index
	 * difference, so index 3 against 7 gives -4.
	 */
	public int compareByProvince(NetCorrectSmsItem another) {
		if (another == null)
			return -1;
		return provinceIndex - another.provinceIndex;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("NetCorrectSmsItem [provinceIndex=");
		sb.append(provinceIndex).append(", cmQqtSms=");
		sb.append(cmQqtSms).append(", cmDgddSms=");
		sb.append(cmDgddSms).append(", cmSzxSms=");
		sb.append(cmSzxSms).append(", cmH4gSms=");
		sb.append(cmH4gSms).append(", cu2GSms=");
		sb.append(cu2GSms).append(", cu3GSms=");
		sb.append(cu3GSms).append(", cu4GSms=");
		sb.append(cu4GSms).append(", ctSms=");
		sb.append(ctSms).append(", cu2GNumber=");
		sb.append(cu2GNumber).append(", cu3GNumber=");
		sb.append(cu3GNumber).append(", cu4GNumber=");
		sb.append(cu4GNumber).append("]");
		return sb.toString();
	}
	
}
