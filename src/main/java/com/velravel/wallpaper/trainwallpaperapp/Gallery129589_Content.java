/*
 * Shows one gallery's bundled asset images in a swipeable pager, and lets the user toggle
 * captions, share the current image or set it as wallpaper. PhotoPagerAdapter builds a
 * PhotoViewerFragment for each position from three parallel string arrays (files, titles,
 * captions). It keeps weak references to live fragments so that caption visibility can be pushed
 * to them. Setting a wallpaper first checks write-storage permission, then either streams the
 * asset straight into WallpaperManager or copies it into Pictures, registers it with MediaStore
 * and offers an attach-data chooser. A wallpaper-changed receiver shows a success toast only while
 * settingWallpaper is raised, and caption visibility survives recreation under "CaptionState".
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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery129589_Content
  extends AndromoActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Static, so one checker is shared by every instance; isParentReachable queries it with
   * "material".
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  private int permissionRequestCode;
  int selectedIndex = -1;
  /**
   * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
   */
  private boolean useIntentPosition = true;
  /**
   * Computed once, when the activity object is constructed; it gates the wallpaper menu entries
   * and the whole body of setAsWallpaper.
   */
  private boolean wallpaperEnabled = !DeviceChecks.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
  /**
   * Raised just before a direct WallpaperManager write and lowered on IOException or by the
   * receiver, so only wallpaper changes this activity started produce the success toast.
   */
  private boolean settingWallpaper = false;
  /**
   * Starts from captionsEnabled, is overwritten from saved state in onCreate and
   * onRestoreInstanceState, and is read by getItem so new pages match the current toggle.
   */
  private boolean captionsVisible = captionsEnabled;
  private ImageCache imageCache = null;
  
  // Copies the asset at the given index into the public Pictures folder and returns its file URI.
  private Uri copyToPictures(int index, boolean asWallpaper)
  {
    File file = null;
    // An empty result means the index has no file, and the method then returns null.
    String assetPath = getAssetPath(index);
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String name = assetUri.getLastPathSegment();
        // The extension keeps its dot: a segment "photo.jpg" gives ".jpg".
        String extension = name.substring(name.lastIndexOf("."));
        if (asWallpaper)
        {
          if (name != null && !"".equals(name))
          {
            extension = name.substring(name.lastIndexOf("."));
            // Wallpaper copies always share the base name "wallpaper", so repeated sets produce
            // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFilePath.
            name = "wallpaper";
          }
          else
          {
            name = "wallpaper";
            extension = ".jpg";
          }
        }
        else if (name == null || "".equals(name))
        {
          name = "image";
          extension = ".jpg";
        }
        File directory;
        // From API 8 the public Pictures directory comes from the platform; older versions build
        // the same path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Train Wallpaper App");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Train Wallpaper App");
        }
        if (!directory.exists()) {
          // If the folder cannot be created, opening the FileOutputStream in copyAsset throws, and
          // the catch below returns null.
          directory.mkdirs();
        }
        String path = directory.getAbsolutePath();
        if (path != null) {
          path = uniqueFilePath(path, name, extension);
        }
        Uri fileUri;
        if (path != null)
        {
          fileUri = Uri.parse(path);
          if (fileUri != null) {
            file = new File(fileUri.getPath());
          }
        }
        else
        {
          fileUri = null;
        }
        if (file != null)
        {
          try
          {
            copyAsset(getResources().getAssets().openFd(assetPath), file);
            // The scan broadcast lets MediaStore index the new file; setAsWallpaper then looks the
            // file up by path, and inserts a row itself if the scan has not finished.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            return fileUri;
          }
          catch (IOException e)
          {
            e.printStackTrace();
            // A failed copy leaves no partial file, and null tells setAsWallpaper to report it.
            file.delete();
            return null;
          }
        }
        // Reached only when no File could be built from the path; nothing has been copied.
        return fileUri;
      }
    }
    return null;
  }
  
  // Appends a counter to the base name until no file with that name exists in the directory.
  private static String uniqueFilePath(String directory, String baseName, String extension)
  {
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    int counter = 0;
    while (file.exists())
    {
      counter++;
      fileName = baseName + counter + extension;
      file = new File(directory, fileName);
    }
    return "file://" + directory + File.separator + fileName;
  }
  
  private void setWallpaperWithPermission()
  {
    // Request code 2 is the case matched in onRequestPermissionsResult; the field lets the dialog
    // listener reuse it.
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      // The rationale dialog appears only when the platform says one is due; only the positive
      // button re-requests, and the other button just closes it.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            switch (which)
            {
            case DialogInterface.BUTTON_POSITIVE:
              ActivityCompat.requestPermissions(Gallery129589_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery129589_Content.this.permissionRequestCode);
              break;
            default:
              break;
            }
          }
        };
        // The same listener is passed twice, and the switch on which tells the positive button
        // from the other.
        new AlertDialog.Builder(this).b(message).a(listener).b(listener).create().show();
      }
      else
      {
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
      }
    }
    else
    {
      // Permission is already held, so the current page is handled at once.
      setAsWallpaper(this.viewPager.getCurrentItem());
    }
  }
  
  private void updateCaption(int position, boolean visible, boolean animate)
  {
    // a(int, float) passes position + 1, which equals getCount() on the last page; such positions
    // are skipped.
    if ((position >= 0) && (position < this.pagerAdapter.getCount()))
    {
      // Going through instantiateItem reuses the live fragment for the position, or creates one,
      // and records it in fragmentRefs.
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(visible, animate);
      }
    }
  }
  
  private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException
  {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    try
    {
      // Copies in 8 KB chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // Rethrown so that copyToPictures deletes the partial file and returns null.
      throw e;
    }
    finally
    {
      try
      {
        // Input is closed first; closing the buffered output also flushes its last chunk to the
        // file.
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  private Intent createShareIntent(int index)
  {
    // Stays null when sharing is off or the index has no file.
    Intent chooser = null;
    if (this.shareEnabled)
    {
      Intent shareIntent;
      if (this.shareEnabled)
      {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
          // The stream is a content URI whose path is the asset path, so no file is copied for
          // sharing.
          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.velravel.wallpaper.trainwallpaperapp.provider.FileAssetProvider/" + assetPath));
        } else {
          shareIntent = null;
        }
      }
      else
      {
        shareIntent = null;
      }
      if (shareIntent != null) {
        chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }
    return chooser;
  }
  
  private String getAssetPath(int index)
  {
    // The array is re-read from resources on each call rather than cached.
    String[] files = getResources().getStringArray(R.array.Gallery129589_photo_files);
    if ((index >= 0) && (index < files.length) && (files[index] != "")) {
      // Example: files[0] = "photo.jpg" gives
      // "Gallery129589/gallery_749434_693820_129589/photo.jpg", the same prefix getItem uses.
      return "Gallery129589/gallery_749434_693820_129589/" + files[index];
    }
    // The empty string is the "no asset" marker that callers compare against.
    return "";
  }
  
  private void setAsWallpaper(int index)
  {
    Uri contentUri = null;
    if (this.wallpaperEnabled)
    {
      // Below Gingerbread, with no prompt enabled, the asset is streamed straight into
      // WallpaperManager; in every other case the copy-and-chooser path runs.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PromptHelper.isPromptEnabled())
      {
        String assetPath = getAssetPath(index);
        if (assetPath != "")
        {
          try
          {
            // Raised before setStream so that the wallpaper-changed broadcast the write causes is
            // reported as success.
            this.settingWallpaper = true;
            InputStream stream = getResources().getAssets().open(assetPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(stream);
            }
            finally
            {
              // Closed even when setStream throws.
              stream.close();
            }
            // Each action is logged twice, once labelled with the asset path and once without a
            // label.
            Analytics.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
            Analytics.trackEvent("Photo", "Set as wallpaper");
          }
          catch (IOException e)
          {
            this.settingWallpaper = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (this.wallpaperEnabled)
      {
        String assetPath = getAssetPath(index);
        if (assetPath != "")
        {
          // wallpaperEnabled is true here, so the copy is named "wallpaper".
          Uri fileUri = copyToPictures(index, this.wallpaperEnabled);
          if (fileUri == null)
          {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
          File file = new File(fileUri.getPath());
          String absolutePath = file.getAbsolutePath();
          // Looks for an existing MediaStore row whose DATA column equals the copy's absolute
          // path.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          else if (file.exists())
          {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null)
          {
            cursor.close();
          }
          // If neither the lookup nor the insert produced a URI, the method ends without a chooser
          // or a toast.
          if (contentUri != null)
          {
            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.setDataAndType(contentUri, "image/*");
            attachIntent.putExtra("mimeType", "image/*");
            // The grant flags let whichever app is chosen open the MediaStore URI.
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Analytics.trackEventWithLabel("Photo", "Set picture as", assetPath);
            Analytics.trackEvent("Photo", "Set picture as");
            try
            {
              startActivity(chooser);
            }
            catch (ActivityNotFoundException e)
            {
              // Reached when no installed app accepts the attach-data intent; the method then
              // shows the prompt or writes the wallpaper itself.
              if (PromptHelper.isPromptEnabled())
              {
                PromptHelper.showPrompt(this);
              }
              else
              {
                // No app handles "set as", so set the wallpaper directly.
                try
                {
                  if (assetPath != "")
                  {
                    try
                    {
                      this.settingWallpaper = true;
                      InputStream stream = getResources().getAssets().open(assetPath);
                      try
                      {
                        WallpaperManager.getInstance(this).setStream(stream);
                      }
                      finally
                      {
                        stream.close();
                      }
                      Analytics.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
                      Analytics.trackEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e2)
                    {
                      this.settingWallpaper = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                }
                catch (NullPointerException e2) {}
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public final void a(int state) {}
  
  @Override
  public final void a(int position, float offset)
  {
    // Refreshes both the page at position and the one after it, without animation, so a page
    // sliding into view already matches captionsVisible.
    updateCaption(position, this.captionsVisible, false);
    updateCaption(position + 1, this.captionsVisible, false);
  }
  
  @Override
  public final void b(int position)
  {
    // Clears the pager's activeView before refreshing the caption of the page at position.
    this.viewPager.activeView = null;
    updateCaption(position, this.captionsVisible, false);
  }
  
  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery129589_activity_title);
  }
  
  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }
  
  @Override
  protected int getDetailOverridesResId()
  {
    int detailOverridesResId = super.getDetailOverridesResId();
    // Unpinned detail styles are swapped for their pinned counterparts; any other style id passes
    // through unchanged.
    if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
      detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
    }
    return detailOverridesResId;
  }
  
  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }
  
  @Override
  protected boolean isParentReachable()
  {
    return parentChecker.isReachable(this, "material");
  }
  
  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int currentItem = this.viewPager.getCurrentItem();
    boolean handled;
    if (currentItem != -1)
    {
      // Group ids 1 and 3 match the entries added in onCreateContextMenu; group 2 is consumed with
      // no action, and other groups go to the superclass.
      switch (item.getGroupId())
      {
      case 1:
        if (this.wallpaperEnabled) {
          setWallpaperWithPermission();
        }
        break;
      case 2:
        break;
      case 3:
        if (this.shareEnabled)
        {
          Intent intent = createShareIntent(currentItem);
          if (intent != null) {
            startActivity(intent);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
      }
      handled = true;
    }
    else
    {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setToolbarTitle(R.string.Gallery129589_activity_title);
    if (bundle != null) {
      // Saved state wins over the default; a bundle without the key gives true.
      this.captionsVisible = bundle.getBoolean("CaptionState", true);
    } else {
      this.captionsVisible = this.captionsEnabled;
    }
    this.imageCache = ImageCache.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    registerReceiver(this.wallpaperChangedReceiver, filter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = ((PhotoViewPager)findViewById(R.id.pager));
    // A 16dp gap between pages, converted to pixels: at density 2.0 this is 32 px.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.useIntentPosition)
    {
      Bundle extras = getIntent().getExtras();
      int position;
      if (extras != null) {
        position = extras.getInt("index_position", -1);
      } else {
        position = -1;
      }
      if (position != -1) {
        // -1 means no position was supplied; false jumps to the page without a scroll animation.
        this.viewPager.setCurrentItem(position, false);
      }
    }
    AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      if (!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled)
    {
      // The share entry is added in code rather than from the XML menu, and always shows as an
      // action icon.
      MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (shareItem != null)
      {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperChangedReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    switch (item.getItemId())
    {
    case R.id.captions:
    {
      this.captionsVisible = !this.captionsVisible;
      int currentItem = this.viewPager.getCurrentItem();
      updateCaption(currentItem, this.captionsVisible, true);
      // Update the other live pages without animation.
      for (int position = 0; position < this.pagerAdapter.getCount(); position++)
      {
        // References may have been cleared by destroyItem or by the garbage collector, so null
        // entries are skipped.
        WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(position);
        PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
        if ((position != currentItem) && (fragment != null)) {
          fragment.setCaptionVisible(this.captionsVisible, false);
        }
      }
      break;
    }
    case R.id.set_as_wallpaper:
      setWallpaperWithPermission();
      break;
    case R.id.share:
      startActivity(createShareIntent(this.viewPager.getCurrentItem()));
      break;
    default:
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
    case 2:
      // An empty grantResults array (a cancelled request) or a denial leaves the wallpaper unset,
      // with no message.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        setAsWallpaper(this.viewPager.getCurrentItem());
      }
      break;
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      break;
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle bundle)
  {
    // Restores the toggle before the superclass restores view state.
    if (bundle != null) {
      this.captionsVisible = bundle.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(bundle);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    if (bundle != null) {
      // Written after the superclass call, under the same key that onCreate and
      // onRestoreInstanceState read.
      bundle.putBoolean("CaptionState", this.captionsVisible);
    }
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }
  
  private final class WallpaperChangedReceiver
    extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Any wallpaper change while the flag is raised counts as success; lowering the flag keeps
      // it to one toast.
      if (Gallery129589_Content.this.settingWallpaper)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery129589_Content.this.settingWallpaper = false;
      }
    }
  }
  
  public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter
  {
    /**
     * Keyed by position; each entry is replaced on instantiate and cleared on destroy, and weak
     * references keep the map from holding fragments alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
    
    public PhotoPagerAdapter(FragmentManager manager)
    {
      super(manager);
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // The reference is cleared but left in the map; the next instantiateItem for that position
      // replaces it.
      WeakReference<Fragment> reference = this.fragmentRefs.get(position);
      if (reference != null) {
        reference.clear();
      }
    }
    
    @Override
    public final int getCount()
    {
      // The page count comes from the file array alone, so the titles and captions arrays must be
      // at least as long, or getItem indexes past their ends.
      return Gallery129589_Content.this.getResources().getStringArray(R.array.Gallery129589_photo_files).length;
    }
    
    @Override
    public final Fragment getItem(int position)
    {
      PhotoViewerFragment fragment = null;
      Resources resources = Gallery129589_Content.this.getResources();
      if (resources != null)
      {
        String[] files = resources.getStringArray(R.array.Gallery129589_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery129589_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery129589_photo_captions);
        if (files != null && titles != null && captions != null) {
          // captionsVisible is read when the page is created, so pages built after a toggle start
          // in the new state.
          fragment = PhotoViewerFragment.newInstance("Gallery129589/gallery_749434_693820_129589/" + files[position], titles[position], captions[position], Gallery129589_Content.this.captionsVisible, Gallery129589_Content.this.imageCache);
        }
      }
      return fragment;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        // Any older reference for this position is cleared before the new one replaces it.
        WeakReference<Fragment> reference = this.fragmentRefs.get(position);
        if (reference != null) {
          reference.clear();
        }
        this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }
      return item;
    }
  }
}
