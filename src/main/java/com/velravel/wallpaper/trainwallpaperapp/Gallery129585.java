/*
 * Shows a grid of photo thumbnails stored in the app's assets and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes square cells from the screen, attaches PhotoAdapter to
 * the RecyclerView and registers a receiver for wallpaper changes; the adapter loads thumbnails
 * through ImageCache, and its view holders launch the detail activity or build a long-press menu.
 * Menu choices reach onContextItemSelected with the item id carrying the grid position; the
 * wallpaper choice may first request storage permission, keeping that position in pendingItemId
 * until onRequestPermissionsResult. setAsWallpaper exports a copy, registers it with MediaStore
 * and offers a chooser, falling back to WallpaperManager, while wallpaperPending lets the receiver
 * report success.
 */
package com.velravel.wallpaper.trainwallpaperapp;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velravel.wallpaper.trainwallpaperapp.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity for one photo gallery; the thumbnail size computed in onCreate and the feature flags
 * held in fields are read by the inner adapter and view holders, so they must be set before the
 * adapter is attached.
 */
public class Gallery129585 extends AndromoActivity {
	
	/**
	 * Binds each entry of the thumbnail string array to a grid cell; the item count is that
	 * array's length, and the same position later indexes the full-size photo array through the
	 * context menu.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

        int photoArrayId = R.array.Gallery129585_photo_index_files;

        Resources resources = getResources();
        /**
         * Read once when the adapter is constructed, through the enclosing activity's resources;
         * getItemCount and onBindViewHolder both index this copy.
         */
        String[] photoFiles = resources.getStringArray(photoArrayId);
        private ImageCache imageCache = null;
		private final LayoutInflater inflater;
        private Context context;

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
            // A single ImageCache obtained from getInstance serves every bind of this adapter.
            imageCache = ImageCache.getInstance(context);

        }

		public final int getItemCount() {
			return photoFiles.length;
		}

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder picViewHolder = (PhotoViewHolder) holder;

            if (picViewHolder != null) {
                if (picViewHolder.thumbnail != null) {

                    String postfixFileName = photoFiles[position];
                    // Joins the gallery folder, its subfolder and the array entry into an
                    // asset-relative path; an entry thumb_01.jpg gives
                    // Gallery129585/gallery_749434_693820_129585/thumb_01.jpg, since the separator
                    // is a slash on Android.
                    String photoPath = "Gallery129585" +
                            File.separator + "gallery_749434_693820_129585" +
                            File.separator + postfixFileName;

                    ImageLoadCallback callback = new ImageLoadCallback(picViewHolder.thumbnail, photoPath);
                    // The tag is set to the requested path before loading; when the cache returns
                    // a drawable at once it is shown and the tag cleared, while a null result
                    // leaves the tag holding the path alongside the callback built with the same
                    // view and path.
                    picViewHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable drawable = imageCache.loadDrawable(photoPath, callback);
                    if (drawable != null) {
                        picViewHolder.thumbnail.setImageDrawable(drawable);
                        picViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the item view itself;
            // each new holder's constructor then sizes the thumbnail.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
		 * Opens detail view for clicked entry.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Null when the inflated layout has no R.id.thumbnail view; both the constructor and
             * onBindViewHolder check for that before touching it.
             */
            ImageView thumbnail = null;

			/**
			 * Each holder listens for taps and, only when wallpaper or share is enabled, for
			 * long-press context menus; its thumbnail is forced to a thumbnailSize square so cells
			 * match the column width computed in onCreate.
			 */
			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            public final void onClick(View v) {
                // The adapter position at tap time is passed as index_position so the detail
                // activity opens on the same entry; CLEAR_TOP makes an existing instance of that
                // activity in the task come forward by finishing the activities above it.
                int position = getAdapterPosition();
                try {
                    Class<?> activityClassToLaunch = Class.forName("com.velravel.wallpaper.trainwallpaperapp.Gallery129585_Content");
                    Intent i = new Intent(Gallery129585.this, activityClassToLaunch);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery129585.this, i);
                } catch (ClassNotFoundException e) {
                }
            }

        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Items are added with group 1 for wallpaper and 3 for share and with the item id set
            // to the adapter position; onContextItemSelected relies on both to dispatch and to
            // find the photo. A holder without a bound position yields -1, which that method
            // passes to the superclass.
            int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled)
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            if (shareEnabled)
                menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
    }

    }

    /**
     * Request code shared by onContextItemSelected and onRequestPermissionsResult so that a grant
     * resumes the pending wallpaper action.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER = 2;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Copies the full-size asset at the given position into a Train Wallpaper App folder under
     * public Pictures and returns a file Uri of the copy, or null when the path is empty or
     * copying fails. With forWallpaper the name becomes wallpaper plus the original extension,
     * otherwise the original name is kept; train.png exported for wallpaper lands as
     * wallpaper.png, or wallpaper1.png if that already exists.
     */
    private Uri exportPhotoUri(int position, boolean forWallpaper) {
        Uri returnUri = null;
        File exportFile = null;
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri masterUri = Uri.parse(filePath);
            if (masterUri != null) {
                // The last path segment is the file name, and the extension taken from the last
                // dot keeps its leading dot, so photo.jpg gives .jpg.
                String targetFileName = masterUri.getLastPathSegment();
                String targetFileExtension = targetFileName.substring(targetFileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (targetFileName == null || "".equals(targetFileName)) {
                        targetFileName = "wallpaper";
                        targetFileExtension = ".jpg";
                    } else {
                        targetFileExtension = targetFileName.substring(targetFileName.lastIndexOf("."));
                        targetFileName = "wallpaper";
                    }
                } else {
                    if (targetFileName == null || "".equals(targetFileName)) {
                        targetFileName = "image";
                        targetFileExtension = ".jpg";
                    }
                }
                final File fileDestinationDirectory;
                // From FROYO onward the platform's public Pictures directory is used; earlier
                // releases build the same Pictures/Train Wallpaper App path under the external
                // storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    fileDestinationDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Train Wallpaper App");

                } else {
                    fileDestinationDirectory = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "Train Wallpaper App");
                }

                // The folder is created on first export; buildUniqueFileUri then probes it for a
                // free name.
                if (!fileDestinationDirectory.exists())
                    fileDestinationDirectory.mkdirs();
                String uniqueFileUri = fileDestinationDirectory.getAbsolutePath();

                if (uniqueFileUri != null) {
                    uniqueFileUri = buildUniqueFileUri(uniqueFileUri, targetFileName, targetFileExtension);
                }

                if (uniqueFileUri != null) {
                    returnUri = Uri.parse(uniqueFileUri);
                    if (returnUri != null) {
                        // getPath strips the file scheme from the Uri, leaving the absolute path
                        // the File needs.
                        exportFile = new File(returnUri.getPath());
                    }
                }

                if (exportFile != null) {
                    try {
                        // If copying throws, the partial file is deleted and null is returned.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), exportFile);
                        // The scanner broadcast asks MediaStore to index the new file;
                        // setAsWallpaper still looks the file up and inserts a row itself if none
                        // is found.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        exportFile.delete();
                        returnUri = null;
                    }
                }
            }
        } else {
            returnUri = null;
        }

        return returnUri;
    }

    /**
     * Maps a grid position to the asset path of its full-size photo from
     * Gallery129585_photo_files, a different array from the thumbnails the adapter shows, so both
     * arrays must list photos in the same order; an empty entry yields an empty path, which every
     * caller here treats as no photo.
     */
    private String getPhotoPath(int position) {
        String filePath;

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery129585_photo_files);
        if (photoFiles[position] != "") {
            filePath = "Gallery129585" + "/" + "gallery_749434_693820_129585" + "/" + photoFiles[position];
        } else {
            filePath = "";
        }

        return filePath;
    }

    private static String buildUniqueFileUri(String dirData, String fileName, String fileExtension) {

        String nextFileName = fileName + fileExtension;
        File file = new File(dirData, nextFileName);

        int index = 0;
        while (file.exists()) {
            index++;

            // Try again!
            nextFileName = fileName + index + fileExtension;
            file = new File(dirData, nextFileName);
        }

        return "file://" + dirData + File.separator + nextFileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer until read returns -1, writing only
     * the len bytes read each time. Failures are printed and rethrown to the caller; the finally
     * block closes both streams, and closing the buffered output stream is what flushes its last
     * bytes to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File file)
            throws IOException
    {
        BufferedInputStream assetStream = null;
        BufferedOutputStream fileStream = null;
        try {

            byte[] buff = new byte[8192];
            int len;
            assetStream = new BufferedInputStream(assetFile.createInputStream());
            fileStream = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = assetStream.read(buff)) != -1) {
                fileStream.write(buff, 0, len);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (assetStream != null)
                    assetStream.close();
                if (fileStream != null)
                    fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at pos as wallpaper. On GINGERBREAD and later, or when PromptHelper prompts
     * are on, it exports a copy, finds or creates its MediaStore row and offers an ATTACH_DATA
     * chooser; if no activity can take that, it shows the prompt or else writes the asset straight
     * to WallpaperManager. wallpaperPending is raised before each direct write and lowered on
     * IOException, so WallpaperChangeReceiver toasts success after a write this activity started.
     */
    private void setAsWallpaper(int pos) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PromptHelper.isPromptEnabled()) {
                if (wallpaperEnabled) {
                    String filePath = getPhotoPath(pos);
                    if (filePath != "") {
                        // On this path wallpaperEnabled is true, so the exported copy gets the
                        // wallpaper name.
                        Uri exportUri = exportPhotoUri(pos, wallpaperEnabled);
                        if (exportUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Uri photoUri = null;
                        // MediaStore is searched by its DATA column for the exported file's
                        // absolute path; a match gives a content Uri built from the row's _ID, so
                        // _ID 42 yields the external images content Uri ending in /42.
                        String absolutePath = new File(exportUri.getPath()).getAbsolutePath();
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (new File(exportUri.getPath()).exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                            cursor.close();

                        if (photoUri != null) {
                            // ATTACH_DATA with an image content Uri asks another app to use the
                            // picture, for example as wallpaper; the grant flags let the chosen
                            // app open the Uri, and NEW_TASK is added to the chooser intent.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Analytics.trackEventWithLabel("Photo", "Set picture as", filePath);
                            Analytics.trackEvent("Photo", "Set picture as");

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                //there was an error while trying to find the "set picture chooser" on the system
                                if (PromptHelper.isPromptEnabled()) {
                                    PromptHelper.showPrompt(this);
                                } else {
                                    try {
                                        if (wallpaperEnabled) {
                                            if (filePath != "") {
                                                try {
                                                    // Raised before setStream so the wallpaper-changed
                                                    // broadcast that follows a successful write finds it
                                                    // true.
                                                    wallpaperPending = true;
                                                    InputStream photoStream = getResources().getAssets().open(filePath);
                                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                    try {
                                                        // setStream reads the asset bytes directly, so this
                                                        // route does not use the exported copy; the stream
                                                        // is closed in finally whether or not the call
                                                        // throws.
                                                        wallpaperManager.setStream(photoStream);
                                                    } finally {
                                                        photoStream.close();
                                                    }

                                                    Analytics.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
                                                    Analytics.trackEvent("Photo", "Set as wallpaper");
                                                } catch (IOException e1) {
                                                    wallpaperPending = false;
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // older API levels: set the wallpaper directly
                if (wallpaperEnabled) {
                    String filePath = getPhotoPath(pos);
                    if (filePath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream photoStream = getResources().getAssets().open(filePath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            try {
                                wallpaperManager.setStream(photoStream);
                            } finally {
                                photoStream.close();
                            }

                            Analytics.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
                            Analytics.trackEvent("Photo", "Set as wallpaper");
                        } catch (IOException e1) {
                            // Cleared on failure so no success toast follows a write that did not
                            // happen.
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Supplies the screen title reported for analytics, the same string resource used for the
        // toolbar title in onCreate.
        return getString(R.string.Gallery129585_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches long-press menu choices by group id, using the item id as the grid position set
     * in onCreateContextMenu. Returns true for groups handled here, including the slideshow group
     * that does nothing, and defers to the superclass for other groups or an item id of -1.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int GROUP_WALLPAPER = 1;
        final int GROUP_PLAY_SLIDESHOW = 2;
        final int GROUP_SHARE = 3;

        boolean result = true;

        final int itemId = item.getItemId();

        if (itemId != -1) {
            switch(item.getGroupId()) {
                case GROUP_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Request code and position are saved before any permission check because
                        // the grant may arrive later in onRequestPermissionsResult, which reads
                        // pendingItemId.
                        permissionRequestCode = PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // When a rationale is due, the request waits on a dialog: only the
                                // positive button calls requestPermissions, and any other button
                                // leaves the wallpaper action dropped.
                                String permissionExplanation = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener permissionResultListener =  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery129585.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .b(permissionExplanation)
                                        .a(permissionResultListener)
                                        .b(permissionResultListener)
                                        .create()
                                        .show();

                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once for the
                            // position just saved.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case GROUP_PLAY_SLIDESHOW:
                    break;
                case GROUP_SHARE:
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if (shareEnabled) {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            // The item id indexes the full-size photo array; the shared stream is
                            // a content Uri made from the FileAssetProvider authority followed by
                            // the asset path, so no file is exported for sharing. The type stays
                            // image/jpeg whatever the extension, and an empty path leaves
                            // sendIntent null so nothing is started.
                            String filePath = getPhotoPath(itemId);
                            if (filePath != "") {
                                Uri file = Uri.parse("content://com.velravel.wallpaper.trainwallpaperapp.provider.FileAssetProvider/" + filePath);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, file);
                                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                sendIntent = null;
                            }
                        }
                        if (sendIntent != null)
                            startActivity(sendIntent);
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }

        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Filled once in onCreate from AppIdProvider; -1 marks that it has not been loaded yet.
     */
    int appId = -1;
    /**
     * Evaluated when the activity is constructed; when false, the wallpaper item is left out of
     * the menu and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperDisabled();
    private boolean shareEnabled = true;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Links setAsWallpaper to WallpaperChangeReceiver: raised just before a direct
	 * WallpaperManager write, lowered by the receiver or when the write fails.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Shows the success toast when a wallpaper change arrives while a write is pending, then
	 * clears the flag so further changes stay silent until the next write.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy; unregistering
	 * needs the object that was registered.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    int permissionRequestCode;
    private int pendingItemId;
    /**
     * Computed in onCreate before the adapter exists; PhotoViewHolder reads it to size each cell.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing, 0 a single-column list, and any other value also falls back
     * to the list.
     */
    private int layoutType = 1;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, wallpaperIntentFilter);
		if (appId == -1) {
			appId = AppIdProvider.getAppId(this);
		}
		
		setToolbarTitle(R.string.Gallery129585_activity_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            final WindowManager window = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            final Display screen = window.getDefaultDisplay(); // screen size

            // Cells start at a third of the shorter screen side, then the column count is rounded
            // up and the width split evenly. For a 1000 by 1920 screen: min(333, 640) = 333, 1000
            // / 333 = 3, and since 3 < 3.003 there are 4 columns, so thumbnailSize becomes 1000 /
            // 4 = 250.
            thumbnailSize = Math.min(screen.getWidth() / 3, screen.getHeight() / 3);

            columnCount = screen.getWidth() / thumbnailSize;
            // Comparing against the double quotient rounds up only when the width is not an exact
            // multiple; a 1080-wide portrait screen gives 1080 / 360 = 3.0 exactly and keeps 3
            // columns of 360.
            if (columnCount < (double) screen.getWidth() / thumbnailSize) {
                columnCount++;
            }

            thumbnailSize = (screen.getWidth()) / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    	AdBanner.load(this, adLayout, AdPlacements.CONTENT);


    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperChangeReceiver);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the wallpaper code is handled here, and it returns rather than breaking so the
        // superclass is not called as well. A denial leaves pendingItemId unused and nothing
        // further happens.
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_SET_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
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

	@Override
	protected void setContentView() {
		// onCreate looks up R.id.recycler and R.id.contentAdLayout by id; the grid is set up only
		// when the recycler view is found.
		setContentView(R.layout.photo_index_main);
	}

	

}
