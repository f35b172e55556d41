package ellanix;

import android.telephony.TelephonyManager;

/**
 * Hears the calls and SMS the engine sees (PhoneCallStateListener, AntiSpamManager): notifyCall turns each event
 * into the step it stands for. A call-state change from the phone-state fan-out takes the same way.
 */
public interface CallInterceptCallback extends CallStateListener {
    void onCallStarted(CallInfo callInfo);

    void onCallRinging(CallInfo callInfo);

    void onCallIncoming(CallInfo callInfo);

    void onCallFinished(CallInfo callInfo);

    void updateCallRecord(CallInfo callInfo);

    void onCallEnded(CallInfo callInfo);

    void onCallIdle(CallInfo callInfo);

    void onSmsReceived(SmsInfo smsInfo);

    /**
     * An SMS goes to onSmsReceived. State -1 (an outgoing call placed) and an answered incoming call start a call;
     * ringing rings; idle finishes the call: the post-call popups, the call record, the end and the idle steps.
     */
    default void notifyCall(CallInfo callInfo) {
        if (callInfo.getSmsInfo() != null) {
            onSmsReceived(callInfo.getSmsInfo());
        } else if (callInfo.getState() == TelephonyManager.CALL_STATE_RINGING) {
            onCallRinging(callInfo);
        } else if (callInfo.getState() == TelephonyManager.CALL_STATE_IDLE) {
            onCallFinished(callInfo);
            onCallIncoming(callInfo);
            updateCallRecord(callInfo);
            onCallEnded(callInfo);
            onCallIdle(callInfo);
        } else if (callInfo.getState() == -1 || callInfo.isIncoming()) {
            onCallStarted(callInfo);
        }
    }

    @Override
    default void onStateChanged(int state, String incomingPhoneNumber, int slotId) {
        notifyCall(new CallInfo(PhoneUtils.normalizeNumber(incomingPhoneNumber), null, true, slotId, state));
    }
}
