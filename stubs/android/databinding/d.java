// Stand-in for the data binding runtime's DataBindingComponent (d).
package android.databinding;

public interface d {
}
