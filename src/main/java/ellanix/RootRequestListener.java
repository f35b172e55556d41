package ellanix;

/** Answer to a root request (RootUtils.requestRoot). */
public interface RootRequestListener {
    void onSuccess(int code, RootService service);

    void onFailed(int code);
}
