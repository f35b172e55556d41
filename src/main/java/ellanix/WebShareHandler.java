package ellanix;

import java.net.URISyntaxException;

/**
 * Runs the page's share commands and tells which share types the device can handle.
 */
public interface WebShareHandler {
    void handleCommand(String command) throws URISyntaxException;

    void queryState(int param, ShareStateCallback callback);
}
