/*
 * Binds the five child views of kf_item_vistor_track (two plain Views, an image and two text
 * views) to final fields. inflate creates the root and delegates to bind, which checks
 * circle_bottom_line, circle_top_line, iv_item_circle, tv_track_content and tv_track_time in that
 * order. The private constructor runs only after all five are found, so callers never see a partly
 * bound object.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

/** Binding class for {@code kf_item_vistor_track.xml}. */
public final class KfItemVistorTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both line views are typed as plain View, so any view class carrying these ids passes the
   * lookup.
   */
  @NonNull
  public final View circleBottomLine;

  @NonNull
  public final View circleTopLine;

  @NonNull
  public final ImageView ivItemCircle;

  @NonNull
  public final TextView tvTrackContent;

  @NonNull
  public final TextView tvTrackTime;

  /**
   * Stores the references bind collected; because it is private, every instance has all six
   * non-null.
   */
  private KfItemVistorTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull View circleBottomLine, @NonNull View circleTopLine,
      @NonNull ImageView ivItemCircle, @NonNull TextView tvTrackContent,
      @NonNull TextView tvTrackTime) {
    this.rootView = rootView;
    this.circleBottomLine = circleBottomLine;
    this.circleTopLine = circleTopLine;
    this.ivItemCircle = ivItemCircle;
    this.tvTrackContent = tvTrackContent;
    this.tvTrackTime = tvTrackTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemVistorTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemVistorTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.kf_item_vistor_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemVistorTrackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If circle_top_line is missing, id stays R.id.circle_top_line, the three later lookups are
    // skipped, and the throw below reports that id.
    missingId: {
      id = R.id.circle_bottom_line;
      View circleBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (circleBottomLine == null) {
        break missingId;
      }

      id = R.id.circle_top_line;
      View circleTopLine = ViewBindings.findChildViewById(rootView, id);
      if (circleTopLine == null) {
        break missingId;
      }

      id = R.id.iv_item_circle;
      ImageView ivItemCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivItemCircle == null) {
        break missingId;
      }

      id = R.id.tv_track_content;
      TextView tvTrackContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackContent == null) {
        break missingId;
      }

      id = R.id.tv_track_time;
      TextView tvTrackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the lookups, so a wrong root type shows up
      // as ClassCastException only once all children exist.
      return new KfItemVistorTrackBinding((ConstraintLayout) rootView, circleBottomLine,
          circleTopLine, ivItemCircle, tvTrackContent, tvTrackTime);
    }
    // Converts the stored id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
