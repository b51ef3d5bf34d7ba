/*
 * Exception carrying error code 3, the framework's REFLECTION_ERROR_INACTIVE_INTERFACE; dispatch
 * reads that code and deactivates the failing side without logging an error.
 */
package com.obsatro.reflection2;

public final class ReflectionInactiveInterfaceException extends
		ReflectionException {
	private static final long serialVersionUID = 4491755991983061506L;

	public ReflectionInactiveInterfaceException() {
		super(3, "Interface called is inactive");
	}

	public ReflectionInactiveInterfaceException(String message) {
		super(3, message);
	}

	public ReflectionInactiveInterfaceException(String message,
			Throwable cause) {
		super(3, message, cause);
	}

	public ReflectionInactiveInterfaceException(Throwable cause) {
		super(3, cause);
	}
}
