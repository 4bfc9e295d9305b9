// Stand-in for the support library's FragmentStatePagerAdapter: one framework Fragment a page, added to the
// pager by a tag of its position, so that a page restored with a recreated activity is found again.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<android.app.Fragment> pages = new SparseArray<>();
    private FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.Fragment page = pages.get(position);
        if (page == null) {
            String tag = "android:pager:" + container.getId() + ":" + position;
            page = fragmentManager.manager.findFragmentByTag(tag);
            if (page == null) {
                page = getItem(position);
                transaction().add(container.getId(), page, tag);
            }
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        // The removed page's state is not saved here, unlike the support library, which saves each
        // removed fragment's instance state and gives it back when that position is instantiated
        // again.
        transaction().remove((android.app.Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.manager.beginTransaction();
        }
        return transaction;
    }
}
