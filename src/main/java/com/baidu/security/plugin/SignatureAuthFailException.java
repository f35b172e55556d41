/*
 * Checked exception for a failed signature check, carrying only a message.
 */
package com.baidu.security.plugin;

public class SignatureAuthFailException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public SignatureAuthFailException(String errorMessage){
		super(errorMessage);
	}
}
