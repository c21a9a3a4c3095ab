package androidx.databinding;

/**
 * Part of the stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is
 * not served here): the component type the generated-style classes pass on. It holds nothing.
 */
public interface DataBindingComponent {
}
