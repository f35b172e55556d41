package com.daldato.optimizer.module.mms.exception;

/**
 * An exception which stands for the mms size exceed maximum
 */
public final class ExceedMessageSizeException extends ContentRestrictionException {
    private static final long serialVersionUID = 6647713416796190850L;

    public ExceedMessageSizeException() {
    }

    /**
     * Also caught by any handler for ContentRestrictionException, its parent.
     */
    public ExceedMessageSizeException(String detailMessage) {
        super(detailMessage);
    }
}
