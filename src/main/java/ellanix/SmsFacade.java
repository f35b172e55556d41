/*
 * Static front that re-checks on each call whether MobileDataManagerClient reports support, and
 * switches most calls between two back ends on that result. When supported, per-SIM calls go to
 * SimInfoManager; otherwise they go to LegacySmsHelper or SmsSender, which never receive the SIM
 * index. Go by the delegates rather than the names: getSmsText yields a SIM serial, getSmsBody an
 * IMSI, getSmsCenter a default SIM name, and getSmsSubject an operator name.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.mms.MmsException;

import java.util.ArrayList;

public class SmsFacade {

    public static boolean isNewEngineEnabled() {
        return MobileDataManagerClient.getInstance(AppContextHolder.getContext()).isSupported();
    }

    /**
     * With the new engine, a SIM counts as ready if either SimInfoManager or DualSimManager says
     * so.
     */
    public static boolean isMessageMarked(Context context,int simIndex) {
        if (!isNewEngineEnabled()) {
            return LegacySmsHelper.isSimReady(context);
        }
        boolean ready = SimInfoManager.getInstance().isSimReady(simIndex);
        if (!ready) {
            ready = DualSimManager.getInstance(context).isCardReady(simIndex);
        }
        return ready;
    }

    public static String getSmsText(Context context,int simIndex) {
        if (!isNewEngineEnabled()) {
            return LegacySmsHelper.getSimSerial(context);
        } else {
            return SimInfoManager.getInstance().getSimSerial(simIndex);
        }
    }



    public static int getEngineVersion() {
        return MobileDataManagerClient.getInstance(AppContextHolder.getContext()).getCount();
    }

    /**
     * The legacy path sends only the single text through the first sent intent, so sentIntents
     * must hold at least one element. It ignores parts, the service center, delivery intents and
     * the SIM index. The new path passes the multipart lists through.
     */
    public static void sendSms(int simIndex, String destination, String serviceCenter, String text, ArrayList parts,
                               ArrayList sentIntents, ArrayList deliveryIntents) throws MmsException {
        if (!isNewEngineEnabled()) {
            PendingIntent sentIntent = (PendingIntent) sentIntents.get(0);
            SmsSender.sendText(destination, text, sentIntent);
        } else {
            SimInfoManager.getInstance().sendMmsMessage(simIndex,destination,serviceCenter,parts,sentIntents,deliveryIntents);
        }
    }


    /**
     * Returns null whenever the new engine is off, as getSmsBody does.
     */
    public static String getSmsCenter() {
        if(!isNewEngineEnabled()){
            return null;
        }else {
            return SimInfoManager.getInstance().getDefaultSimName();
        }
    }


    public static String getSmsBody(int simIndex) {
        if(!isNewEngineEnabled()){
            return null;
        }else {
            return SimInfoManager.getInstance().getImsi(simIndex);
        }
    }

    public static String getSmsSubject(Context context, int simIndex) {
       if(!isNewEngineEnabled()){
           return LegacySmsHelper.getOperatorName(context);
       }else{
           return  SimInfoManager.getInstance().getOperatorName(simIndex);
       }
    }


}
