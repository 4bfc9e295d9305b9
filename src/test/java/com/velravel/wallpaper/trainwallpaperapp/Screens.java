/*
 * Starts screens with an intent built as a launch would build it, works long-press menus, and runs
 * the main looper until images finish decoding. An ImageView whose tag is a String counts as still
 * waiting for its photo. settle idles the looper in 20 ms steps until no such view is left in the
 * window or 250 rounds, about five seconds of sleep, have passed. start and pick both end with
 * settle, so tests check decoded photos.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * What the tests and the start share: starting a screen as the launcher would, long-pressing, and running the main
 * thread until the photos are decoded.
 */
final class Screens {

    /**
     * A null indexPosition leaves the extra out, and the detail screens then open at the first
     * page.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Integer indexPosition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (indexPosition != null) {
            intent.putExtra("index_position", indexPosition);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle(controller.get());
        return controller;
    }

    /** Long-presses the view and picks the item with that title; false when the menu has no such item. */
    static boolean pick(Activity activity, View held, int titleResId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Fills the menu as a long press would, through the view's own menu creation, without
        // showing anything.
        held.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Matches on the visible title text rather than the item id, so the lookup follows the
            // string resource.
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleResId))) {
                activity.onContextItemSelected(menu.getItem(i));
                settle(activity);
                return true;
            }
        }
        return false;
    }

    /** The photo on the page shown at that position of a detail screen. */
    static View photo(Activity activity, int position) {
        Map<Integer, WeakReference<Fragment>> pages = activity instanceof Gallery129585_Content
                ? ((Gallery129585_Content) activity).pagerAdapter.fragmentRefs
                : ((Gallery129589_Content) activity).pagerAdapter.fragmentRefs;
        // Throws NullPointerException when the position has no live page; callers pass the
        // position the screen was started at or one next to it.
        return pages.get(position).get().getView().findViewById(R.id.photo);
    }

    static void settle(Activity activity) {
        try {
            // The sleep gives decoding that runs off the main thread time to post its result, and
            // the idle after the loop runs whatever the last round posted.
            for (int i = 0; i < 250 && hasPendingImage(activity.getWindow().getDecorView()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hasPendingImage(View view) {
        // A delivered photo clears the tag (see GalleryIndexTest), so a String tag that remains
        // means a load is still pending.
        if (view instanceof ImageView && view.getTag() instanceof String) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasPendingImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
