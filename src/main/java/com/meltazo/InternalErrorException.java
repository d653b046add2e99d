package com.meltazo;

/**
 * Exception thrown when MeltaZo encounters an internal error.
 *
 */
public class InternalErrorException extends RuntimeException {

	/**
	 * Unchecked, so methods that throw it need not declare it.
	 */
	public InternalErrorException (String msg) {
	super(msg);
	}
	
}
