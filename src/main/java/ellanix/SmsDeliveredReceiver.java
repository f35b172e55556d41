/*
 * Forwards a delivery report to the owning GuardSmsSender's listener, with the number extra read
 * through IntentUtils; without a listener the report is dropped.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
* Monitor delivery status of the message receiver  
*/  
class SmsDeliveredReceiver extends BroadcastReceiver {  
	
	
	final GuardSmsSender owner;
    SmsDeliveredReceiver(GuardSmsSender owner) {
    	this.owner = owner;
    }
    @Override  
    public void onReceive(Context context, Intent intent) {  		
        String number = IntentUtils.getStringExtra(intent, "number");         
        if (owner.listener != null) {
    		owner.listener.onDelivered(number);
    	}
    }  
}
