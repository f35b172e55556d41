package com.daldato.optimizer.module.mms.exception;

/**
 * An exception which stands for the content type can't be accepted
 */
public final class UnsupportContentTypeException extends ContentRestrictionException {
    private static final long serialVersionUID = 2684128059358484321L;

    public UnsupportContentTypeException() {
    }

    /**
     * Also caught by any handler for ContentRestrictionException, its parent.
     */
    public UnsupportContentTypeException(String detailMessage) {
        super(detailMessage);
    }
}
