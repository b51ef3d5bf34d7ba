/*
 * Stand-in for androidx.databinding.ObservableField of the data-binding runtime, which no registry
 * reachable here serves: a value that tells its callbacks when another one is set.
 */
package androidx.databinding;

/**
 * No constructor takes a first value, unlike the library; it starts null.
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
