/*
 * Drives the app on the host: main passes its arguments through a system property to a JUnit run
 * of the single run test, which launches a screen, applies each action and renders the final
 * screen to a PNG. screens mirrors the back stack with the top at its head; open pushes a screen
 * in the platform's lifecycle order, act performs one user step, and settle reports what the app
 * produced since the last step and follows any screen it started or finished. The seen fields hold
 * what settle already printed, so each dialog, toast, permission request, row and wallpaper is
 * reported once.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The start: Robolectric hosts the app. It builds the named screen (default Gallery129585, with an optional
 * index_position) through its lifecycle as the launcher would, runs the actions given after it as a user would,
 * prints what the screen shows and writes a PNG of it to target/.
 *
 * Actions: tap:N (thumbnail N), page:N (swipe to page N), menu:captions|set_as_wallpaper|share|up,
 * hold:N:wallpaper|share (long-press thumbnail N; on a detail screen hold:wallpaper|share long-presses the photo),
 * rationale (the platform asks for a rationale first), ok (the dialog's OK), grant, deny (answer the permission
 * request), nochooser (no app takes a chooser), tapad, recreate, back, read:content://... (another app reads it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String PACKAGE = "com.velravel.wallpaper.trainwallpaperapp";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Never empty once the first screen opens: settle pops only while more than one is left, so
     * top() always has a screen.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;
    private int toastsSeen;
    private Dialog dialogSeen;
    private Object permissionRequestSeen;
    private HostMediaStore mediaStore;
    private int rowsSeen;
    private Bitmap wallpaperSeen;

    /**
     * With no arguments the start system property is used; for example Gallery129589 2 page:3
     * opens that screen with index_position 2 and then swipes to page 3. The exit code is 0 only
     * when the test passed.
     */
    public static void main(String[] args) {
        System.setProperty("appstart.args", args.length > 0 ? String.join(" ", args) : System.getProperty("start", ""));
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> words = new ArrayList<>();
        // Splitting an empty string yields one empty word, which is dropped here.
        for (String word : System.getProperty("appstart.args", "").split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        // Only a first word starting with Gallery is taken as the screen; otherwise the default
        // launches and every word is a position or an action.
        String name = !words.isEmpty() && words.get(0).startsWith("Gallery") ? words.remove(0) : "Gallery129585";
        app = RuntimeEnvironment.getApplication();
        mediaStore = HostMediaStore.install();
        Intent intent = new Intent(app, Class.forName(PACKAGE + "." + name));
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A word of digits right after the screen becomes its index_position extra, so 5 tap:0
        // opens the default screen with index_position 5.
        if (!words.isEmpty() && words.get(0).matches("\\d+")) {
            intent.putExtra("index_position", Integer.parseInt(words.remove(0)));
        }
        open(intent);
        print(top());
        for (String action : words) {
            System.out.println("> " + action);
            act(action.split(":", 3));
            settle();
            print(top());
        }
        Activity activity = top();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        System.out.println("log:");
        // Only the analytics lines are printed; other log tags are left out.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("GAV3") || item.tag.equals("Flurry")) {
                System.out.println("  " + item.tag + " " + item.msg);
            }
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    /**
     * Matches the platform's order: the screen below pauses, the new one runs through create,
     * start and resume, and only then is the one below stopped; settle follows whatever the new
     * screen starts.
     */
    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        settle();
    }

    private void act(String[] action) throws Exception {
        Activity activity = top();
        switch (action[0]) {
            case "tap":
                // N is the index among the grid's laid-out children, not an adapter position.
                thumbnail(Integer.parseInt(action[1])).performClick();
                break;
            case "page":
                ((PhotoViewPager) activity.findViewById(R.id.pager)).setCurrentItem(Integer.parseInt(action[1]), false);
                break;
            case "menu":
                // up maps to the Home item that AndromoActivity answers with finish; any other
                // word is looked up as an id in the app's resources, giving 0 when no such id
                // exists.
                int id = action[1].equals("up") ? android.R.id.home
                        : activity.getResources().getIdentifier(action[1], "id", PACKAGE);
                shadowOf(activity).clickMenuItem(id);
                break;
            case "hold":
                // Three parts mean hold:N:kind on a thumbnail; two mean hold:kind on the current
                // page's photo.
                View held = action.length == 3 ? thumbnail(Integer.parseInt(action[1]))
                        : Screens.photo(activity, ((PhotoViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
                // Any last word other than share picks the wallpaper item.
                Screens.pick(activity, held, action[action.length - 1].equals("share")
                        ? R.string.photo_context_menu_share : R.string.photo_context_menu_wallpaper);
                break;
            case "rationale":
                // Set before the app asks, so shouldShowRequestPermissionRationale returns true
                // from then on.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
                break;
            case "ok":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                break;
            case "grant":
            case "deny":
                boolean grant = action[0].equals("grant");
                // deny leaves the permission state as it is; either way a result is delivered only
                // when the screen has made a request.
                if (grant) {
                    shadowOf(app).grantPermissions(WRITE);
                }
                if (shadowOf(activity).getLastRequestedPermission() != null) {
                    activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                            new String[] {WRITE}, new int[] {grant ? PackageManager.PERMISSION_GRANTED
                                    : PackageManager.PERMISSION_DENIED});
                }
                break;
            case "nochooser":
                // From here on, starting an intent that no activity resolves fails, as on a device
                // with no app for it.
                shadowOf(app).checkActivities(true);
                break;
            case "tapad":
                find(activity.getWindow().getDecorView(), AdView.class).performClick();
                break;
            case "recreate":
                // The controller keeps the new activity, so top() returns it afterwards.
                screens.peek().recreate();
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "read":
                // Rejoins the scheme and the rest that the split took apart.
                Uri uri = Uri.parse(action[1] + ":" + action[2]);
                try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
                    cursor.moveToFirst();
                    StringBuilder row = new StringBuilder("  query:");
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                    }
                    System.out.println(row + ", type " + app.getContentResolver().getType(uri));
                }
                // A failed read is printed instead of thrown so the remaining actions still run.
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    System.out.println("  read " + in.readAllBytes().length + " bytes");
                } catch (Exception e) {
                    System.out.println("  read failed: " + e);
                }
                break;
            default:
                // An unknown action ends the run as a test failure.
                throw new IllegalArgumentException("unknown action " + action[0]);
        }
    }

    /** Runs the main thread until the photos are decoded, then follows what the app started or finished. */
    private void settle() throws Exception {
        Screens.settle(top());
        // Only a dialog that is new and still showing is printed; dialogSeen keeps it from
        // printing twice.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != dialogSeen
                && ShadowDialog.getLatestDialog().isShowing()) {
            dialogSeen = ShadowDialog.getLatestDialog();
            TextView message = dialogSeen.findViewById(android.R.id.message);
            System.out.println("  dialog: " + (message == null ? "" : message.getText()));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Counts up from the toasts already reported, one line per new toast.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != permissionRequestSeen) {
            permissionRequestSeen = request;
            System.out.println("  asks for " + Arrays.toString(request.requestedPermissions));
        }
        for (; rowsSeen < mediaStore.rows.size(); rowsSeen++) {
            System.out.println("  MediaStore row " + (rowsSeen + 1) + ": " + mediaStore.rows.get(rowsSeen));
        }
        // Compared by identity, so only a newly set bitmap is reported.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null && wallpaper != wallpaperSeen) {
            // The system tells the apps that the wallpaper changed.
            wallpaperSeen = wallpaper;
            // The top-left pixel's colour without its alpha, as six hex digits.
            System.out.printf("  wallpaper set: %dx%d, colour #%06X%n", wallpaper.getWidth(), wallpaper.getHeight(),
                    wallpaper.getPixel(0, 0) & 0xFFFFFF);
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // The nested settle handles the broadcast's effects and the rest of the checks, so
            // this pass stops here.
            settle();
            return;
        }
        // Drains every activity start the app queued since the last call.
        Intent started = shadowOf(app).getNextStartedActivity();
        for (; started != null; started = shadowOf(app).getNextStartedActivity()) {
            // Permission requests are reported above from the last requested permission, so their
            // intents are skipped.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                continue;
            }
            // The app's own screens are pushed onto the stack; any other start is only printed.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(PACKAGE)) {
                open(started);
                continue;
            }
            // A chooser carries its target in EXTRA_INTENT; the line shows the target's action,
            // type and its data, or its stream when it has none.
            Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("  started " + started.getAction() + " \"" + started.getStringExtra(Intent.EXTRA_TITLE)
                    + "\": " + (target == null ? started : target.getAction() + " " + target.getType() + " "
                    + (target.getData() != null ? target.getData() : target.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class))));
        }
        // A finished top screen goes through pause, stop and destroy, the one below restarts and
        // resumes, and settle runs again so a chain of finishes unwinds; the bottom screen is
        // never popped.
        if (top().isFinishing() && screens.size() > 1) {
            screens.pop().pause().stop().destroy();
            screens.peek().restart().resume();
            settle();
        }
    }

    private View thumbnail(int position) {
        ViewGroup recycler = top().findViewById(R.id.recycler);
        return recycler.getChildAt(position);
    }

    /**
     * Depth first in child order; the first match wins, and null means none in the tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        ActionBar bar = activity.getActionBar();
        // Up counts as shown only when DISPLAY_HOME_AS_UP is set in the action bar's options.
        boolean up = bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        System.out.println("[" + activity.getClass().getSimpleName() + "] title \"" + activity.getTitle() + "\""
                + (up ? ", Up shown" : ", no Up"));
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        if (recycler != null) {
            // A thumbnail counts as loaded once its ImageView has a drawable.
            int loaded = 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
                loaded += thumbnail.getDrawable() != null ? 1 : 0;
            }
            System.out.println("  thumbnails: " + recycler.getChildCount() + " shown, " + loaded + " with their photo");
        }
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        if (pager != null) {
            // The photo's parent is taken as the page, which holds the title and caption views
            // too.
            ImageView photo = (ImageView) Screens.photo(activity, pager.getCurrentItem());
            View page = (View) photo.getParent();
            System.out.println("  pager: page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount()
                    + ", photo " + (photo.getDrawable() != null ? "shown" : "missing"));
            for (int id : new int[] {R.id.title, R.id.caption}) {
                TextView text = page.findViewById(id);
                System.out.println("  " + activity.getResources().getResourceEntryName(id) + ": \"" + text.getText()
                        + "\"" + (text.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            }
        }
        AdView ad = find(activity.getWindow().getDecorView(), AdView.class);
        System.out.println("  banner: " + (ad == null ? "none" : "\"" + ad.getText() + "\""));
    }
}
