// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the
// component that generated bindings may be handed; the app declares no binding adapters of its own
// that need one.
package androidx.databinding;

public interface DataBindingComponent {
}
