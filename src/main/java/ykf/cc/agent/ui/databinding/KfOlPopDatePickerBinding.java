/*
 * Binds the kf_ol_pop_date_picker layout, a ConstraintLayout holding a CalendarView, a commit
 * Button and a reset TextView. Either inflate overload creates the tree and passes its root to
 * bind, which fetches the three children by id. bind fails with a NullPointerException naming the
 * first one absent. The binding attaches no listeners and reads no dates, so selection handling is
 * left to whoever holds the fields.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

/**
 * 日期选择
 */
public final class KfOlPopDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCommit;

  /**
   * Typed as TextView although named as a button, so btn_reset may be any TextView subclass in the
   * layout; Button also extends TextView.
   */
  @NonNull
  public final TextView btnReset;

  @NonNull
  public final CalendarView calendarView;

  private KfOlPopDatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCommit,
      @NonNull TextView btnReset, @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnReset = btnReset;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfOlPopDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfOlPopDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.kf_ol_pop_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfOlPopDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order btn_commit, btn_reset, calendar_view; when several are missing,
    // only the first of them is reported.
    missingId: {
      id = R.id.btn_commit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // Built only after all three children were found; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new KfOlPopDatePickerBinding((ConstraintLayout) rootView, btnCommit, btnReset,
          calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
