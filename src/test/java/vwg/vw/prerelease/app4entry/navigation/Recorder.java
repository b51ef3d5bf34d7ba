/*
 * Builds dynamic proxies for listener interfaces. Every call except hashCode, equals and toString
 * is appended to one calls list shared by all proxies of this recorder, as the method name plus
 * its arguments.
 */
package vwg.vw.prerelease.app4entry.navigation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the calls that the app makes on a listener interface, as "name[arguments]". */
public class Recorder {
    public final List<String> calls = new ArrayList<>();

    public <T> T of(Class<T> type) {
        // Identity hashCode and equals keep each proxy usable as a key in listener sets; toString
        // answers the interface's simple name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    // Example: a method found called with 3 and "a" records "found[3, a]"; a call
                    // without arguments records just the name.
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Boolean methods answer false, because a primitive boolean return can't be
                    // null.
                    return method.getReturnType() == boolean.class ? false : null;
            }
        }));
    }
}
