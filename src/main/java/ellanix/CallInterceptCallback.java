package ellanix;

/**
 * Hears the calls the engine sees (PhoneCallStateListener): each change of call state, and the
 * outgoing calls.
 */
public interface CallInterceptCallback {
    void notifyCall(CallInfo callInfo);
}
