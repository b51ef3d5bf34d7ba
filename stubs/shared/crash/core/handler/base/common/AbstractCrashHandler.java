// Stand-in for the base class of the crash handler singletons in com.microsoft.appcenter.crashes
// .singleton, outside code that no registry serves. Nothing in the app calls a member of it, so
// it has none beyond its constructor.
package shared.crash.core.handler.base.common;

public abstract class AbstractCrashHandler {

    protected AbstractCrashHandler() {
    }
}
