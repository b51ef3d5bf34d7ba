/*
 * Stand-in for androidx.databinding.DataBindingComponent, the interface that the data-binding
 * compiler fills with getters for binding adapters held in instances. The project's bindings use
 * static adapters only, so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
