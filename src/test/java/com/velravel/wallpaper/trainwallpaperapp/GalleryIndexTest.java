/*
 * Checks the gallery index screen and the callback that delivers a loaded photo to an ImageView.
 * The first test starts the index, which Screens.start leaves only after decoding settles, and
 * expects one recycler child per entry of the photo index array, each holding a drawable. The
 * second test covers recycled views: a callback applies its photo and clears the tag only when the
 * view's tag still equals the file name the callback was made for.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void indexShowsEveryThumbnailWithItsPhoto() {
        Gallery129585 activity = Screens.start(Gallery129585.class, null).get();
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        int entries = activity.getResources().getStringArray(R.array.Gallery129585_photo_index_files).length;
        assertEquals(entries, recycler.getChildCount());
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }
    }

    @Test
    public void aLoadedPhotoGoesOnlyToAViewStillWaitingForIt() {
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable photo = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The tag names the file this view now waits for, so a callback made for "a.jpg" is stale
        // and must leave both drawable and tag as they were.
        recycled.setTag("b.jpg");
        new ImageLoadCallback(recycled, "a.jpg").onImageLoaded(photo);
        assertNull(recycled.getDrawable());
        assertEquals("b.jpg", recycled.getTag());

        new ImageLoadCallback(recycled, "b.jpg").onImageLoaded(photo);
        assertSame(photo, recycled.getDrawable());
        assertNull(recycled.getTag());
    }
}
