/*
 * Shows a swipeable pager of bundled photo assets and lets the user toggle captions, share the
 * current photo or set it as wallpaper. The pager adapter builds one viewer fragment per entry of
 * the photo-files string array and keeps weak references to the live ones so caption changes can
 * reach every page. Setting a photo first secures storage write permission, then copies the asset
 * into the public Pictures folder, finds or inserts its MediaStore row and offers a set-as
 * chooser, or, on old platforms without a prompt, writes the wallpaper directly. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, shows a success toast only while
 * a direct wallpaper write is pending.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velravel.wallpaper.trainwallpaperapp.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery129585_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Shared by every instance of this activity; isParentReachable hands it the current activity
     * to decide whether the parent screen can be reached.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Set to 2 by requestStoragePermissionThenSet before the rationale dialog can use it;
     * onRequestPermissionsResult reacts only to code 2.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;
    PhotoViewPager viewPager;

    PhotoPagerAdapter pagerAdapter;
    private boolean handleIntentIndex = true;
    /**
     * Computed once per activity instance; it gates the set-as menu entries and both branches of
     * setPhotoAs.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager write and lowered by the receiver after its
     * toast or by an IOException, so wallpaper changes this activity did not start show no toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Field initializers run in declaration order, so captionsEnabled is already true here;
     * onCreate overwrites this value from saved state or resets it anyway.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Filled in onCreate before the adapter is attached, because getItem passes it to each new
     * fragment.
     */
    private ImageCache imageCache = null;

    private Uri copyImageToPictures(int photoIndex, boolean forWallpaper) {
        String assetTarget = getPhotoPath(photoIndex);
        if (assetTarget == "")
            return null;
        Uri uri = Uri.parse(assetTarget);
        if (uri == null)
            return null;
        final String name = uri.getLastPathSegment();
        // Takes everything from the last dot onward, e.g. .jpg from train.jpg.
        String extensionFormat = name.substring(name.lastIndexOf("."));
        String baseName;
        if (forWallpaper) {
            // Save wallpaper
            if (name != null && !"".equals(name)) {
                extensionFormat = name.substring(name.lastIndexOf("."));
                baseName = "wallpaper";
            } else {
                baseName = "wallpaper";
                extensionFormat = ".jpg";
            }
        } else {
            // Save image
            if (name != null && !"".equals(name)) {
                baseName = name;
            } else {
                baseName = "image";
                extensionFormat = ".jpg";
            }
        }

        File imageFile = null;
        File directory;
        // From FROYO on the platform's public Pictures directory is used; older versions build the
        // same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Train Wallpaper App");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Train Wallpaper App");
        }

        // mkdirs also creates missing parent folders; if creation fails, opening the output file
        // in the copy below throws IOException and the method returns null.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String absolutePath = directory.getAbsolutePath();

        // Determine unique file.
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, baseName, extensionFormat);
        }

        Uri imageUri = null;
        if (absolutePath != null) {
            imageUri = Uri.parse(absolutePath);
            if (imageUri != null) {
                imageFile = new File(imageUri.getPath());
            }
        }

        if (imageFile != null) {
            try {
                copyStream(getResources().getAssets().openFd(assetTarget), imageFile);
                final Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                sendBroadcast(mediaScannerIntent);
            } catch (IOException e) {
                e.printStackTrace();
                imageFile.delete();
                imageUri = null;
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String savePath, String baseName, final String extensionFormat){

        int count = 0;
        String newName = baseName + extensionFormat;
        File newFile = new File(savePath, newName);

        while(newFile.exists()) {
            newName = baseName + (++count) + extensionFormat;
            newFile = new File(savePath, newName);
        }

        return "file://" + savePath + File.separator + newName;
    }

    /**
     * Sets the current photo as wallpaper once WRITE_EXTERNAL_STORAGE is held. If already granted
     * it calls setPhotoAs at once; otherwise it requests the permission, first showing a rationale
     * dialog when the platform says one is due, and the answer arrives in
     * onRequestPermissionsResult under code 2, which then calls setPhotoAs for the page shown at
     * that moment.
     */
    private void requestStoragePermissionThenSet() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String rationale = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    // Only the positive button starts the permission request; any other button
                    // leaves the permission unrequested and nothing is set.
                    public final void onClick(final DialogInterface dialog, final int button) {
                        switch (button) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery129585_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .b(rationale)
                        .a(listener)
                        .b(listener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else
            setPhotoAs(viewPager.getCurrentItem());
    }

    /**
     * Listens for the system wallpaper-changed broadcast; it toasts success once per pending
     * direct write, then clears the flag so later changes stay silent.
     */
    private class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Applies a caption state to the fragment at index, but only when index lies within the
     * adapter's count. FragmentStatePagerAdapter.instantiateItem returns the fragment already held
     * for that position or creates one through getItem, so this call also records the fragment in
     * fragmentRefs.
     */
    private void updateFragment(int index, final boolean captionState, boolean animateSmoothly) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
            if (frag != null) {
                frag.setCaptionVisible(captionState, animateSmoothly);
            }
        }
    }

    /**
     * Copies the asset's bytes into dst through an 8 KB buffer until read returns -1; a
     * 20,000-byte image needs at least three writes, e.g. 8192, 8192 and 3616 bytes. Both streams
     * are closed in the finally block, input first, and any IOException is logged and rethrown so
     * copyImageToPictures can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds a chooser for sending the photo as image/jpeg, with EXTRA_STREAM set to a content URI
     * made of the app's FileAssetProvider authority followed by the asset path. Returns null when
     * sharing is off or the index has no photo path.
     */
    private Intent createShareIntent(int photoIndex) {
        if (!shareEnabled)
            return null;

        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            // Add image as stream
            String assetTarget = getPhotoPath(photoIndex);
            if (assetTarget != "") {
                final Uri contentUri = Uri.parse("content://com.velravel.wallpaper.trainwallpaperapp.provider.FileAssetProvider/" + assetTarget);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                intent = null;
            }
        }

        if (intent != null)
            intent = Intent.createChooser(intent, getString(R.string.share_using));

        return intent;
    }

    /**
     * Supplies one viewer fragment per entry of the photo-files array. The parent class destroys
     * and recreates fragments as pages leave and re-enter its window, so fragmentRefs keeps weak
     * references keyed by position for reaching the fragments that are currently alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * A destroyed page keeps its map entry with a cleared reference, so readers must expect
         * get() to return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Builds the fragment for a position from three parallel arrays; the titles and captions
         * arrays need at least as many entries as the files array, or indexing by position throws.
         * New fragments start with the current captionsVisible, so caption toggles also reach
         * pages created later.
         */
        public final Fragment getItem(int position) {
            Fragment frag = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery129585_photo_files);
                String[] titleStrings = res.getStringArray(R.array.Gallery129585_photo_titles);
                String[] captionStrings = res.getStringArray(R.array.Gallery129585_photo_captions);
                if (photoFiles != null && titleStrings != null && captionStrings != null) {
                    frag = PhotoViewerFragment.newInstance("Gallery129585/gallery_749434_693820_129585/" + photoFiles[position], titleStrings[position], captionStrings[position], captionsVisible, imageCache);
                }
            }
            return frag;
        }

        /**
         * Reads the array on each call; its length is the page count.
         */
        public final int getCount() {
            Resources res = getResources();
            return res.getStringArray(R.array.Gallery129585_photo_files).length;
        }

        /**
         * Replaces any earlier weak reference for this position with one to the fragment now
         * returned, clearing the old reference first so anything still holding it sees null.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);

            if (result != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) result;

                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

    }

    /**
     * Maps a position to its asset path under the gallery folder; out-of-range positions and empty
     * array entries give an empty string, which callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery129585_photo_files);
        if (position < 0 ||
                position >= photoFiles.length ||
                photoFiles[position] == "")
            return "";

        return "Gallery129585/gallery_749434_693820_129585/" + photoFiles[position];
    }

    /**
     * Sets photoIndex as wallpaper by one of two routes, and does nothing when wallpaper is
     * disabled. Below GINGERBREAD with the prompt disabled it streams the asset straight into
     * WallpaperManager. Otherwise it copies the asset to Pictures, looks up or inserts the copy's
     * MediaStore row and offers an ACTION_ATTACH_DATA chooser on that content Uri; if no activity
     * handles it, it shows the prompt when enabled or falls back to the direct stream write.
     */
    private void setPhotoAs(int photoIndex) {

        Uri setUri = null;
        if (wallpaperEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PromptHelper.isPromptEnabled())) {
            // Set the wallpaper directly from the asset
            String assetTarget = getPhotoPath(photoIndex);
            if (assetTarget != "")
                try {
                    // Raised before the write because the wallpaper-changed broadcast follows once
                    // setStream takes effect; the catch lowers it again so a later unrelated
                    // change shows no toast.
                    wallpaperSetPending = true;
                    InputStream imgstream = getResources().getAssets().open(assetTarget);
                    try {
                        WallpaperManager.getInstance(this).setStream(imgstream);
                    } finally {
                        imgstream.close();
                    }
                    Analytics.trackEventWithLabel("Photo", "Set as wallpaper", assetTarget);
                    Analytics.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
        } else if (wallpaperEnabled) {
            String assetTarget = getPhotoPath(photoIndex);
            if (assetTarget != "") {
                // The second argument is wallpaperEnabled, which is true in this branch, so the
                // copy is named wallpaper plus the asset's extension.
                final Uri imageUri = copyImageToPictures(photoIndex, wallpaperEnabled);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(imageUri.getPath());
                String sdImagePath = imageFile.getAbsolutePath();

                // Looks for a MediaStore image whose DATA column equals the copy's absolute path;
                // if the scan broadcast already indexed it, its _ID gives a content Uri such as
                // .../images/media/42, otherwise a new row holding just that path is inserted.
                String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
                String sel = MediaStore.Images.ImageColumns.DATA+"=? ";
                Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, sel, new String[] { sdImagePath }, null);

                if ((c != null) && (c.moveToFirst())) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));

                    setUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    if (imageFile.exists()) {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, sdImagePath);
                        setUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                // The cursor is closed whether or not a row was found.
                if (c != null) {
                    c.close();
                }
                if (setUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(setUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked from the chooser read and write the
                    // MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.trackEventWithLabel("Photo", "Set picture as", assetTarget);
                    Analytics.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (PromptHelper.isPromptEnabled()) {
                            PromptHelper.showPrompt(this);
                        } else {
                            try {
                                if (assetTarget != "")
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream imgstream = getResources().getAssets().open(assetTarget);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imgstream);
                                        } finally {
                                            imgstream.close();
                                        }
                                        Analytics.trackEventWithLabel("Photo", "Set as wallpaper", assetTarget);
                                        Analytics.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The photo_main layout must contain the views with ids pager and contentAdLayout that
     * onCreate looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Pinned counterparts replace the two unpinned detail styles, e.g. UnpinnedNoImage becomes
     * PinnedNoImage; any other style id passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;
        return resId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here: captionsVisible and imageCache are set before the adapter is attached,
     * since the pager asks getItem for fragments that read both. The receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery129585_activity_title);

        if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}

        imageCache = ImageCache.getInstance(this);
        final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with density
        // 2.0.
        final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (handleIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            // A missing extras bundle or key yields -1, which leaves the pager on its first page;
            // any other value jumps there without animation.
            final int indexfromintent = extras != null ? extras.getInt("index_position", -1) : -1;
            if (indexfromintent != -1) {
                viewPager.setCurrentItem(indexfromintent, false);
            }
        }

        AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    /**
     * Paired with registerReceiver in onCreate; without it the receiver would stay registered
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Handles the context menu by group id, matching the groups added in onCreateContextMenu: 1
     * sets the current photo as wallpaper through the permission check, 3 shares it, and 2 is
     * reported handled without any action. Other groups go to the parent class.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean itemHandled = false;
        int photoIndex = viewPager.getCurrentItem();

        if (photoIndex != -1)
        switch (item.getGroupId()) {
            case 1: // Set as
                if (wallpaperEnabled) {
                    requestStoragePermissionThenSet();
                }
                itemHandled = true;
                break;
            case 2: // Save
                itemHandled = true;
                break;
            case 3: // Share
                if (shareEnabled) {
                    Intent intent = createShareIntent(photoIndex);
                    if (intent != null)
                        startActivity(intent);
                }
                itemHandled = true;
                break;

            default:
                break;
        }

        return itemHandled || super.onContextItemSelected(item);
    }

    /**
     * Adds entries only for enabled features, each under its own group id with item id 0, since
     * onContextItemSelected dispatches on the group id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * Caption toggling animates the visible page only; other live pages found through fragmentRefs
     * switch without animation, and pages created later receive captionsVisible through getItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int itemId = item.getItemId();

        switch (itemId) {
            case R.id.set_as_wallpaper:
                requestStoragePermissionThenSet();
                break;
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int pageIndex = viewPager.getCurrentItem();
                updateFragment(pageIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null)
                        fragment = fragRef.get();
                    PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
                    if (i != pageIndex && frag != null)
                        frag.setCaptionVisible(captionsVisible, false);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The captions and set-as items come from the inflated menu and are removed when their feature
     * is off; the share item is added in code and always shown as an action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void a(int position) {
    }

    /**
     * Keeps the caption state on the page at position and the one after it; for the last page
     * position + 1 is outside the count and updateFragment skips it.
     */
    @Override
    public void a(int position, float positionOffset) {
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void b(int position) {
        // Clears the pager's activeView, then applies the caption state to the given page.
        viewPager.activeView = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129585_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Delegates to the shared static checker, passing this activity.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Code 2 matches permissionRequestCode; when the permission is granted setPhotoAs runs for the
     * page currently shown, while a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 &&grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    setPhotoAs(viewPager.getCurrentItem());
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reads the same CaptionState key as onCreate, defaulting to true when absent, before the
     * parent restores its own state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Stores the caption state under CaptionState after the parent has written its state, for
     * onCreate and onRestoreInstanceState to read back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (bundle != null) {
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

}
