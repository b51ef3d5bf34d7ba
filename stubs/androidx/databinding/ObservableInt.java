/*
 * Stand-in for androidx.databinding.ObservableInt of the data-binding runtime, which no registry
 * reachable here serves: an int that tells its callbacks when it changes.
 */
package androidx.databinding;

/**
 * No constructor takes a first value, unlike the library; it starts at 0.
 */
public class ObservableInt extends BaseObservable {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
