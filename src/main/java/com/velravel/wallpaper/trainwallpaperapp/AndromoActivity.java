package com.velravel.wallpaper.trainwallpaperapp;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velravel.wallpaper.trainwallpaperapp.databinding.PhotoIndexMainBinding;
import com.velravel.wallpaper.trainwallpaperapp.databinding.PhotoMainBinding;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail theme overrides, sets the content and the action bar, and reports
 * each start and stop to the analytics back ends.
 */
public abstract class AndromoActivity extends FragmentActivity {

    /**
     * The parent (Up) is reachable with the given theme only when it is the app's theme and the activity is not
     * one of the root screens.
     */
    public static class ParentChecker {
        /**
         * The theme must not be null. A screen whose own class name is in its parent class names
         * array never gets Up.
         */
        public boolean isReachable(AndromoActivity activity, String theme) {
            return theme.equals(activity.getString(R.string.app_theme))
                    && !Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overrides must be applied before super.onCreate and setContentView inflate anything,
        // or the views keep the plain theme.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Up is set even when the bar is hidden, and pressing it only finishes this screen.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /** Sets the layout and binds it with its generated binding. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The first child of the content frame is the root of the layout just set.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Only these two layouts get a binding; any other layout is set without one.
        if (layoutResID == R.layout.photo_main) {
            PhotoMainBinding.bind(root, null);
        } else if (layoutResID == R.layout.photo_index_main) {
            PhotoIndexMainBinding.bind(root, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackActivityStart(this, getActivityTitleForAnalytics());
        // Flurry's session is started on every screen start, before that screen's page view is
        // sent.
        FlurryTracker.startSession();
        FlurryTracker.sendPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.trackActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen instead of starting its parent, so the screen below shows
            // again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The style applied over the theme of a detail screen; the app has no background image. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isParentReachable();
}
