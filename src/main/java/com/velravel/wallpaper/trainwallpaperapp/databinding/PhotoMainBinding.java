/*
 * Gives typed access to the views of a layout whose root tag must equal "layout/photo_main_0",
 * exposing each view as a final field in place of id lookups. bind validates the tag, and the
 * constructor then fills a ten-slot array, casts every slot to its field and finishes by calling
 * d. Eight view ids are mapped to slots 2 through 9 by the static table. mDirtyFlags is written by
 * d and c and read by e, always inside the instance lock.
 */
package com.velravel.wallpaper.trainwallpaperapp.databinding;

import android.databinding.k;
import android.databinding.l;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velravel.wallpaper.trainwallpaperapp.R;

public final class PhotoMainBinding extends k {
    public final DrawerLayout drawerLayout;
    
    public final l appBarStub;
    
    public final ImageView backgroundImage;
    
    public final FrameLayout bannerAdStaticContainer;
    
    public final View bannerDivider;
    
    public final View bannerScrim;
    
    public final Space bannerScrimStart;
    
    public final LinearLayout contentAdLayout;
    
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Holds -1 after construction begins; later writes are only 1 or 0, and e counts any nonzero
     * value as work still due.
     */
    private long mDirtyFlags;
    
    public final l musicControlsStub;
    /**
     * Resource id to array slot; every slot here must be below the array size of 10 and agree with
     * the cast in the constructor, e.g. R.id.music_controls at 4 becomes a ViewStub.
     */
    private static final SparseIntArray sViewsWithIds;
    private static final k.b sIncludes;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_image, 2);
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.music_controls, 4);
        sViewsWithIds.put(R.id.bannerScrimStart, 5);
        sViewsWithIds.put(R.id.bannerScrim, 6);
        sViewsWithIds.put(R.id.bannerDivider, 7);
        sViewsWithIds.put(R.id.bannerAdStaticContainer, 8);
        sViewsWithIds.put(R.id.contentAdLayout, 9);
    }
    
    private PhotoMainBinding(android.databinding.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1;
        Object[] bindings = a(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // The stub is wrapped and the wrapper's e_3 is set to this binding; c later checks the
        // wrapper's b.
        this.appBarStub = new l((ViewStub) bindings[3]);
        this.appBarStub.e_3 = this;
        this.backgroundImage = (ImageView) bindings[2];
        this.bannerAdStaticContainer = (FrameLayout) bindings[8];
        this.bannerDivider = (View) bindings[7];
        this.bannerScrim = (View) bindings[6];
        this.bannerScrimStart = (Space) bindings[5];
        this.contentAdLayout = (LinearLayout) bindings[9];
        // Slots 0 and 1 have no entry in sViewsWithIds, so these views come by position, and their
        // tags are nulled after the cast.
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        this.musicControlsStub = new l((ViewStub) bindings[4]);
        this.musicControlsStub.e_3 = this;
        b_(root);
        // Placed after all field assignments so the flags are set and g runs only on a fully built
        // object.
        d();
    }
    
    public static PhotoMainBinding bind(View view, android.databinding.d bindingComponent) {
        // With the literal first, a missing tag makes equals return false and the method throws; a
        // tag such as "layout/photo_index_main_0" throws as well.
        if (!"layout/photo_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoMainBinding(bindingComponent, view);
    }
    
    // This layout observes no fields.
    @Override
    protected final boolean a(int localFieldId, int localFieldPos) {
        return false;
    }
    
    // This layout declares no variables; every one is accepted.
    @Override
    public final boolean a(int variableId, Object variable) {
        return true;
    }
    
    // Clears the dirty flags and rebinds the inflated stub layouts.
    @Override
    protected final void c() {
        synchronized (this) {
            // Reset inside the lock before the stubs are visited, so a d call arriving meanwhile
            // restores 1 and the pass is reported as pending again.
            mDirtyFlags = 0;
        }
        // The stubs are tested independently; a null b means nothing is passed to a for that stub.
        if (this.appBarStub.b != null) {
            a(this.appBarStub.b);
        }
        if (this.musicControlsStub.b != null) {
            a(this.musicControlsStub.b);
        }
    }
    
    // Marks the bindings dirty and requests a rebind.
    @Override
    public final void d() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        g();
    }
    
    // Whether bindings are still waiting to be executed.
    @Override
    public final boolean e() {
        synchronized (this) {
            // Shares the lock with c and d, so the initial -1 and a fresh 1 both return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
