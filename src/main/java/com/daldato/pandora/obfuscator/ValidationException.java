/*
 * A checked exception with an optional message and no fields of its own.
 */
package com.daldato.pandora.obfuscator;

public class ValidationException extends Exception
{
	private static final long serialVersionUID = 1L;
    public ValidationException ()
    {
        super();
    }

    public ValidationException (String message)
    {
        super(message);
    }
}
