package com.velravel.wallpaper.trainwallpaperapp;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo, its title and its caption. The photo's long-press opens the screen's
 * context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible,
            ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The cache is not kept in the arguments, so it is lost when the fragment is recreated;
        // onCreateView fetches it again.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        if (imageCache == null) {
            // A page restored with its activity gets the process's cache again.
            imageCache = ImageCache.getInstance(getActivity());
        }
        // The tag is set before loading so that the callback can tell this path still belongs to
        // this view.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageLoadCallback(photo, path));
        // A cache hit queues no decode, so the photo is shown here and the tag cleared as the
        // callback would.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long-press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // A hidden caption keeps its space, since it is INVISIBLE rather than GONE.
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so until a new view exists setCaptionVisible only records the
        // state.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set; a hidden caption is INVISIBLE, which the fade-out
     * still draws. A page not yet shown takes the state when its view is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Arguments survive recreation, so a recreated page also shows the latest state.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        TextView caption = captionView;
        // Nothing happens when there is no view or the caption is already in that state, so a
        // repeated call does not restart the fade.
        if (caption == null || (caption.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        // A running fade is stopped before the new state applies.
        caption.clearAnimation();
        caption.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade lasts 300 ms in either direction.
            fade.setDuration(300);
            caption.post(new ViewAnimationRunner(caption, fade));
        }
    }
}
