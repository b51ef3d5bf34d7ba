/*
 * Checked exception signalling that every wrapping listener ID, 1 through 255, is already in use.
 */
package com.obsatro.reflectioncontext.registry;

@SuppressWarnings({"squid:MaximumInheritanceDepth", "serial"})
public class OutOfUniqueIdsException extends Exception {

	private static final long serialVersionUID = 353115020044482984L;

	public OutOfUniqueIdsException() {
		super("The ReflectionListenerRegistry is out of unique IDs for the Reflection interface");
	}

}
