// Stand-in for the data binding runtime's ViewStubProxy (l): a stub, its owning binding (e_3) and the binding of
// the layout inflated into it (b), which stays null while the stub is not inflated.
package android.databinding;

import android.view.ViewStub;

public class l {
    public final ViewStub viewStub;
    public k e_3;
    public k b;

    /**
     * Unlike ViewStubProxy, sets no inflate listener, so b stays null.
     */
    public l(ViewStub viewStub) {
        this.viewStub = viewStub;
    }
}
