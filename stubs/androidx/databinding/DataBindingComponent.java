// Stand-in for the androidx.databinding runtime (not served by the registry).
package androidx.databinding;

public interface DataBindingComponent {
}
