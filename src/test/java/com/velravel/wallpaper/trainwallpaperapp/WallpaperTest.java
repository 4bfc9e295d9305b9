/*
 * Checks setting a photo as wallpaper from an index long-press, a detail long-press and the detail
 * options menu. With the write permission, the app is expected to copy the photo into
 * Pictures/Train Wallpaper App as wallpaper.jpg or the next numbered name, find or insert its
 * MediaStore row, and start a chooser around ATTACH_DATA on that row's uri. When no activity can
 * be started, it must set the wallpaper itself and toast once for the change it caused. Each test
 * installs a fresh HostMediaStore so row ids start at 1, and GAV3 log lines must name the action
 * and the asset path.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private HostMediaStore mediaStore;
    private File folder;

    @Before
    public void setUp() {
        // A new store for each test means no rows at the start, so the first insert gets id 1.
        mediaStore = HostMediaStore.install();
        // The copies are written here, and tests check the file names and sizes in it.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Train Wallpaper App");
    }

    private static void grant() {
        // Without this grant the app asks for the permission instead of writing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    private static View thumbnail(Activity index, int position) {
        return ((ViewGroup) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The ATTACH_DATA intent inside the chooser that was started. */
    private static Intent attachData() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        return target;
    }

    /** Whether the wallpaper is that asset's photo. */
    private static boolean wallpaperIs(String assetPath) throws Exception {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap photo = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(assetPath));
        // Compares only the top-left pixel of the stored wallpaper with the decoded asset; a null
        // wallpaper means none was set.
        return wallpaper != null && wallpaper.getPixel(0, 0) == photo.getPixel(0, 0);
    }

    @Test
    public void indexLongPressSetsTheWallpaperThroughTheChooser() {
        grant();
        Gallery129589 index = Screens.start(Gallery129589.class, null).get();
        assertTrue(Screens.pick(index, thumbnail(index, 1), R.string.photo_context_menu_wallpaper));

        Intent target = attachData();
        // This is the first insert into an empty store, so id 1, and that row's _data holds the
        // absolute path of wallpaper.jpg.
        assertEquals("content://media/external/images/media/1", target.getData().toString());
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(),
                mediaStore.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(new File(folder, "wallpaper.jpg").length() > 0);
        // The log line must carry both the action and the asset path of thumbnail 1.
        assertTrue(ShadowLog.getLogsForTag("GAV3").stream().anyMatch(item -> item.msg.contains("&ea=Set picture as")
                && item.msg.contains("&el=Gallery129589/gallery_749434_693820_129589/modern_2.jpg")));
    }

    @Test
    public void detailLongPressSetsTheShownPhoto() {
        grant();
        Gallery129585_Content detail = Screens.start(Gallery129585_Content.class, 2).get();
        assertTrue(Screens.pick(detail, Screens.photo(detail, 2), R.string.photo_context_menu_wallpaper));
        assertNotNull(attachData().getData());
        // Compares with the asset file on disk, a path relative to the directory the tests run in;
        // position 2 maps to steam_3.jpg.
        assertEquals(new File(folder, "wallpaper.jpg").length(), new File(
                "src/main/assets/Gallery129585/gallery_749434_693820_129585/steam_3.jpg").length());
    }

    @Test
    public void detailOptionsMenuSetsTheShownPhoto() {
        grant();
        Gallery129589_Content detail = Screens.start(Gallery129589_Content.class, 0).get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(attachData().getData());
        assertEquals(new File("src/main/assets/Gallery129589/gallery_749434_693820_129589/modern_1.jpg").length(),
                new File(folder, "wallpaper.jpg").length());
    }

    @Test
    public void copiesTakeUniqueNamesAndAKnownRowIsReused() {
        grant();
        Gallery129585 index = Screens.start(Gallery129585.class, null).get();
        Screens.pick(index, thumbnail(index, 0), R.string.photo_context_menu_wallpaper);
        assertEquals("content://media/external/images/media/1", attachData().getData().toString());

        // The media scanner has indexed the next file name before the app looks it up.
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DATA, new File(folder, "wallpaper1.jpg").getAbsolutePath());
        mediaStore.rows.add(scanned);
        // wallpaper.jpg exists from the first pick, so this copy becomes wallpaper1.jpg, which row
        // 2 already names; its id 2 must be reused and no third row inserted.
        Screens.pick(index, thumbnail(index, 1), R.string.photo_context_menu_wallpaper);
        assertEquals("content://media/external/images/media/2", attachData().getData().toString());
        assertEquals("no second row for a known file", 2, mediaStore.rows.size());
        assertTrue(new File(folder, "wallpaper.jpg").exists());
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void askingForThePermissionCarriesOnOnlyAfterAGrant() {
        Gallery129589_Content detail = Screens.start(Gallery129589_Content.class, 1).get();
        // Makes the app show its rationale dialog first; the request follows only after the
        // positive button is clicked.
        shadowOf(detail.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertNull("the rationale comes first", shadowOf(detail).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(detail);
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(WRITE, request.requestedPermissions[0]);
        // Drops one entry from the application's started-activity queue, so the later attachData
        // reads the chooser that the grant starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // An empty results array and an explicit denial must both do nothing: no activity started
        // and nothing written to the folder.
        detail.onRequestPermissionsResult(request.requestCode, new String[] {WRITE}, new int[0]);
        detail.onRequestPermissionsResult(request.requestCode, new String[] {WRITE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(folder.exists() && folder.list().length > 0);

        grant();
        // The permission is granted both in the shadow and in the result, so the pending copy goes
        // ahead with the photo asked for before.
        detail.onRequestPermissionsResult(request.requestCode, new String[] {WRITE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Uri.parse("content://media/external/images/media/1"), attachData().getData());
    }

    @Test
    public void indexAsksForThePermissionAndSetsTheSamePhotoOnGrant() {
        Gallery129585 index = Screens.start(Gallery129585.class, null).get();
        // With no grant, the long-press must ask for the permission; after the grant, the log
        // shows that the photo at position 3, steam_4.jpg, was set.
        Screens.pick(index, thumbnail(index, 3), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(WRITE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        grant();
        index.onRequestPermissionsResult(request.requestCode, new String[] {WRITE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        attachData();
        assertTrue(ShadowLog.getLogsForTag("GAV3").stream()
                .anyMatch(item -> item.msg.contains("&el=Gallery129585/gallery_749434_693820_129585/steam_4.jpg")));
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndItsChangeToastsOnce() throws Exception {
        grant();
        // With activity checks on, starting an activity that nothing resolves fails, so the
        // chooser cannot open and the app must set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery129589 index = Screens.start(Gallery129589.class, null).get();
        // A change the app did not make must not show a toast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle(index);
        assertEquals("a change made elsewhere shows no toast", 0, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());

        Screens.pick(index, thumbnail(index, 2), R.string.photo_context_menu_wallpaper);
        assertTrue(wallpaperIs("Gallery129589/gallery_749434_693820_129589/modern_3.jpg"));
        // Two change broadcasts after one set give a single toast: only the change the app itself
        // caused is announced.
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.settle(index);
        }
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        assertTrue(ShadowLog.getLogsForTag("GAV3").stream().anyMatch(item -> item.msg.contains("&ea=Set as wallpaper")));
    }

    @Test
    public void detailFallbackTooSetsTheWallpaperAndToasts() throws Exception {
        grant();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery129585_Content detail = Screens.start(Gallery129585_Content.class, 1).get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(wallpaperIs("Gallery129585/gallery_749434_693820_129585/steam_2.jpg"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle(detail);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    }

    @Test
    public void noWallpaperItemWhereWallpapersAreDisabled() {
        // With wallpapers not allowed, the wallpaper item must be missing from both menus while
        // share stays available.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery129585 index = Screens.start(Gallery129585.class, null).get();
        assertFalse(Screens.pick(index, thumbnail(index, 0), R.string.photo_context_menu_wallpaper));
        assertTrue(Screens.pick(index, thumbnail(index, 0), R.string.photo_context_menu_share));

        Gallery129589_Content detail = Screens.start(Gallery129589_Content.class, 0).get();
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertFalse(Screens.pick(detail, Screens.photo(detail, 0), R.string.photo_context_menu_wallpaper));
    }
}
