package ellanix;

/**
 * Told whether the splash is to be held back (true) or may open (false).
 */
interface SplashCallback {
    void onChecked(boolean data);
}
