/*
 * Base for both ends of an interface: holds the framework, takes a peer binding, and has
 * activation hooks that report success by default.
 */
package com.obsatro.reflection2;

public abstract class ReflectionHandler {
	protected final ReflectionFramework mFramework;

	public ReflectionHandler(ReflectionFramework framework) {
		this.mFramework = framework;
	}

	public abstract void __bindPeer(ReflectionHandler peer);

	protected boolean __activateInterface() {
		return true;
	}

	protected boolean __deactivateInterface() {
		return true;
	}
}
