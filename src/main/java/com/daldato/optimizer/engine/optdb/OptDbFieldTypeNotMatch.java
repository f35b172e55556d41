/*
 * Unchecked exception that OptDbFieldType throws when a value's class does not fit its declared
 * field type.
 */
package com.daldato.optimizer.engine.optdb;

public class OptDbFieldTypeNotMatch extends RuntimeException {

    private static final long serialVersionUID = -7045491300113551979L;

    public OptDbFieldTypeNotMatch(String msg) {
        super(msg);
    }

}
