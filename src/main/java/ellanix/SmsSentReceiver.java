/*
 * Turns the sent-message broadcast into a listener callback on the owning GuardSmsSender, with the
 * number extra read through IntentUtils; without a listener nothing happens.
 */
package ellanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
* Monitor the result sent the message  
*/  
class SmsSentReceiver extends BroadcastReceiver {  
		
    final GuardSmsSender owner;
    SmsSentReceiver(GuardSmsSender owner) {
    	this.owner = owner;
    }
     
    @Override  
    public void onReceive(Context context, Intent intent) {  			
        String number = IntentUtils.getStringExtra(intent, "number"); 
        // Only RESULT_OK counts as sent; every other result code becomes onSendFailed.
        switch (getResultCode()) {  
        case Activity.RESULT_OK:  
        	if (owner.listener != null) {
        		owner.listener.onSent(number);
        	}
            break;  
        default:  
        	if (owner.listener != null) {
        		owner.listener.onSendFailed(number);
        	}
            break;  
        }  
    }  
}
