/*
 * Holds typed references to the views of the kf_image_video_scan_item layout, which pairs a
 * PhotoView with a UIKitVideoView, play and seek controls, progress bars and buttons. Both inflate
 * methods build the view tree from the layout and pass its root to bind. bind looks up each of the
 * fifteen child views by id and fails fast if any is absent, and only then builds an instance.
 * Callers place the tree with getRoot and read the public final fields to drive the views. A built
 * instance always has every field set.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopup.photoview.PhotoView;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.video.UIKitVideoView;

public final class KfImageVideoScanItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns, so callers add this view, not one of
   * its children, to their container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ContentLoadingProgressBar downLoadProgress;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ProgressBar loaddingView;

  @NonNull
  public final ImageView pauseButtonCenter;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final RelativeLayout photoViewLayout;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final LinearLayout playControlLayout;

  @NonNull
  public final SeekBar playSeek;

  @NonNull
  public final ImageView snapImageView;

  @NonNull
  public final TextView timeBegin;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final UIKitVideoView videoPlayView;

  @NonNull
  public final FrameLayout videoViewLayout;

  /**
   * Private, so instances come only from bind, which passes views it has already checked to be
   * non-null.
   */
  private KfImageVideoScanItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ContentLoadingProgressBar downLoadProgress,
      @NonNull ImageView downloadButton, @NonNull ProgressBar loaddingView,
      @NonNull ImageView pauseButtonCenter, @NonNull PhotoView photoView,
      @NonNull RelativeLayout photoViewLayout, @NonNull ImageView playButton,
      @NonNull LinearLayout playControlLayout, @NonNull SeekBar playSeek,
      @NonNull ImageView snapImageView, @NonNull TextView timeBegin, @NonNull TextView timeEnd,
      @NonNull UIKitVideoView videoPlayView, @NonNull FrameLayout videoViewLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.downLoadProgress = downLoadProgress;
    this.downloadButton = downloadButton;
    this.loaddingView = loaddingView;
    this.pauseButtonCenter = pauseButtonCenter;
    this.photoView = photoView;
    this.photoViewLayout = photoViewLayout;
    this.playButton = playButton;
    this.playControlLayout = playControlLayout;
    this.playSeek = playSeek;
    this.snapImageView = snapImageView;
    this.timeBegin = timeBegin;
    this.timeEnd = timeEnd;
    this.videoPlayView = videoPlayView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere, so the caller must add getRoot() itself.
   */
  @NonNull
  public static KfImageVideoScanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfImageVideoScanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because inflating with true would return the parent
    // rather than the layout's own root, and bind needs that root. The parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.kf_image_video_scan_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfImageVideoScanItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first absent view, so only that one is reported.
    // For example, if both time_begin and time_end are missing, id still holds R.id.time_begin at
    // the break, and the message names time_begin alone.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.down_load_progress;
      ContentLoadingProgressBar downLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downLoadProgress == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.loadding_view;
      ProgressBar loaddingView = ViewBindings.findChildViewById(rootView, id);
      if (loaddingView == null) {
        break missingId;
      }

      id = R.id.pause_button_center;
      ImageView pauseButtonCenter = ViewBindings.findChildViewById(rootView, id);
      if (pauseButtonCenter == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photo_view_layout;
      RelativeLayout photoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoViewLayout == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_control_layout;
      LinearLayout playControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (playControlLayout == null) {
        break missingId;
      }

      id = R.id.play_seek;
      SeekBar playSeek = ViewBindings.findChildViewById(rootView, id);
      if (playSeek == null) {
        break missingId;
      }

      id = R.id.snap_image_view;
      ImageView snapImageView = ViewBindings.findChildViewById(rootView, id);
      if (snapImageView == null) {
        break missingId;
      }

      id = R.id.time_begin;
      TextView timeBegin = ViewBindings.findChildViewById(rootView, id);
      if (timeBegin == null) {
        break missingId;
      }

      id = R.id.time_end;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.video_play_view;
      UIKitVideoView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. A view of another type passed to
      // bind throws ClassCastException here, after all fifteen child lookups have passed.
      return new KfImageVideoScanItemBinding((RelativeLayout) rootView, closeButton,
          downLoadProgress, downloadButton, loaddingView, pauseButtonCenter, photoView,
          photoViewLayout, playButton, playControlLayout, playSeek, snapImageView, timeBegin,
          timeEnd, videoPlayView, videoViewLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example,
    // when play_seek is absent the message ends with id/play_seek.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
