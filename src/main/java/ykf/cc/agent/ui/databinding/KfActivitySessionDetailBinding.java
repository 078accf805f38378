/*
 * Binds the child views of the kf_activity_session_detail layout into typed final fields, so
 * callers can reach each one without repeated lookups. Either inflate overload inflates the layout
 * and hands the new root to bind. A caller that already has an inflated view calls bind directly.
 * bind looks up every required child by its R.id in a fixed order and only then calls the private
 * constructor with all of them. If any child is absent, bind throws before a binding object
 * exists. The binding holds view references only and keeps no other state.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.InformationDisplayView;
import ykf.cc.agent.ui.widget.StateLayout;
import ykf.cc.agent.ui.widget.rating.BaseRatingBar;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root through
 * getRoot; the constructor is private, so instances come only from bind.
 */
public final class KfActivitySessionDetailBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, and is non-null because
   * bind throws before construction whenever any lookup returns null.
   */
  @NonNull
  public final InformationDisplayView idvAcceptAgent;

  @NonNull
  public final InformationDisplayView idvAcceptTime;

  @NonNull
  public final InformationDisplayView idvAccessFrom;

  @NonNull
  public final InformationDisplayView idvAccessUrl;

  @NonNull
  public final InformationDisplayView idvCustomer;

  @NonNull
  public final InformationDisplayView idvDeviceInfo;

  @NonNull
  public final InformationDisplayView idvEndTime;

  @NonNull
  public final InformationDisplayView idvFromClient;

  @NonNull
  public final InformationDisplayView idvGroup;

  @NonNull
  public final InformationDisplayView idvIpAddress;

  @NonNull
  public final InformationDisplayView idvKeyWord;

  @NonNull
  public final InformationDisplayView idvMessageCount;

  @NonNull
  public final InformationDisplayView idvRegion;

  @NonNull
  public final InformationDisplayView idvRequestTime;

  @NonNull
  public final InformationDisplayView idvResponseTime;

  @NonNull
  public final InformationDisplayView idvSatisfaction;

  @NonNull
  public final InformationDisplayView idvSessionAlong;

  @NonNull
  public final InformationDisplayView idvSessionDuration;

  @NonNull
  public final InformationDisplayView idvSessionId;

  @NonNull
  public final InformationDisplayView idvSessionResult;

  @NonNull
  public final InformationDisplayView idvSessionSummaryType;

  /**
   * These container and widget fields follow the same rule as the display rows above; each is
   * typed to the class bind assigns it to, so an ID given to a view of another class fails inside
   * bind rather than later.
   */
  @NonNull
  public final LinearLayout llBaseInformation;

  @NonNull
  public final LinearLayout llSessionSummary;

  @NonNull
  public final LinearLayout llSessionSummaryDetail;

  @NonNull
  public final BaseRatingBar ratingBar;

  @NonNull
  public final ScrollView scvSessionDetail;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TabLayout tblSessionDetail;

  @NonNull
  public final TextView tvBasicInformationIcon;

  @NonNull
  public final TextView tvBasicInformationTitle;

  @NonNull
  public final TextView tvNoSummary;

  @NonNull
  public final TextView tvSessionRemarks;

  @NonNull
  public final TextView tvSessionSummaryTitle;

  @NonNull
  public final TextView tvTitleIcon;

  /**
   * Called only from bind after every view has been found, so it does no checks of its own and
   * stores each argument as given.
   */
  private KfActivitySessionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationDisplayView idvAcceptAgent, @NonNull InformationDisplayView idvAcceptTime,
      @NonNull InformationDisplayView idvAccessFrom, @NonNull InformationDisplayView idvAccessUrl,
      @NonNull InformationDisplayView idvCustomer, @NonNull InformationDisplayView idvDeviceInfo,
      @NonNull InformationDisplayView idvEndTime, @NonNull InformationDisplayView idvFromClient,
      @NonNull InformationDisplayView idvGroup, @NonNull InformationDisplayView idvIpAddress,
      @NonNull InformationDisplayView idvKeyWord, @NonNull InformationDisplayView idvMessageCount,
      @NonNull InformationDisplayView idvRegion, @NonNull InformationDisplayView idvRequestTime,
      @NonNull InformationDisplayView idvResponseTime, @NonNull InformationDisplayView idvSatisfaction,
      @NonNull InformationDisplayView idvSessionAlong, @NonNull InformationDisplayView idvSessionDuration,
      @NonNull InformationDisplayView idvSessionId, @NonNull InformationDisplayView idvSessionResult,
      @NonNull InformationDisplayView idvSessionSummaryType, @NonNull LinearLayout llBaseInformation,
      @NonNull LinearLayout llSessionSummary, @NonNull LinearLayout llSessionSummaryDetail,
      @NonNull BaseRatingBar ratingBar, @NonNull ScrollView scvSessionDetail,
      @NonNull StateLayout stateLayout, @NonNull TabLayout tblSessionDetail,
      @NonNull TextView tvBasicInformationIcon, @NonNull TextView tvBasicInformationTitle,
      @NonNull TextView tvNoSummary, @NonNull TextView tvSessionRemarks,
      @NonNull TextView tvSessionSummaryTitle, @NonNull TextView tvTitleIcon) {
    this.rootView = rootView;
    this.idvAcceptAgent = idvAcceptAgent;
    this.idvAcceptTime = idvAcceptTime;
    this.idvAccessFrom = idvAccessFrom;
    this.idvAccessUrl = idvAccessUrl;
    this.idvCustomer = idvCustomer;
    this.idvDeviceInfo = idvDeviceInfo;
    this.idvEndTime = idvEndTime;
    this.idvFromClient = idvFromClient;
    this.idvGroup = idvGroup;
    this.idvIpAddress = idvIpAddress;
    this.idvKeyWord = idvKeyWord;
    this.idvMessageCount = idvMessageCount;
    this.idvRegion = idvRegion;
    this.idvRequestTime = idvRequestTime;
    this.idvResponseTime = idvResponseTime;
    this.idvSatisfaction = idvSatisfaction;
    this.idvSessionAlong = idvSessionAlong;
    this.idvSessionDuration = idvSessionDuration;
    this.idvSessionId = idvSessionId;
    this.idvSessionResult = idvSessionResult;
    this.idvSessionSummaryType = idvSessionSummaryType;
    this.llBaseInformation = llBaseInformation;
    this.llSessionSummary = llSessionSummary;
    this.llSessionSummaryDetail = llSessionSummaryDetail;
    this.ratingBar = ratingBar;
    this.scvSessionDetail = scvSessionDetail;
    this.stateLayout = stateLayout;
    this.tblSessionDetail = tblSessionDetail;
    this.tvBasicInformationIcon = tvBasicInformationIcon;
    this.tvBasicInformationTitle = tvBasicInformationTitle;
    this.tvNoSummary = tvNoSummary;
    this.tvSessionRemarks = tvSessionRemarks;
    this.tvSessionSummaryTitle = tvSessionSummaryTitle;
    this.tvTitleIcon = tvTitleIcon;
  }

  /**
   * Returns the same view bind received; when the binding came from inflate(inflater), this view
   * is attached to nothing, and placing it on screen is left to the caller.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; with a null parent the inflater does
   * not turn the root's XML layout attributes into LayoutParams.
   */
  @NonNull
  public static KfActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates kf_activity_session_detail and binds it in one step; parent supplies the LayoutParams
   * for the new root, and attachToParent decides whether the root is also added to it.
   */
  @NonNull
  public static KfActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root is added only by the explicit
    // addView below; when a parent is given but attachToParent is false, the root still gets
    // LayoutParams generated by that parent.
    View root = inflater.inflate(R.layout.kf_activity_session_detail, parent, false);
    // With attachToParent true, parent is expected to be non-null, because addView is then called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only beneath the root it is given, so whether the root was just attached makes
    // no difference to what it finds.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView and builds the binding; on the first missing view
   * it throws a NullPointerException that names that view's resource ID.
   */
  @NonNull
  public static KfActivitySessionDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read it; it always holds the ID
    // most recently looked up, so after a break it names the view that was not found.
    int id;
    // Each failed lookup leaves this labeled block with break, skipping the return at its end and
    // falling through to the throw, so one exit path serves every missing view.
    missingId: {
      // Lookups run in the order written and the first null ends the search; for example, if
      // idv_accept_agent is found but idv_accept_time is absent, id stays at R.id.idv_accept_time
      // and only that name appears in the message, even if later views are missing too.
      id = R.id.idv_accept_agent;
      // ViewBindings.findChildViewById searches the root's children rather than the root itself,
      // and its generic result is cast to the local's declared type, so a matching ID on a view of
      // another class raises ClassCastException here instead of returning null.
      InformationDisplayView idvAcceptAgent = ViewBindings.findChildViewById(rootView, id);
      if (idvAcceptAgent == null) {
        break missingId;
      }

      id = R.id.idv_accept_time;
      InformationDisplayView idvAcceptTime = ViewBindings.findChildViewById(rootView, id);
      if (idvAcceptTime == null) {
        break missingId;
      }

      id = R.id.idv_access_from;
      InformationDisplayView idvAccessFrom = ViewBindings.findChildViewById(rootView, id);
      if (idvAccessFrom == null) {
        break missingId;
      }

      id = R.id.idv_access_url;
      InformationDisplayView idvAccessUrl = ViewBindings.findChildViewById(rootView, id);
      if (idvAccessUrl == null) {
        break missingId;
      }

      id = R.id.idv_customer;
      InformationDisplayView idvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (idvCustomer == null) {
        break missingId;
      }

      id = R.id.idv_device_info;
      InformationDisplayView idvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (idvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.idv_end_time;
      InformationDisplayView idvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (idvEndTime == null) {
        break missingId;
      }

      id = R.id.idv_from_client;
      InformationDisplayView idvFromClient = ViewBindings.findChildViewById(rootView, id);
      if (idvFromClient == null) {
        break missingId;
      }

      id = R.id.idv_group;
      InformationDisplayView idvGroup = ViewBindings.findChildViewById(rootView, id);
      if (idvGroup == null) {
        break missingId;
      }

      id = R.id.idv_ip_address;
      InformationDisplayView idvIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (idvIpAddress == null) {
        break missingId;
      }

      id = R.id.idv_key_word;
      InformationDisplayView idvKeyWord = ViewBindings.findChildViewById(rootView, id);
      if (idvKeyWord == null) {
        break missingId;
      }

      id = R.id.idv_message_count;
      InformationDisplayView idvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (idvMessageCount == null) {
        break missingId;
      }

      id = R.id.idv_region;
      InformationDisplayView idvRegion = ViewBindings.findChildViewById(rootView, id);
      if (idvRegion == null) {
        break missingId;
      }

      id = R.id.idv_request_time;
      InformationDisplayView idvRequestTime = ViewBindings.findChildViewById(rootView, id);
      if (idvRequestTime == null) {
        break missingId;
      }

      id = R.id.idv_response_time;
      InformationDisplayView idvResponseTime = ViewBindings.findChildViewById(rootView, id);
      if (idvResponseTime == null) {
        break missingId;
      }

      id = R.id.idv_satisfaction;
      InformationDisplayView idvSatisfaction = ViewBindings.findChildViewById(rootView, id);
      if (idvSatisfaction == null) {
        break missingId;
      }

      id = R.id.idv_session_along;
      InformationDisplayView idvSessionAlong = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionAlong == null) {
        break missingId;
      }

      id = R.id.idv_session_duration;
      InformationDisplayView idvSessionDuration = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionDuration == null) {
        break missingId;
      }

      id = R.id.idv_session_id;
      InformationDisplayView idvSessionId = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionId == null) {
        break missingId;
      }

      id = R.id.idv_session_result;
      InformationDisplayView idvSessionResult = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionResult == null) {
        break missingId;
      }

      id = R.id.idv_session_summary_type;
      InformationDisplayView idvSessionSummaryType = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionSummaryType == null) {
        break missingId;
      }

      // From here the lookups move from the display rows to the containers and widgets, each
      // checked for null in the same way.
      id = R.id.ll_base_information;
      LinearLayout llBaseInformation = ViewBindings.findChildViewById(rootView, id);
      if (llBaseInformation == null) {
        break missingId;
      }

      id = R.id.ll_session_summary;
      LinearLayout llSessionSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSessionSummary == null) {
        break missingId;
      }

      id = R.id.ll_session_summary_detail;
      LinearLayout llSessionSummaryDetail = ViewBindings.findChildViewById(rootView, id);
      if (llSessionSummaryDetail == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      BaseRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.scv_session_detail;
      ScrollView scvSessionDetail = ViewBindings.findChildViewById(rootView, id);
      if (scvSessionDetail == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tbl_session_detail;
      TabLayout tblSessionDetail = ViewBindings.findChildViewById(rootView, id);
      if (tblSessionDetail == null) {
        break missingId;
      }

      id = R.id.tv_basic_information_icon;
      TextView tvBasicInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvBasicInformationIcon == null) {
        break missingId;
      }

      id = R.id.tv_basic_information_title;
      TextView tvBasicInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBasicInformationTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_summary;
      TextView tvNoSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSummary == null) {
        break missingId;
      }

      id = R.id.tv_session_remarks;
      TextView tvSessionRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionRemarks == null) {
        break missingId;
      }

      id = R.id.tv_session_summary_title;
      TextView tvSessionSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionSummaryTitle == null) {
        break missingId;
      }

      // This is the last lookup, so passing its check means every required view was found.
      id = R.id.tv_title_icon;
      TextView tvTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children were found, so a missing
      // child is reported first even when the root also has the wrong type.
      return new KfActivitySessionDetailBinding((ConstraintLayout) rootView, idvAcceptAgent,
          idvAcceptTime, idvAccessFrom, idvAccessUrl, idvCustomer, idvDeviceInfo, idvEndTime,
          idvFromClient, idvGroup, idvIpAddress, idvKeyWord, idvMessageCount, idvRegion,
          idvRequestTime, idvResponseTime, idvSatisfaction, idvSessionAlong, idvSessionDuration,
          idvSessionId, idvSessionResult, idvSessionSummaryType, llBaseInformation,
          llSessionSummary, llSessionSummaryDetail, ratingBar, scvSessionDetail, stateLayout,
          tblSessionDetail, tvBasicInformationIcon, tvBasicInformationTitle, tvNoSummary,
          tvSessionRemarks, tvSessionSummaryTitle, tvTitleIcon);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
