/*
 * Binds the views of the kf_activity_msg_file_scan layout to typed fields. The inflate overloads
 * build the view tree and pass its root to bind, which looks up seven child views by id and throws
 * on the first one that is absent. Callers can also pass a root they inflated themselves to bind,
 * but that root must be a ConstraintLayout, because bind casts it.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

/**
 * The constructor is private and only bind calls it, after every lookup has found its view, so
 * each public field of a returned instance is non-null.
 */
public final class KfActivityMsgFileScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOpenByOther;

  @NonNull
  public final ImageView ivDownloadFailed;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ContentLoadingProgressBar pbDownloading;

  @NonNull
  public final TextView tvDownloadFailed;

  @NonNull
  public final TextView tvDownloading;

  @NonNull
  public final TextView tvFileName;

  private KfActivityMsgFileScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOpenByOther, @NonNull ImageView ivDownloadFailed,
      @NonNull ImageView ivFileIcon, @NonNull ContentLoadingProgressBar pbDownloading,
      @NonNull TextView tvDownloadFailed, @NonNull TextView tvDownloading,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.btnOpenByOther = btnOpenByOther;
    this.ivDownloadFailed = ivDownloadFailed;
    this.ivFileIcon = ivFileIcon;
    this.pbDownloading = pbDownloading;
    this.tvDownloadFailed = tvDownloadFailed;
    this.tvDownloading = tvDownloading;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfActivityMsgFileScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivityMsgFileScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, so parent only supplies
    // layout params here. With attach set to true, inflate would return the parent rather than the
    // new root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.kf_activity_msg_file_scan, parent, false);
    // Attaching needs a non-null parent: with parent null and attachToParent true, parent.addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivityMsgFileScanBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to report it.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are missing only the earliest
      // check is reported. For example, if both btn_open_by_other and tv_file_name are absent, the
      // message names btn_open_by_other.
      id = R.id.btn_open_by_other;
      Button btnOpenByOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenByOther == null) {
        break missingId;
      }

      id = R.id.iv_download_failed;
      ImageView ivDownloadFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadFailed == null) {
        break missingId;
      }

      id = R.id.iv_file_icon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.pb_downloading;
      ContentLoadingProgressBar pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

      id = R.id.tv_download_failed;
      TextView tvDownloadFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadFailed == null) {
        break missingId;
      }

      id = R.id.tv_downloading;
      TextView tvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloading == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new KfActivityMsgFileScanBinding((ConstraintLayout) rootView, btnOpenByOther,
          ivDownloadFailed, ivFileIcon, pbDownloading, tvDownloadFailed, tvDownloading,
          tvFileName);
    }
    // This runs only after a break, with id still holding the value set just before the failing
    // check; the int id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
