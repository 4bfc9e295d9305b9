/*
 * Robolectric tests that start screens through Screens and read the log lines tagged GAV3 and
 * Flurry to check screen hits, session starts, the opt-out preference and banner events, then the
 * bitmap format of decoded thumbnails and the generated data bindings.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.l;
import com.google.android.gms.ads.AdView;
import com.velravel.wallpaper.trainwallpaperapp.databinding.PhotoIndexMainBinding;
import com.velravel.wallpaper.trainwallpaperapp.databinding.PhotoMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * The index screen's canonical name, which hits carry as &cd when no cached screen name
     * replaces it.
     */
    private static final String INDEX = Gallery129585.class.getCanonicalName();

    /**
     * Messages of every log entry recorded under the tag, in order.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Counts the tag's messages that contain part anywhere, so a pattern matches only when its
     * fields appear in exactly that order.
     */
    private static long count(String tag, String part) {
        return log(tag).stream().filter(message -> message.contains(part)).count();
    }

    /**
     * The newest appview hit; hits.get(-1) throws when none has been logged.
     */
    private static String lastAppview() {
        List<String> hits = log("GAV3").stream().filter(hit -> hit.contains("&t=appview")).collect(Collectors.toList());
        return hits.get(hits.size() - 1);
    }

    @Test
    public void eachScreenStartSendsItsAppviewAndPageView() {
        Screens.start(Gallery129585.class, null);
        Screens.start(Gallery129589_Content.class, 0);
        // The first start carries &sc=start; the second pattern has no &sc field between &cd and
        // &t, so it matches only a hit without a session start.
        assertEquals(1, count("GAV3", "hit: {&cd=" + INDEX + ", &sc=start, &t=appview}"));
        assertEquals(1, count("GAV3", "&cd=" + Gallery129589_Content.class.getCanonicalName() + ", &t=appview"));
        assertEquals("the launch callback runs at the first session start only", 1, count("Flurry", "event app_launch"));
        assertEquals(1, count("Flurry", "event page_view {activity_type=Photo Index,"));
        assertEquals(1, count("Flurry", "event page_view {activity_type=Photo,"));
    }

    /**
     * Walks one screen through three restarts: right after its stop, after running i, and after
     * running i with g replaced so it returns one past d + c; only the last restart must send
     * &sc=start.
     */
    @Test
    public void theLastStopArmsTheTimerAndAStartAfterTheTimeoutBeginsASession() {
        ActivityController<Gallery129585> index = Screens.start(Gallery129585.class, null);
        ActivityController<Gallery129589> other = Screens.start(Gallery129589.class, null);
        l tracker = l.a(RuntimeEnvironment.getApplication());
        other.pause().stop();
        assertNull("another screen is still started", tracker.h);
        index.pause().stop();
        assertNotNull(tracker.h);

        index.restart().resume();
        assertNull("a start within the second cancels the timer", tracker.h);
        assertFalse(lastAppview().contains("&sc=start"));

        index.pause().stop();
        tracker.i.run();
        index.restart().resume();
        assertFalse("in the background, but within the session timeout", lastAppview().contains("&sc=start"));

        index.pause().stop();
        tracker.i.run();
        final long later = tracker.d + tracker.c + 1;
        tracker.g = () -> later;
        index.restart().resume();
        assertTrue(lastAppview().contains("&sc=start"));
    }

    @Test
    public void aScreenNameFoundInTheCacheIsUsed() {
        // The entry is keyed by the screen's canonical name, so the hit's &cd carries the stored
        // value instead.
        l.a(RuntimeEnvironment.getApplication()).e.put(INDEX, "Steam index");
        Screens.start(Gallery129585.class, null);
        assertTrue(lastAppview().contains("&cd=Steam index,"));
    }

    @Test
    public void theAnalyticsPreferenceDrivesTheOptOut() {
        AndromoApplication app = (AndromoApplication) RuntimeEnvironment.getApplication();
        // The preference is committed before onCreate, which reads it again through
        // applyOptOutPreference; the first screen's hits are then dropped and logged as such.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", false).commit();
        app.onCreate();
        Screens.start(Gallery129585.class, null);
        assertEquals(0, count("GAV3", "hit: "));
        assertTrue(count("GAV3", "opted out, hit dropped") > 0);

        // Turning it back on and recreating the application lets the next screen's hits through.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", true).commit();
        app.onCreate();
        Screens.start(Gallery129589.class, null);
        assertTrue(count("GAV3", "hit: ") > 0);
    }

    @Test
    public void theBannerReportsItsArrivalAndItsTaps() {
        // Starting the screen loads its banner, which sends one Received event and one Flurry
        // banner_ad; the click then sends one Clicked event.
        Gallery129589 activity = Screens.start(Gallery129589.class, null).get();
        LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertEquals(1, count("GAV3", "&ea=Received, &ec=AdMob"));
        assertEquals(1, count("Flurry", "event banner_ad"));

        adLayout.getChildAt(0).performClick();
        assertEquals(1, count("GAV3", "&ea=Clicked, &ec=AdMob"));
    }

    @Test
    public void photosAreDecodedWithTheFormatGlideConfigurationSets() {
        Gallery129585 activity = Screens.start(Gallery129585.class, null).get();
        ImageView thumbnail = ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(0)
                .findViewById(R.id.thumbnail);
        // ARGB_8888 here means the builder's decode format was PREFER_ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void eachLayoutIsBoundByItsBindingAndAWrongRootFails() {
        Gallery129589_Content activity = Screens.start(Gallery129589_Content.class, 0).get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("bound by its binding", root.getTag() instanceof PhotoMainBinding);
        assertFalse("its bindings ran", ((PhotoMainBinding) root.getTag()).e());

        // The index layout's root tag is layout/photo_index_main_0, so binding it as
        // PhotoMainBinding throws with that tag in the message.
        View index = LayoutInflater.from(activity).inflate(R.layout.photo_index_main, null);
        try {
            PhotoMainBinding.bind(index, null);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("view tag isn't correct on view:layout/photo_index_main_0", expected.getMessage());
        }
        // Its own binding accepts it: the root is the drawer layout, and after binding the
        // coordinator layout's tag is null.
        PhotoIndexMainBinding binding = PhotoIndexMainBinding.bind(index, null);
        assertSame(index.findViewById(R.id.contentAdLayout), binding.contentAdLayout);
        assertSame(index, binding.drawerLayout);
        assertNull(binding.coordinatorLayout.getTag());
    }
}
