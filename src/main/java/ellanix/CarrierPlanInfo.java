package ellanix;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CarrierPlanInfo implements Cloneable {

	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public long beyondBytes;
    public boolean beyondFound;
    
	public TrafficUsage allPlan;
	public String description;
	
	public final int codeLength;
	public TrafficUsage fourGPlan;
	public TrafficUsage limitedPlan;
	public String extraDesc;
	public String mainDesc;
	public TrafficUsage planPackage;
	public int result;
	public final String sms;
	public TrafficUsage subscribedPlan;
	public int province;
	public int vendor;
	public int brand;
	
	public CarrierPlanInfo(String sms) {
		codeLength = 13;
		description = "";
		allPlan = new TrafficUsage();
		planPackage = new TrafficUsage();
		limitedPlan = new TrafficUsage();
		subscribedPlan = new TrafficUsage();
		fourGPlan = new TrafficUsage();
		beyondBytes = 0L;
		beyondFound = false;
		result = -1;
		province = -1;
		vendor = -1;
		brand = -1;
		mainDesc = "";
		extraDesc = "";
		if(!TextUtils.isEmpty(sms))
	         sms = sms.replaceAll(" |\\x00|\\u0000", "");
		this.sms = sms;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException  {
        return copy();
    }
	
	@Override
	public String toString() {
		String s = "Brand: " + brand + "\n" 
                + "Province: " + province 
                + "Vendor: " + vendor 
                + ", \nResult:" + result 
                + "\nAll: " + allPlan + "\nTaoCan: " + planPackage 
                    + "\n4G: " + fourGPlan 
                    + "\nXianShi: " + limitedPlan 
                    + "\nDingXiang: " + subscribedPlan 
                + "\nbeyondFound: " + beyondFound 
                + ", Beyond: " + SizeFormatter2.formatSize(beyondBytes, false) 
                + "\nSMS: " + sms;
        return s;
    }
	
	protected CarrierPlanInfo copy() throws CloneNotSupportedException {
		CarrierPlanInfo copy = (CarrierPlanInfo)super.clone();
		copy.allPlan = allPlan.copy();
		copy.planPackage = planPackage.copy();
		copy.limitedPlan = limitedPlan.copy();
		copy.subscribedPlan = subscribedPlan.copy();
		copy.fourGPlan = fourGPlan.copy();
		return copy;
    }
	
	public boolean hasTrafficDetail() {
		return  planPackage.totalFound || 
		        planPackage.usedBytes > 0L || 
		        planPackage.usedFound || 
		        planPackage.leftBytes > 0L || 
		        planPackage.leftFound || 
		        planPackage.totalBytes > 0L || 
		        limitedPlan.totalFound || 
		        limitedPlan.totalBytes > 0L || 
		        limitedPlan.usedFound || 
		        limitedPlan.usedBytes > 0L || 
		        limitedPlan.leftFound || 
		        limitedPlan.leftBytes > 0L || 
		        beyondFound || beyondBytes > 0L;
	}
	
	public boolean hasAnyTraffic() {
		return  planPackage != null && planPackage.hasTraffic() || 
	               allPlan != null && allPlan.hasTraffic() || 
	               limitedPlan != null && limitedPlan.hasTraffic() || 
	               subscribedPlan != null && subscribedPlan.hasTraffic() ||
	               fourGPlan != null && fourGPlan.hasTraffic();
	}
	
}
