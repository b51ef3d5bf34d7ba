/*
 * Receiving end of an interface. dispatch passes it the buffer positioned past the 16-bit id with
 * the remaining length, and treats its return value as the buffer position after the message;
 * __postMessage sends outgoing messages through the framework's channel.
 */
package com.obsatro.reflection2;

public abstract class ReflectionProxyHandler extends ReflectionHandler {
	public ReflectionProxyHandler(ReflectionFramework framework) {
		super(framework);
	}

	public abstract int __handleMessage(ReflectionBufferIn buffer, long length)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
			ReflectionOutOfDataException, ReflectionUnknownFunctionException;

	protected final void __postMessage(ReflectionBufferOut buffer, int length) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		this.mFramework.sendMessage(buffer, length);
	}
}
