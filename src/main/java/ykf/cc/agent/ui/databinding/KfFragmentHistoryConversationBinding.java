/*
 * Binds the history-conversation layout: a root ConstraintLayout plus eight required children,
 * including two SmartRefreshLayouts, a RecyclerView, a StateLayout, a filter ImageView and three
 * TextViews. Callers go through inflate, which inflates the layout, optionally adds the root to
 * the parent, then calls bind. bind looks up the children one id at a time and passes them all to
 * the private constructor. If any id has no matching view, no binding is built and a
 * NullPointerException names that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateLayout;

/**
 * 历史会话fragment
 */
public final class KfFragmentHistoryConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRecordFilter;

  @NonNull
  public final SmartRefreshLayout noDataRefreshLayout;

  @NonNull
  public final RecyclerView rcvHisConversation;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvHisFilter;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalNum;

  /**
   * Only bind calls this, so each field is known to be non-null when the instance exists; the
   * fields are final and never reassigned.
   */
  private KfFragmentHistoryConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRecordFilter, @NonNull SmartRefreshLayout noDataRefreshLayout,
      @NonNull RecyclerView rcvHisConversation, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateLayout stateLayout, @NonNull TextView tvHisFilter, @NonNull TextView tvTotal,
      @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.ivRecordFilter = ivRecordFilter;
    this.noDataRefreshLayout = noDataRefreshLayout;
    this.rcvHisConversation = rcvHisConversation;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.tvHisFilter = tvHisFilter;
    this.tvTotal = tvTotal;
    this.tvTotalNum = tvTotalNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfFragmentHistoryConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfFragmentHistoryConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView gives the same tree as letting
    // the inflater attach, but it keeps the returned view as the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.kf_fragment_history_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfFragmentHistoryConversationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Eight lookups run in order, and each one assigns id first. So when, say, the first five are
    // found but tv_his_filter is not, id equals R.id.tv_his_filter at the break, and tv_total and
    // tv_total_num are never searched.
    missingId: {
      id = R.id.iv_record_filter;
      ImageView ivRecordFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordFilter == null) {
        break missingId;
      }

      // no_data_refresh_layout and refresh_layout are separate ids of the same type, each stored
      // in its own field. Looking up one does not stand in for the other.
      id = R.id.no_data_refresh_layout;
      SmartRefreshLayout noDataRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rcv_his_conversation;
      RecyclerView rcvHisConversation = ViewBindings.findChildViewById(rootView, id);
      if (rcvHisConversation == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_his_filter;
      TextView tvHisFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvHisFilter == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_num;
      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order. Two
      // SmartRefreshLayouts and three TextViews share types, so a swap would still compile.
      return new KfFragmentHistoryConversationBinding((ConstraintLayout) rootView, ivRecordFilter,
          noDataRefreshLayout, rcvHisConversation, refreshLayout, stateLayout, tvHisFilter, tvTotal,
          tvTotalNum);
    }
    // This line is reached only through a break, so id is always one of the eight ids tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
