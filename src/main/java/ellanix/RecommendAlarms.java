/*
 * Posts an encrypted plan report to the report server and parses its reply, and arms or cancels
 * AlarmManager broadcasts for the daily resend, a five-minute timeout and a one-minute report.
 * Each alarm is a broadcast PendingIntent with request code 0 and FLAG_CANCEL_CURRENT.
 * PendingIntent matching ignores extras, so an alarm is found by its action alone: there is one
 * resend alarm per SIM action, and one timeout and one report alarm shared by all op types. The
 * resend and timeout schedules cancel first, and the resend pair records in AcPrefs whether its
 * alarm is alive.
 */
package ellanix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.TrafficStats;
import android.content.Intent;

import com.daldato.optimizer.engine.dxmaster.DxbbReporter;
import com.daldato.optimizer.utils.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAlarms {

    /**
     * Returns null when the post fails or gets no reply, or when the reply lacks response.data or
     * its message_md5 string, since getJSONObject and getString throw on a missing key.
     */
    public static CarrierPlanInfo requestInfo(Context context, CarrierPlanInfo info) {
        CarrierPlanInfo res = null;
        String smsNumber = info.sms;
        JSONObject createJson = new JSONObject();
        String encodeMsg = null;
        long createTime = System.currentTimeMillis();
        try {
            JSONObject msgJson = ReportJsonHelper.buildMessageJson(info);
            // The timestamp given to the encryption is the same one sent as createTime; if
            // encoding fails, msg stays null.
            encodeMsg = DesCrypto.encryptToBase64(ServerUrls.ENCRYPT_KEY, createTime, msgJson.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            createJson.put("msg", encodeMsg);
            createJson.put("createTime", createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = null;
        try {
            // Tags this thread's sockets so the traffic is counted under a fixed tag; the finally
            // block clears the tag even when the post throws.
            TrafficStats.setThreadStatsTag(5376);
            String reportUrl = ServerUrls.REPORT_URL;
            // The check string is computed over the exact body string that is posted.
            data = HttpUtils.post(context, reportUrl, createJson.toString(), DxbbReporter.buildCheckStr(createJson.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            TrafficStats.clearThreadStatsTag();
        }

        if (data != null) {
            try {
                JSONObject results = new JSONObject(data);
                JSONObject dataObj = results.getJSONObject("response").getJSONObject("data");
                String msgMd5 = dataObj.getString("message_md5");
                res = ReportJsonHelper.parseResult(dataObj, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * All four conditions must hold to arm the resend, and otherwise any pending resend is
     * cancelled; optionType goes on as the op type and opType as the SIM id.
     */
    public static void tryResend(int optionType, Context ctx, int opType) {
        if (NetflowHelper.isNetflowMonitorOn(ctx)
                && AcPrefs.isEnabled(ctx, opType)
                && AcPrefs.isProvinceSet(ctx, opType)
                && (AcPrefs.isButClicked(ctx, opType) ||
                AcPrefs.isStartAcTask(ctx, optionType, opType))) {
            // Once the start flag is saved, later calls can pass the last condition through
            // isStartAcTask alone.
            AcPrefs.setStartAcTask(ctx, optionType, true, opType);
            scheduleResend(optionType, opType);
        } else {
            cancelResend(optionType, opType);
        }
    }

    public static void scheduleResend(int opType, int simId) {
        cancelResend(opType, simId);
        Calendar calendarAt8 = Calendar.getInstance();
        // Sets the calendar to 08:00:00 today in local time; the milliseconds keep their current
        // value.
        calendarAt8.set(calendarAt8.get(Calendar.YEAR), calendarAt8.get(Calendar.MONTH), calendarAt8.get(Calendar.DAY_OF_MONTH), 8, 0, 0);
        long nowTime = System.currentTimeMillis();
        long at8Time = 0;
        // Trace: at 07:00 the alarm fires eight hours on, at 15:00; at 09:30, which is after
        // 08:00, it fires 24 hours on, at 09:30 the next day.
        if (nowTime > calendarAt8.getTimeInMillis()) {
            at8Time = nowTime + 24 * 60 * 60 * 1000;
        } else {
            at8Time = nowTime + 8 * 60 * 60 * 1000;
        }
        Context ctx = AppContextHolder.get();
        String action = simId == 1 ? "com.daldato.optimizer.action.AC_RESEND_SIM_B" : "com.daldato.optimizer.action.AC_RESEND_SIM_A";
        Intent intent = new Intent(action);
        intent.putExtra("extra_correct_type", opType);
        intent.putExtra("extra_sim_id", simId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
        // RTC, not RTC_WAKEUP, so a sleeping device gets the broadcast only once it wakes.
        alarmMgr.set(AlarmManager.RTC, at8Time, pendingIntent);
        AcPrefs.setAcAlive(AppContextHolder.get(), opType, true, simId);
    }

    public static void cancelResend(int opType, int simId) {
        Context ctx = AppContextHolder.get();
        String action = simId == 1 ? "com.daldato.optimizer.action.AC_RESEND_SIM_B" : "com.daldato.optimizer.action.AC_RESEND_SIM_A";
        Intent intent = new Intent(action);
        intent.putExtra("extra_correct_type", opType);
        intent.putExtra("extra_sim_id", simId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
        alarmMgr.cancel(pendingIntent);
        AcPrefs.setAcAlive(AppContextHolder.get(), opType, false, simId);
    }

    /**
     * Replaces any timeout alarm with one 300000 ms, or five minutes, from now, and always returns
     * true.
     */
    public static boolean scheduleTimeout(int opType, int simId) {
        cancelTimeout(opType, simId);
        long nowTime = System.currentTimeMillis();
        nowTime += 300000L;
        Context ctx = AppContextHolder.get();
        Intent intent = new Intent("com.daldato.optimizer.action.AC_TIMEOUT");
        intent.putExtra("extra_correct_type", opType);
        intent.putExtra("extra_sim_id", simId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
        alarmMgr.set(AlarmManager.RTC, nowTime, pendingIntent);
        return true;
    }

    public static void cancelTimeout(int opType, int simId) {
        Context ctx = AppContextHolder.get();
        Intent intent = new Intent("com.daldato.optimizer.action.AC_TIMEOUT");
        intent.putExtra("extra_correct_type", opType);
        intent.putExtra("extra_sim_id", simId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
        alarmMgr.cancel(pendingIntent);
    }

    /**
     * Arms the report one minute from now only if reportTime minus from is at most 330000 ms and
     * not negative, so from must lie between 4.5 minutes before now and one minute after it.
     * Example: from 200 s ago gives 260 s and is armed; from 300 s ago gives 360 s and is
     * rejected. A from of 0 or less means now.
     */
    public static boolean scheduleReport(long from, long id, int opType, int simId) {
        boolean scheduled = false;
        long reportTime = System.currentTimeMillis();
        if (from <= 0) {
            from = reportTime;
        }
        reportTime += 60000L;
        if (reportTime - from <= 330000L && reportTime >= from) {
			Context ctx = AppContextHolder.get();
			if (id < 0) {
				// A negative id is replaced by the newest received SMS id for this SIM, or 0 if
				// none is found.
				id = SmsUtils.getLatestSmsId(ctx, simId);
			}
			Intent intent = new Intent("com.daldato.optimizer.action.AC_REPORT");
			intent.putExtra("extra.from", from);
			intent.putExtra("extra.id", id);
			intent.putExtra("extra_correct_type", opType);
			intent.putExtra("extra_sim_id", simId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmMgr = (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
			alarmMgr.set(AlarmManager.RTC, reportTime, pendingIntent);
            scheduled = true;
        }
        return scheduled;
    }
    /**
     * Finds the report alarm by its action; the extras here do not narrow the match.
     */
    public static void cancelReport(int opType, int simId) {
		Context ctx = AppContextHolder.get();
		Intent intent = new Intent("com.daldato.optimizer.action.AC_REPORT");
		intent.putExtra("extra_correct_type", opType);
		intent.putExtra("extra_sim_id", simId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) (ctx.getSystemService(Context.ALARM_SERVICE));
		alarmMgr.cancel(pendingIntent);
    }

}
