package com.daldato.optimizer.module.mms.exception;

/**
 * An parent exception which stands for that the mms content exceeds restriction
 */
public class ContentRestrictionException extends RuntimeException {
    /**
     * Base type for MMS content limits; unchecked, so callers need not declare it.
     */
    private static final long serialVersionUID = 516136015813043499L;

    public ContentRestrictionException() {
    }

    public ContentRestrictionException(String detailMessage) {
        super(detailMessage);
    }

    public ContentRestrictionException(Exception exception) {
        super(exception);
    }
}
