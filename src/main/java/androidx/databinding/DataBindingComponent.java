package androidx.databinding;

/**
 * The component passed through the bindings' constructors and DataBindingUtil. No layout uses an
 * instance binding adapter, so it declares no getters.
 */
public interface DataBindingComponent {
}
