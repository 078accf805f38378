/*
 * Binds the four required child views of the kf_activity_session_summary layout into typed final
 * fields. Each inflate overload inflates the layout and passes the root to bind. bind looks up the
 * children in a fixed order and throws on the first one missing. Otherwise it casts the root to
 * ConstraintLayout and builds the binding through the private constructor.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.InformationDisplayView;

public final class KfActivitySessionSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null, because bind throws before construction if its
   * lookup fails.
   */
  @NonNull
  public final EditText etSummaryRemark;

  @NonNull
  public final InformationDisplayView idvBusinessClassification;

  @NonNull
  public final InformationDisplayView idvSolution;

  @NonNull
  public final TextView tvRemarksLength;

  /**
   * Called only from bind once every lookup succeeded, so it stores the arguments without checks.
   */
  private KfActivitySessionSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSummaryRemark, @NonNull InformationDisplayView idvBusinessClassification,
      @NonNull InformationDisplayView idvSolution, @NonNull TextView tvRemarksLength) {
    this.rootView = rootView;
    this.etSummaryRemark = etSummaryRemark;
    this.idvBusinessClassification = idvBusinessClassification;
    this.idvSolution = idvSolution;
    this.tvRemarksLength = tvRemarksLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfActivitySessionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivitySessionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the root is added only by the explicit addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.kf_activity_session_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivitySessionSummaryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, leaving id at the ID that was missing; for
    // example, if et_summary_remark is absent, id stays at R.id.et_summary_remark and that name
    // appears in the message.
    missingId: {
      id = R.id.et_summary_remark;
      EditText etSummaryRemark = ViewBindings.findChildViewById(rootView, id);
      if (etSummaryRemark == null) {
        break missingId;
      }

      id = R.id.idv_business_classification;
      InformationDisplayView idvBusinessClassification = ViewBindings.findChildViewById(rootView, id);
      if (idvBusinessClassification == null) {
        break missingId;
      }

      id = R.id.idv_solution;
      InformationDisplayView idvSolution = ViewBindings.findChildViewById(rootView, id);
      if (idvSolution == null) {
        break missingId;
      }

      id = R.id.tv_remarks_length;
      TextView tvRemarksLength = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarksLength == null) {
        break missingId;
      }

      return new KfActivitySessionSummaryBinding((ConstraintLayout) rootView, etSummaryRemark,
          idvBusinessClassification, idvSolution, tvRemarksLength);
    }
    // The numeric ID is turned into its resource name so the exception names the layout view that
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
