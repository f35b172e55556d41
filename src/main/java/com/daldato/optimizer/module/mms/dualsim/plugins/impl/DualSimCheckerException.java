/*
 * Checked exception holding a description string, returned by getDes; the base Exception message
 * is left unset.
 */
package com.daldato.optimizer.module.mms.dualsim.plugins.impl;

public class DualSimCheckerException extends Exception {
    private String mDescription;
    private static final long serialVersionUID = 1L;

    public DualSimCheckerException(String string) {
        super();
        mDescription = string;
    }

    public String getDes() {
        return mDescription;
    }
}
