package com.obsatro.reflection2;

/**
 * Told when a framework's list of interfaces changes.
 */
public interface IReflectionInterfaceListObserver {
    /**
     * Handle a change in the interface list.
     * 
     * @param reflectionInterfaceDirectory The framework whose interface list changed.
     */
    void interfaceListChanged(ReflectionFramework reflectionInterfaceDirectory);
}
