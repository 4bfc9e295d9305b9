/*
 * Checks the detail screens, which page through photos with a ViewPager: which page a thumbnail
 * tap opens, what each page shows, the caption toggle, and the up arrow. Pages are reached through
 * the adapter's fragmentRefs map of weak references, so a position has a page only once its
 * fragment is made and while it is alive. The caption state applies to every live page, is taken
 * by pages made later, and survives recreation. It is read from the saved bundle under
 * "CaptionState" and falls back to shown when that key is absent.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** The live page at a position, through the adapter's references. */
    private static View page(Map<Integer, WeakReference<android.support.v4.app.Fragment>> refs, int position) {
        WeakReference<android.support.v4.app.Fragment> ref = refs.get(position);
        // Returns null for a position never made or whose fragment is gone, so callers can assert
        // that a page does not exist yet.
        return ref == null || ref.get() == null ? null : ref.get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean captionShown(View page) {
        return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappingAThumbnailOpensTheDetailScreenAtThatPhoto() {
        // Each row pairs an index screen with the detail screen that its thumbnail tap must start.
        Class<?>[][] galleries = {
                {Gallery129585.class, Gallery129585_Content.class},
                {Gallery129589.class, Gallery129589_Content.class}};
        for (Class<?>[] gallery : galleries) {
            @SuppressWarnings("unchecked")
            Activity index = Screens.start((Class<? extends Activity>) gallery[0], null).get();
            ((ViewGroup) index.findViewById(R.id.recycler)).getChildAt(2).performClick();
            Intent started = shadowOf(index).getNextStartedActivity();
            assertEquals(gallery[1].getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("index_position", -1));
        }
        // Built from an intent like the one the tap produced, to check that the pager really opens
        // at position 2 and shows that page's title.
        Gallery129589_Content detail = Robolectric.buildActivity(Gallery129589_Content.class,
                new Intent(RuntimeEnvironment.getApplication(), Gallery129589_Content.class).putExtra("index_position", 2))
                .setup().get();
        Screens.settle(detail);
        assertEquals(2, detail.viewPager.getCurrentItem());
        assertEquals("Teal Commuter", text(page(detail.pagerAdapter.fragmentRefs, 2), R.id.title));
    }

    @Test
    public void pagerShowsEachPhotoWithItsTitleAndCaption() {
        Gallery129585_Content activity = Screens.start(Gallery129585_Content.class, 1).get();
        View page = page(activity.pagerAdapter.fragmentRefs, 1);
        assertEquals("Green Engine", text(page, R.id.title));
        assertEquals("A green steam engine on the bridge.", text(page, R.id.caption));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // Passing false turns off smooth scrolling so the page change happens at once; settle then
        // lets page 3 be made and its photo decode.
        activity.viewPager.setCurrentItem(3, false);
        Screens.settle(activity);
        page = page(activity.pagerAdapter.fragmentRefs, 3);
        assertEquals("Yellow Engine", text(page, R.id.title));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void captionsToggleEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery129589_Content> controller = Screens.start(Gallery129589_Content.class, 1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        Screens.settle(controller.get());
        // After the toggle, pages 0 to 2 are all live around page 1, and each must now hide its
        // caption.
        for (int position = 0; position < 3; position++) {
            assertFalse("page " + position, captionShown(page(controller.get().pagerAdapter.fragmentRefs, position)));
        }

        // Recreation must keep the hidden state and leave no pages from the old fragments beside
        // the new ones: three children, one for each position.
        controller.recreate();
        Screens.settle(controller.get());
        Gallery129589_Content recreated = controller.get();
        assertEquals("one page a position", 3, recreated.viewPager.getChildCount());
        assertFalse(captionShown(page(recreated.pagerAdapter.fragmentRefs, 1)));

        shadowOf(recreated).clickMenuItem(R.id.captions);
        Screens.settle(recreated);
        for (int position = 0; position < 3; position++) {
            assertTrue("page " + position, captionShown(page(recreated.pagerAdapter.fragmentRefs, position)));
        }
    }

    @Test
    public void pagesMadeLaterTakeTheCaptionState() {
        Gallery129585_Content activity = Screens.start(Gallery129585_Content.class, null).get();
        // Without the extra the pager starts at 0; with the pager's default of one page kept on
        // each side, page 1 is made but page 3 is not.
        assertEquals("no index_position: first page", 0, activity.viewPager.getCurrentItem());
        assertTrue(captionShown(page(activity.pagerAdapter.fragmentRefs, 0)));
        assertNotNull(page(activity.pagerAdapter.fragmentRefs, 1));
        assertEquals("page 3 is not made yet", null, page(activity.pagerAdapter.fragmentRefs, 3));

        // The toggle happens before page 3 exists, so that page can only be right if it reads the
        // current state when it is created.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity.viewPager.setCurrentItem(3, false);
        Screens.settle(activity);
        assertFalse(captionShown(page(activity.pagerAdapter.fragmentRefs, 3)));
    }

    @Test
    public void captionStateComesFromTheSavedBundle() {
        Bundle saved = new Bundle();
        // false hides the captions; the second screen shows that an empty bundle falls back to
        // shown.
        saved.putBoolean("CaptionState", false);
        Gallery129585_Content hidden = Robolectric.buildActivity(Gallery129585_Content.class)
                .setup(saved).get();
        Screens.settle(hidden);
        assertFalse(captionShown(page(hidden.pagerAdapter.fragmentRefs, 0)));

        Gallery129585_Content missingKey = Robolectric.buildActivity(Gallery129585_Content.class)
                .setup(new Bundle()).get();
        Screens.settle(missingKey);
        assertTrue(captionShown(page(missingKey.pagerAdapter.fragmentRefs, 0)));
    }

    @Test
    public void detailScreenShowsUpAndUpReturnsToTheIndex() {
        Gallery129589 index = Screens.start(Gallery129589.class, null).get();
        // The index screen has no up arrow; the detail screen has one, and pressing home must
        // finish it.
        assertEquals(0, index.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery129589_Content detail = Screens.start(Gallery129589_Content.class, 0).get();
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
