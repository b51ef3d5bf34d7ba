/*
 * Stand-in for androidx.databinding.ObservableBoolean of the data-binding runtime, which no registry
 * reachable here serves: a boolean that tells its callbacks when it changes.
 */
package androidx.databinding;

/**
 * Unlike the library class, has no constructor taking a starting value.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
