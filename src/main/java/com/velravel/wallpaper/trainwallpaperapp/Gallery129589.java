/*
 * Shows the bundled asset photos of one gallery as a RecyclerView grid, with thumbnails from
 * ImageCache. Tapping a cell opens Gallery129589_Content at that position, and a long press offers
 * "set as wallpaper" and "share". Setting a wallpaper goes through the storage permission check in
 * onContextItemSelected, with the position kept in pendingItemId across the asynchronous request
 * until onRequestPermissionsResult or a direct call reaches setAsWallpaper. That method either
 * streams the asset to WallpaperManager or copies it to the public Pictures folder and offers it
 * to other apps. wallpaperSetPending links the setter to the receiver that shows the success
 * toast.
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

public class Gallery129589 extends AndromoActivity
{
	/**
	 * Static, so one checker is shared by every instance of this activity; isParentReachable
	 * passes it this activity and the "material" key.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();	
	/**
	 * -1 marks "not fetched yet"; onCreate fills it from AppIdProvider only while it still holds
	 * -1.
	 */
	int appId = -1;
	
	 /**
	  * Set to 2 just before the permission request, and onRequestPermissionsResult only acts on
	  * case 2, so the two values must stay in step.
	  */
	 int permissionRequestCode;
	 /**
	  * Holds the adapter position across the asynchronous permission request, because the grant
	  * callback receives no menu item and must know which photo to set.
	  */
	 private int pendingItemId;
	 /**
	  * Set true right before WallpaperManager.setStream and reset to false on IOException.
	  * WallpaperSetReceiver only toasts while it is true and then clears it, so a wallpaper change
	  * made by another app shows no toast.
	  */
	 private boolean wallpaperSetPending;
	   
	@Override
	protected void setContentView()
	{
		// The layout must provide the ids recycler and contentAdLayout that onCreate looks up.
		setContentView(R.layout.photo_index_main);
	}
	
	protected @Override boolean isToolbarEnabled()
	{
		return true;
	}
	
	protected @Override boolean isDetailActivity()
	{
		return false;
	}
	
	protected @Override boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	public @Override String[] getParentClassNamesArray()
	{	
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected @Override String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery129589_activity_title);
	}

	protected @Override String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	protected @Override boolean isParentReachable() 
	{
		return parentChecker.isReachable(this, "material");
	}
	
    private int spareIndex = -1;
    /**
     * Read once when the activity is constructed. It decides whether cells get a context menu,
     * whether the wallpaper entry is added, and whether setAsWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperDisabled();
    /**
     * Always true here; together with wallpaperEnabled it decides whether cells register a context
     * menu listener at all.
     */
    private boolean shareEnabled = true;
    
    /**
	 * This receiver is registered to receive a notification when the wallpaper
	 * has successfully been set, and displays a toast.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver =
		new WallpaperSetReceiver();
	
	 @Override
	    public void onDestroy()
	    {
	        super.onDestroy();
	        // Pairs with the registerReceiver call at the start of onCreate, so each instance
	        // registers and unregisters exactly once.
	        unregisterReceiver(wallpaperChangedReceiver);
	    }
	
	private final class WallpaperSetReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Ignores ACTION_WALLPAPER_CHANGED broadcasts that this activity did not start.
			if (wallpaperSetPending) 
			{
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				
				wallpaperSetPending = false;
			}
		}
	}
	
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private Context context;
	    final private LayoutInflater inflater;
	    private ImageCache imageCache = null;
      
          /**
           * These initializers run when the adapter is built and use the outer activity's
           * resources. The array length is the item count, and the same position is also used by
           * getPhotoPath as an index into R.array.Gallery129589_photo_files.
           */
          int photoIndexFilesRes = R.array.Gallery129589_photo_index_files;
          Resources resources = getResources();
          String[] photoFiles = resources.getStringArray(photoIndexFilesRes);
	    
		public PhotoAdapter(Context context) 
		{
        	this.context = context;
		    inflater = LayoutInflater.from(context);
		    // The cache comes from ImageCache.getInstance rather than being created per adapter.
		    imageCache = ImageCache.getInstance(context);
		}
		
		 @Override
	     public int getItemCount()
		 {
	            return photoFiles.length;
	     }
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext())
		            .inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}
		
		 @Override
	        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	        {
			 PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
	            if (photoHolder != null && photoHolder.thumbnail != null)
	            {
		            // Path relative to the APK assets; the same folder prefix is used by
		            // getPhotoPath.
		            String imagePath =
		                "Gallery129589/gallery_749434_693820_129589/" + photoFiles[position];
	                ImageLoadCallback callback =
	                    new ImageLoadCallback(photoHolder.thumbnail, imagePath);
	                BitmapDrawable image;
	                
	                // The view carries the requested path as its tag while a load is outstanding;
	                // the callback is also given the view and this path.
	                photoHolder.thumbnail.setTag(imagePath);
	
	                image = imageCache.loadDrawable(imagePath, callback);
	
	                // When the cache returns a drawable immediately, it is shown at once and the
	                // tag is cleared. On null the thumbnail is left unchanged for now.
	                if (image != null)
	                {
	                    photoHolder.thumbnail.setImageDrawable(image);
	                    photoHolder.thumbnail.setTag(null);
	                }
	            }
	        }
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements
	        View.OnClickListener, View.OnCreateContextMenuListener
	    {        
			ImageView thumbnail = null;
		 
			public PhotoViewHolder(View view) 
	         {
	             super(view);
	             view.setOnClickListener(this);
	             // Cells only get a long-press menu when at least one of its two actions is
	             // enabled.
	             if (wallpaperEnabled || shareEnabled)
	             {
		            view.setOnCreateContextMenuListener(this);
		         }
		         
		       thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		           if(thumbnail != null)
		            {
		                // thumbSize belongs to the outer activity and is computed in onCreate
		                // before the adapter exists, so every cell is a square of that size.
		                thumbnail.setLayoutParams(
		                    new LinearLayout.LayoutParams(thumbSize, thumbSize));
		            }
	         }
	         
	         @Override
	         public final void onClick(View v)
			 { 
	        	 // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
	        	 // pending; the value is passed on unchanged as the "index_position" extra.
	        	 int position = getAdapterPosition();
				 Class<?> activityClassToLaunch = null;
				 try 
				 {
					 // The target class is resolved by name at run time. If it cannot be found,
					 // the empty catch means the tap does nothing.
					 activityClassToLaunch =
					        Class.forName("com.velravel.wallpaper.trainwallpaperapp.Gallery129589_Content");
			        Intent intent = new Intent(Gallery129589.this, activityClassToLaunch);
			        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the content activity
			        // in the task is reused and the activities above it are finished.
			        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.putExtra("index_position", position);
			        ActivityLauncher.launch(Gallery129589.this, intent);
				} 
			 catch (ClassNotFoundException e) 
			 {
			 }
			  }
	         
	         @Override
	         public final void onCreateContextMenu(
	                 ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
	         {
	             // The position becomes the menu item id and the group id names the action.
	             // onContextItemSelected reads both back and hands id -1 to the superclass.
	             final int position = getAdapterPosition();

	             menu.setHeaderTitle(R.string.photo_context_menu_title);

	             if (wallpaperEnabled)
	             {
	            	 menu.add(GROUP_WALLPAPER, position, 0,
	                    R.string.photo_context_menu_wallpaper);
	             }

	             if (shareEnabled)
	             {
	                 menu.add(GROUP_SHARE, position, 0,
	                     R.string.photo_context_menu_share);
	             }
	         }
	    }
	}
	
	 @Override
	protected void onResume() 
	{
		 super.onResume();
		   }
	 
	  @Override
	protected void onStart() 
	{
	    super.onStart();
	      
	  }
	  
	  @Override
	protected void onPause() 
	{
		 super.onPause();
		   		
	  }
	  
	  @Override
	protected void onStop() 
	{
	    super.onStop();
	 	
	  }
	  
	  /**
	   * Group ids read by onContextItemSelected; group 2 is consumed there without any action.
	   */
	  private static final int GROUP_WALLPAPER = 1;
	   private static final int GROUP_SHARE = 3;
	  /**
	   * The asset-relative path is appended to this content URI for sharing, so shared photos are
	   * served by that provider instead of being copied to storage.
	   */
	  private static final String PHOTO_URI_PREFIX =
	        "content://com.velravel.wallpaper.trainwallpaperapp.provider.FileAssetProvider/";
	  /**
	   * FALLBACK_FILE_NAME, FALLBACK_WALLPAPER_NAME and FALLBACK_SUFFIX give the target name and
	   * suffix in getPhotoUri when the asset file name is null or empty.
	   */
	  private static final String FALLBACK_FILE_NAME = "image";
	  private static final String FALLBACK_WALLPAPER_NAME = "wallpaper";
	  private static final String FALLBACK_SUFFIX = ".jpg";
	  /**
	   * Fixed to GRID_VIEW_TYPE, so onCreate always builds a GridLayoutManager and adds the
	   * spacing decoration.
	   */
	  private int layoutType = GRID_VIEW_TYPE;	   
	  protected RecyclerView recyclerView;
	  protected RecyclerView.LayoutManager layoutManager;
	  PhotoAdapter adapter;
	  /**
	   * Zero until onCreate sizes it; PhotoViewHolder reads it when each cell is created.
	   */
	  private int thumbSize = 0;
	  private int spanCount = 0;
	  final static int GRID_VIEW_TYPE = 1;
	  final static int LIST_VIEW_TYPE = 0;
	  	 
	    @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        
	        // The receiver is registered before anything else in onCreate, matching the unregister
	        // in onDestroy.
	        IntentFilter filter =
	                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	            registerReceiver(wallpaperChangedReceiver, filter);
	            
	        if (appId == -1)
	        {
	            appId = AppIdProvider.getAppId(this);
	        }
	        
	        setToolbarTitle(R.string.Gallery129589_activity_title);
	        recyclerView = (RecyclerView) findViewById(R.id.recycler);
	      if(recyclerView != null)
	      {
	          /* calculate thumbnail size such that three thumbnails fit across the smaller display side */
	          int numberOfCells = 3;
	          Display display = ((WindowManager)
	                  getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	          // Example: on a 1080x1920 display, thumbSize = min(360, 640) = 360, spanCount = 1080
	          // / 360 = 3, and no rounding is needed. On 1920x1080, thumbSize = min(640, 360) =
	          // 360 and 1920 / 360 = 5 in integer division.
	          thumbSize = Math.min(display.getWidth() / numberOfCells,
	                  display.getHeight() / numberOfCells);
	        
	          spanCount = display.getWidth() / thumbSize;
	          
	          // Rounds the column count up when the width is not an exact multiple. In the
	          // 1920-wide example, 5 < 5.33, so spanCount becomes 6.
	          if(spanCount < (double) display.getWidth() / thumbSize)
	          {
	              spanCount++;
	          }
	          
	          // Shrinks the cells so spanCount of them fill the width: 1920 / 6 = 320 pixels,
	          // leaving at most spanCount - 1 pixels unused.
	          thumbSize = display.getWidth() / spanCount;
	        
	          recyclerView.setHasFixedSize(true);
	          switch (layoutType)
	          {
	              case LIST_VIEW_TYPE:
	            	  layoutManager = new LinearLayoutManager(this);
	                  break;
	              case GRID_VIEW_TYPE:
	            	  layoutManager = new GridLayoutManager(this, spanCount);
	                  break;
	              default:
	            	  layoutManager = new LinearLayoutManager(this);
	                  break; 
	          }
	          recyclerView.setLayoutManager(layoutManager);
	          adapter = new PhotoAdapter(this);
                           
	          // Grid spacing of 4.0f is added only for the grid layout; a list layout would get
	          // none.
	          if(layoutType == GRID_VIEW_TYPE)
	          {
	          recyclerView.addItemDecoration(
	                  new GridSpacingDecoration(this, 4.0f));
	          }
	          recyclerView.setAdapter(adapter);
	      }
	     
	        // The banner is loaded even when the recycler view was not found.
	        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
	        
	    }
      
	    /* CONTEXT MENU - HELPERS */

	    private static void copyAsset(AssetFileDescriptor assetFd, File destination)
	        throws IOException
	    {
	        // copyAsset streams the asset into destination. Any IOException is printed and
	        // rethrown so that getPhotoUri can delete the partial file, and the finally block
	        // closes whichever streams were opened.
	        BufferedInputStream in = null;
	        BufferedOutputStream out = null;

	        try
	        {
	            /* copy in 8 kB chunks */
	            byte[] buffer = new byte[8192];

	            in = new BufferedInputStream(assetFd.createInputStream());
	            out = new BufferedOutputStream(new FileOutputStream(destination));

	            // read returns -1 at end of stream; each pass writes exactly the count bytes read,
	            // so a short final chunk is not padded.
	            for (int count = 0; -1 != (count = in.read(buffer)); )
	            {
	                out.write(buffer, 0, count);
	            }
	        }

	        catch (IOException ex)
	        {
	            ex.printStackTrace();
	            throw ex;
	        }

	        finally
	        {
	            try
	            {
	                if (null != in)
	                {
	                    in.close();
	                }

	                if (null != out)
	                {
	                    out.close();
	                }
	            }

	            catch (IOException ex)
	            {
	                ex.printStackTrace();
	                throw ex;
	            }
	        }
	    }

	    private static String uniqueFileUri(String directoryPath, String fileBaseName, String fileExtension)
	    {
	        int counter = 0;
	        String fileName = fileBaseName + fileExtension;

	        File file = new File(directoryPath, fileName);        

	        while (file.exists())
	        {
	            ++counter;            
	            fileName = fileBaseName + counter + fileExtension;
	            file = new File(directoryPath, fileName);
	        }
	        
	        return "file://" + directoryPath + File.separator + fileName;
	    }
	    
	    /**
	     * Copies the asset for this index into the public Pictures folder and returns that copy's
	     * file URI. It returns null when the photo has no file name or the copy fails. For
	     * wallpapers the base name is always "wallpaper", and only the original extension is kept.
	     */
	    private Uri getPhotoUri(int index, boolean isWallpaper)
	    {
	        Uri fileUri = null;
	        Uri uri = null;
	    	File file = null;
	        String filePath = getPhotoPath(index);

	        // getPhotoPath returns "" for an empty array entry, and in that case no copy is
	        // attempted.
	        if (filePath != "")
	        {
	            uri = Uri.parse(filePath);

	            if (uri != null)
	            {
	                String fileName = uri.getLastPathSegment();
	                // The extension keeps its dot ("photo.png" gives ".png"). A name with no dot
	                // makes lastIndexOf return -1, and substring(-1) throws.
	                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

	                String targetFileName;
	                String targetFileSuffix;
	                
	                // Wallpaper copies are all named "wallpaper" plus the extension, so repeated
	                // sets produce wallpaper.png, wallpaper1.png and so on through uniqueFileUri.
	                if (isWallpaper)
	                {
	                    if (fileName == null || "".equals(fileName))
	                    {
	                        targetFileName = FALLBACK_WALLPAPER_NAME;
	                        targetFileSuffix = FALLBACK_SUFFIX;
	                    }
	                    else
	                    {
	                        targetFileName = FALLBACK_WALLPAPER_NAME;
	                        targetFileSuffix = fileName.substring(fileName.lastIndexOf("."));
	                    }
	                }
	                else
	                {
	                    if (fileName == null || "".equals(fileName))
	                    {
	                        targetFileName = FALLBACK_FILE_NAME;
	                        targetFileSuffix = FALLBACK_SUFFIX;
	                    }
	                    else
	                    {
	                        targetFileName = fileName;
	                        targetFileSuffix = fileExtension;
	                    }
	                }
	                File photoDir;
	                // From API 8 the public Pictures directory comes from
	                // getExternalStoragePublicDirectory; older versions build the same Pictures
	                // path under the external storage root by hand.
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	                {
	                	photoDir = new File(Environment.getExternalStoragePublicDirectory(
	                			 Environment.DIRECTORY_PICTURES), File.separator + "Train Wallpaper App");
	                }
	                else
	                {
	                	photoDir = new File(Environment.getExternalStorageDirectory() 
	                			+ File.separator + Environment.DIRECTORY_PICTURES + File.separator 
	                			+ "Train Wallpaper App");                
	               }
	                
	                // mkdirs also creates any missing parent directories.
	                if (!photoDir.exists())
	                {
	                	photoDir.mkdirs();
	                }
	                
	                String directoryPath = photoDir.getAbsolutePath();
	                fileUri = null;

	                if (directoryPath != null)
	                {
	                    fileUri = Uri.parse(uniqueFileUri(directoryPath, targetFileName, targetFileSuffix));
	                    
	                    if (fileUri != null)
	                    {
	                        file = new File(fileUri.getPath());
	                    }
	                }
	            }

	            if (file != null)
	            {
	                try
	                {
	                    // openFd works only on assets stored uncompressed. Any IOException from it
	                    // or from the copy is printed, the partial file deleted and null returned.
	                    AssetFileDescriptor fd = getResources().getAssets().openFd(filePath);
	                    copyAsset(fd, file);

	                    /* notify other (media) Apps about the file */
	                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
	                    // The scan broadcast lets MediaStore index the copy, which setAsWallpaper
	                    // later looks up by its DATA column.
	                    sendBroadcast(mediaScanIntent);
	                }

	                catch (IOException ex)
	                {
	                    ex.printStackTrace();
	                    // Removes the partly written copy so that a failed copy leaves no file
	                    // behind and the method returns null.
	                    file.delete();
	                    fileUri = null;
	                }
	            }
	            
	            // The asset URI is replaced by the copy's file URI, or by null when no copy was
	            // made.
	            uri = fileUri;
	        }

	        return uri;   
	    }

	    private String getPhotoPath(int index)
	   {
	        // Reads R.array.Gallery129589_photo_files, not the index array used by the adapter, at
	        // the same position.
	        String[] photoFiles = getResources().getStringArray(R.array.Gallery129589_photo_files);

	        String pictureFileName = photoFiles[index];

	        return  pictureFileName != ""
	            ? ("Gallery129589/gallery_749434_693820_129589/" + photoFiles[index]) : "";
	   }
	    
	    private void setAsWallpaper(int index)
	    {
	        if (wallpaperEnabled)
	        {
				// Below API 9 with the prompt disabled, the asset is streamed straight to
				// WallpaperManager without copying. Otherwise the else branch copies the photo and
				// offers it to other apps.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PromptHelper.isPromptEnabled())
		        {
		            String filePath = getPhotoPath(index);

		            if (filePath != "")
		            {
		                try
		                {
		                    // Set before setStream so the change broadcast finds it true; the
		                    // IOException handler resets it.
		                    wallpaperSetPending = true;
		                    InputStream inputStream =
		                        getResources().getAssets().open(filePath);

		                    try
		                    {
		                        WallpaperManager.getInstance(this).setStream(inputStream);
		                    }
		                    finally
		                    {
		                        // The asset stream is closed in finally, even when setStream
		                        // throws.
		                        inputStream.close();
		                    }

		                    /* NOTE: toast message will be shown _after_ setStream() returns */

		                    Analytics.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
		                    Analytics.trackEvent("Photo", "Set as wallpaper");
		                }

		                catch (IOException ex)
		                {
		                    wallpaperSetPending = false;
		                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                }
		            }
		        }
		 	        else if (wallpaperEnabled)
		        	{
		
		                String filePath = getPhotoPath(index);
		                
		                if (filePath != "")
		                {
		                   
		                // Passes wallpaperEnabled, which is true on this path, as isWallpaper, so
		                // the copy is named wallpaper plus a counter and the extension.
		                Uri uri = getPhotoUri(index, wallpaperEnabled);
		                if (uri == null)
		                {
		                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                    return;
		                }
						 File picture = new File(uri.getPath());
                         
		                String path = picture.getAbsolutePath();
		                
		                 
		                // Looks up the MediaStore row whose DATA equals the copy's absolute path.
		                // The media scan started in getPhotoUri runs asynchronously, so the row
		                // may not exist yet.
		                String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
		
		                /* query media uri for picture */
		                Cursor cursor = getContentResolver().query(
		                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
		                    MediaStore.Images.Media.DATA + "=? ", new String[] {path}, null);
		
		                // Clears the file URI so that only a MediaStore content URI is ever handed
		                // to other apps.
		                uri = null;
		
		                if (cursor != null && cursor.moveToFirst())
		                {
		                    /* build uri for picture */
		                    int id = cursor.getInt(
		                        cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		
		                    // Example: id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
		                    uri = Uri.withAppendedPath(
		                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		                }
		
		                else if (picture.exists())
		                {
		                    /* insert content values */
		                    ContentValues values = new ContentValues();
		                    // If no row exists yet but the file does, a row with only the DATA
		                    // path is inserted and its URI is used.
		                    values.put(MediaStore.MediaColumns.DATA, path);
		
		                    uri = getContentResolver().insert(
		                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                        values);
		                }

		                if (cursor != null)
		                {
		                    cursor.close();
		                }
		
		                /* start activity if valid URI is present */
		                if (uri != null)
		                {
		                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		
		                    intent.setDataAndType(uri, "image/*");
		                    intent.putExtra("mimeType", "image/*");
		                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
		                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
		                    Intent wrapperIntent =
		                        Intent.createChooser(intent,
		                            getString(R.string.set_as_chooser_title));
		                    // Wrapped in a chooser and started in a new task.
		                    wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		                    Analytics.trackEventWithLabel("Photo", "Set picture as", filePath);
		                  	
		                   Analytics.trackEvent("Photo", "Set picture as");
		                   
		                    try
		                    {
		                        startActivity(wrapperIntent);
		                    }
		
		                    catch (ActivityNotFoundException ex)
		                    {
		                		// If no app handles the intent, the prompt is shown when enabled;
		                		// otherwise the asset is streamed straight to WallpaperManager, as
		                		// in the pre-API 9 branch.
		                		if (PromptHelper.isPromptEnabled())
		                		{
		                			PromptHelper.showPrompt(this);
		                		}
		                		else
		                		{
		                       
		                    try
		                    {
		                	             
		                      if (filePath != "")
		                        {
		                         
		                            try
		     	                    {
		     	                        wallpaperSetPending = true;
										InputStream inputStream =
		     	                            getResources().getAssets().open(filePath);
		     	
		     	                        try
		     	                        {
		     	                            WallpaperManager.getInstance(this).setStream(inputStream);
		     	                        }
		     	                        finally
		     	                        {
		     	                            inputStream.close();
		     	                        }
		     	
		     	                        /* NOTE: toast message will be shown _after_ setStream() returns */
		     	
		     	                        Analytics.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
		     	                        Analytics.trackEvent("Photo", "Set as wallpaper");
		     	                    }
		     
		     	                    catch (IOException ioEx)
		     	                    {
		     	                    	wallpaperSetPending = false;
		     	                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		     	                    }
		                        
		                        }
		                    }
		                     catch (final NullPointerException npe)
		                    {
		                    /* ignore... */
		 	                }}}
							
						}
					}}}
	        	}
		 
			/**
		     * @brief callback for context menu actions
		     */
			@Override
		    public boolean onContextItemSelected(MenuItem item)
		    {
		        // true marks the item as handled; only the default branch and the -1 branch ask
		        // the superclass.
		        boolean result = true;
		        // The item id carries the adapter position stored by onCreateContextMenu, and -1
		        // comes from RecyclerView.NO_POSITION.
		        int position = item.getItemId();

		        if (position != -1)
		        {
		            switch (item.getGroupId())
		            {
		                case GROUP_WALLPAPER:

		                    if (wallpaperEnabled)
		                    {
		                    	// The request code and position are stored before the permission
		                    	// check, because the grant may arrive later in
		                    	// onRequestPermissionsResult.
		                    	this.permissionRequestCode = 2;
		                    	this.pendingItemId = position;
		                    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
		                    	{
		                    	   // When a rationale is due, a dialog explains the need first;
		                    	   // the listener requests the permission only on BUTTON_POSITIVE,
		                    	   // and any other button does nothing.
		                    	   if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
		                    	   {
		                    		    String message = getString(R.string.file_save_permission_request);
		                    		    DialogInterface.OnClickListener dialogClickedListener =  new DialogInterface.OnClickListener() 
		                    		    {
		                    		        @Override
		                    		      public void onClick(DialogInterface dialog, int which)
		                    		        {
		                    		            switch (which)
		                    		            {
		                    		                case DialogInterface.BUTTON_POSITIVE:
		                    		                    ActivityCompat.requestPermissions(Gallery129589.this,
		                    		                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                    		                            permissionRequestCode);
		                    		                    break;
                                                        default:
		                    		                    break;
		                    		            }
		                    		        }
		                    		    };

		                    		    new android.support.v7.app.AlertDialog.Builder(this)
		                    		            .b(message)
		                    		            .a(dialogClickedListener)
		                    		            .b(dialogClickedListener)
		                    		            .create()
		                    		            .show();
		                    	    } 
		                    	     else 
		                    	    {
		                    	        // No explanation needed, we can request the permission.
		                            ActivityCompat.requestPermissions(this,
		                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                    permissionRequestCode);
		                      
		                    	    }
		                    	}
		                     	else 
		                     	{
		                     		// With the permission already granted, the wallpaper is set at
		                     		// once from the stored position.
		                     		this.setAsWallpaper(this.pendingItemId);
		                        }
		                    }
		                   		                   
		                    break;

		                // Items in group 2 are consumed here without any action.
		                case 2:
		                    break;

		                case GROUP_SHARE:

		                    if (shareEnabled)
		                    {
		                        Intent wrapperIntent = null;

		                        if (shareEnabled)
		                        {
		                            Intent intent = new Intent(Intent.ACTION_SEND);

		                            intent.setType("image/jpeg");

		                            String filePath = getPhotoPath(position);

		                            if (filePath != "")
		                            {
		                                // Sharing uses the provider URI of the asset and copies
		                                // nothing to storage, so this branch needs no storage
		                                // permission.
		                                intent.putExtra(Intent.EXTRA_STREAM,
		                                    Uri.parse(PHOTO_URI_PREFIX + filePath));

		                                wrapperIntent =
		                                    Intent.createChooser(intent,
		                                        getString(R.string.share_using));
		                            }
		                        }

		                        // If the path is empty, no chooser is built and nothing is
		                        // started, but the item still counts as handled.
		                        if (wrapperIntent != null)
		                        {
		                            startActivity(wrapperIntent);
		                        }
		                    }

		                    break;

		                default:
		                    /* let super class handle other groups */
		                result = super.onContextItemSelected(item);
		                    break;
		            }
		        }

		        else
		        {
		            /* let super class handle the result */
		        	result = super.onContextItemSelected(item);
		        }

		        return result;
		    }
		    
		    @Override 
		    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
		    {
		        switch (requestCode) 
		        {
		            case 2: 
		            {
		                // An empty grantResults array (an interrupted request) and a denial both
		                // leave the wallpaper unset without any message.
		                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) 
		                {
		                	this.setAsWallpaper(this.pendingItemId);
		                } 
                         break;
		            }
		            default:
		        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);   
                 break;
		        }
		    }
		    
	    /**
	     * The options menu, item selection and back press all defer to the superclass without
	     * adding anything.
	     */
	    @Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
            return super.onCreateOptionsMenu(menu);
        }
	       
	    @Override
	    public boolean onOptionsItemSelected(MenuItem menuItem)
	    {
	        return super.onOptionsItemSelected(menuItem);
	    }
	    
		@Override
		public void onBackPressed()
		{
	        super.onBackPressed();         
		}
}
