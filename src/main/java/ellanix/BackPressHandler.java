package ellanix;

/**
 * A screen that handles the back key itself. BaseActivity and BaseActivity2 route onBackPressed
 * through handleBackPress.
 */
public interface BackPressHandler {
    void handleBackPress();
}
