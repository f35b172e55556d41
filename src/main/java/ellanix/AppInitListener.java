package ellanix;

/**
 * Told once the application has been initialised.
 */
public interface AppInitListener {
    void onAppInit();
}
