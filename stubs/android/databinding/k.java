// Stand-in for the data binding runtime's ViewDataBinding (k): maps a layout's tagged and id'd views, keeps the
// dirty-flag protocol and runs the bindings on the root's next frame.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class k {

    /** The layouts a layout includes; the app's layouts include none. */
    public static class b {
    }

    private final View root;
    private boolean pendingRebind;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (k.this) {
                pendingRebind = false;
            }
            a(k.this);
        }
    };

    /**
     * bindingComponent and localFieldCount are ignored here; ViewDataBinding keeps the component
     * and makes one observer slot for each local field.
     */
    protected k(d bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /**
     * Fills the bindings array: the root tagged "layout/name_N" goes to N, a view tagged "binding_N" to N, and a
     * view with an id in viewsWithIds to that id's slot.
     */
    protected static Object[] a(d bindingComponent, View root, int numBindings, b includes,
            SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            String layoutTag = (String) tag;
            index = Integer.parseInt(layoutTag.substring(layoutTag.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Marks the root as bound by this binding. */
    protected void b_(View root) {
        root.setTag(this);
    }

    /** Asks for the bindings to run on the root's next frame; one request is pending at a time. */
    protected void g() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        root.post(rebind);
    }

    /** Runs the given binding's bindings if any are pending. */
    protected static void a(k binding) {
        if (binding.e()) {
            binding.c();
        }
    }

    protected abstract boolean a(int localFieldId, int localFieldPos);

    public abstract boolean a(int variableId, Object variable);

    protected abstract void c();

    public abstract void d();

    public abstract boolean e();
}
