// Replacement of the androidx.databinding runtime's DataBindingComponent, written from the callers.
package androidx.databinding;

public interface DataBindingComponent {
}
