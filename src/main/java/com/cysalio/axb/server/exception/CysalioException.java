/*
 * Unchecked application exception whose constructors only pass their arguments on to
 * RuntimeException, so it can be thrown without being declared.
 */
package com.cysalio.axb.server.exception;

public class CysalioException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CysalioException() {
        super();
    }

    /**
     * With enableSuppression false, addSuppressed calls are ignored, and with writableStackTrace
     * false no stack trace is recorded.
     */
    public CysalioException(String message, Throwable cause, boolean enableSuppression,
                        boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CysalioException(String message, Throwable cause) {
        super(message, cause);
    }

    public CysalioException(String message) {
        super(message);
    }

    public CysalioException(Throwable cause) {
        super(cause);
    }

}
