package com.velravel.wallpaper.trainwallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
