/*
 * Mutable record of one registered interface: how to build its handler and proxy, the built
 * objects, and its lifecycle state.
 */
package com.obsatro.reflection2;

import java.lang.reflect.Constructor;

class InterfaceEntry {
	public Constructor handlerConstructor;
	public Constructor proxyConstructor;
	public int state;
	public ReflectionHandler handler;
	public ReflectionProxyHandler proxy;

	private InterfaceEntry() {
	}

	InterfaceEntry(byte unused) {
		this();
	}
}
