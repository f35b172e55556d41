package com.daldato.optimizer.module.mms.exception;

/**
 * An exception which stands for the resolution exceed any restriction
 */
public final class ResolutionException extends ContentRestrictionException {
    private static final long serialVersionUID = 5509925632215500520L;

    public ResolutionException() {
    }

    /**
     * Also caught by handlers for ContentRestrictionException.
     */
    public ResolutionException(String detailMessage) {
        super(detailMessage);
    }
}
