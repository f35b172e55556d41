package com.daldato.optimizer.processesbase;

/**
 * Throws when MP service is not available
 *
 */
public class MPServiceNotAvailable extends Exception {

    private static final long serialVersionUID = 8544677736189332830L;

    /**
     * Takes no cause or detail, so every instance carries the same message.
     */
    public MPServiceNotAvailable() {
        super("Service not available");
    }
}
