/*
 * Gives typed access to the kf_activity_session_support_info layout's views, so callers need no id
 * lookups of their own. Either inflate overload builds the view tree and passes its root to bind.
 * bind fetches 25 required descendants and only then calls the private constructor, so no instance
 * can exist with a field unset. The object holds only these references. The views stay owned by
 * whatever hierarchy getRoot() is placed in.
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

public final class KfActivitySessionSupportInfoBinding implements ViewBinding {
  /**
   * Reached only through getRoot(). bind casts whatever view it was given to ConstraintLayout to
   * fill this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * There are fourteen InformationDisplayView fields, idvAcceptTime through idvSessionId. They
   * share one type, so passing them to the constructor in the wrong order still compiles and
   * silently binds the wrong view. Keep the argument list in bind in the same order as the
   * constructor parameters.
   */
  @NonNull
  public final InformationDisplayView idvAcceptTime;

  @NonNull
  public final InformationDisplayView idvAccessFrom;

  @NonNull
  public final InformationDisplayView idvAccessUrl;

  @NonNull
  public final InformationDisplayView idvAssistAgent;

  @NonNull
  public final InformationDisplayView idvDeviceInfo;

  @NonNull
  public final InformationDisplayView idvFromClient;

  @NonNull
  public final InformationDisplayView idvGroup;

  @NonNull
  public final InformationDisplayView idvInviteStatus;

  @NonNull
  public final InformationDisplayView idvIpAddress;

  @NonNull
  public final InformationDisplayView idvKeyWord;

  @NonNull
  public final InformationDisplayView idvRegion;

  @NonNull
  public final InformationDisplayView idvRequestTime;

  @NonNull
  public final InformationDisplayView idvSessionAlong;

  @NonNull
  public final InformationDisplayView idvSessionId;

  /**
   * The three LinearLayout fields carry the same ordering hazard as the InformationDisplayView
   * fields above.
   */
  @NonNull
  public final LinearLayout llAccessTrackContainer;

  @NonNull
  public final LinearLayout llBaseInformation;

  @NonNull
  public final LinearLayout llSessionAccessTrackList;

  @NonNull
  public final ScrollView scvSessionSupport;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TabLayout tblSessionSupportInfo;

  /**
   * The five TextView fields likewise share one type. Their constructor order must match bind's
   * argument list view for view.
   */
  @NonNull
  public final TextView tvBasicInformationIcon;

  @NonNull
  public final TextView tvBasicInformationTitle;

  @NonNull
  public final TextView tvNoAccessTrack;

  @NonNull
  public final TextView tvSessionAccessTrack;

  @NonNull
  public final TextView tvTitleIcon;

  private KfActivitySessionSupportInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationDisplayView idvAcceptTime, @NonNull InformationDisplayView idvAccessFrom,
      @NonNull InformationDisplayView idvAccessUrl, @NonNull InformationDisplayView idvAssistAgent,
      @NonNull InformationDisplayView idvDeviceInfo, @NonNull InformationDisplayView idvFromClient,
      @NonNull InformationDisplayView idvGroup, @NonNull InformationDisplayView idvInviteStatus,
      @NonNull InformationDisplayView idvIpAddress, @NonNull InformationDisplayView idvKeyWord,
      @NonNull InformationDisplayView idvRegion, @NonNull InformationDisplayView idvRequestTime,
      @NonNull InformationDisplayView idvSessionAlong, @NonNull InformationDisplayView idvSessionId,
      @NonNull LinearLayout llAccessTrackContainer, @NonNull LinearLayout llBaseInformation,
      @NonNull LinearLayout llSessionAccessTrackList, @NonNull ScrollView scvSessionSupport,
      @NonNull StateLayout stateLayout, @NonNull TabLayout tblSessionSupportInfo,
      @NonNull TextView tvBasicInformationIcon, @NonNull TextView tvBasicInformationTitle,
      @NonNull TextView tvNoAccessTrack, @NonNull TextView tvSessionAccessTrack,
      @NonNull TextView tvTitleIcon) {
    this.rootView = rootView;
    this.idvAcceptTime = idvAcceptTime;
    this.idvAccessFrom = idvAccessFrom;
    this.idvAccessUrl = idvAccessUrl;
    this.idvAssistAgent = idvAssistAgent;
    this.idvDeviceInfo = idvDeviceInfo;
    this.idvFromClient = idvFromClient;
    this.idvGroup = idvGroup;
    this.idvInviteStatus = idvInviteStatus;
    this.idvIpAddress = idvIpAddress;
    this.idvKeyWord = idvKeyWord;
    this.idvRegion = idvRegion;
    this.idvRequestTime = idvRequestTime;
    this.idvSessionAlong = idvSessionAlong;
    this.idvSessionId = idvSessionId;
    this.llAccessTrackContainer = llAccessTrackContainer;
    this.llBaseInformation = llBaseInformation;
    this.llSessionAccessTrackList = llSessionAccessTrackList;
    this.scvSessionSupport = scvSessionSupport;
    this.stateLayout = stateLayout;
    this.tblSessionSupportInfo = tblSessionSupportInfo;
    this.tvBasicInformationIcon = tvBasicInformationIcon;
    this.tvBasicInformationTitle = tvBasicInformationTitle;
    this.tvNoAccessTrack = tvNoAccessTrack;
    this.tvSessionAccessTrack = tvSessionAccessTrack;
    this.tvTitleIcon = tvTitleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that bind received, already typed as ConstraintLayout, so callers
    // need no cast.
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container from which to build LayoutParams for
   * the root. The caller must attach getRoot() to a hierarchy itself.
   */
  @NonNull
  public static KfActivitySessionSupportInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivitySessionSupportInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams suited to it. attachToRoot
    // stays false because with true LayoutInflater returns the parent instead of the new root, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.kf_activity_session_support_info, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent throws
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the new root whether or not it was attached.
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and stops at the first one absent. The error
   * therefore names only that view, even if later views are missing too.
   */
  @NonNull
  public static KfActivitySessionSupportInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the resource id of
    // the lookup that failed.
    int id;
    // Each break skips the return and falls to the error path below. Reaching the return means all
    // 25 lookups succeeded.
    missingId: {
      id = R.id.idv_accept_time;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // and returns null if rootView is not a ViewGroup. In that case this first check fails and
      // the error names idv_accept_time.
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

      id = R.id.idv_assist_agent;
      InformationDisplayView idvAssistAgent = ViewBindings.findChildViewById(rootView, id);
      if (idvAssistAgent == null) {
        break missingId;
      }

      id = R.id.idv_device_info;
      InformationDisplayView idvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (idvDeviceInfo == null) {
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

      id = R.id.idv_invite_status;
      InformationDisplayView idvInviteStatus = ViewBindings.findChildViewById(rootView, id);
      if (idvInviteStatus == null) {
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

      id = R.id.idv_session_along;
      InformationDisplayView idvSessionAlong = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionAlong == null) {
        break missingId;
      }

      id = R.id.idv_session_id;
      InformationDisplayView idvSessionId = ViewBindings.findChildViewById(rootView, id);
      if (idvSessionId == null) {
        break missingId;
      }

      id = R.id.ll_access_track_container;
      LinearLayout llAccessTrackContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAccessTrackContainer == null) {
        break missingId;
      }

      id = R.id.ll_base_information;
      LinearLayout llBaseInformation = ViewBindings.findChildViewById(rootView, id);
      if (llBaseInformation == null) {
        break missingId;
      }

      id = R.id.ll_session_access_track_list;
      LinearLayout llSessionAccessTrackList = ViewBindings.findChildViewById(rootView, id);
      if (llSessionAccessTrackList == null) {
        break missingId;
      }

      id = R.id.scv_session_support;
      ScrollView scvSessionSupport = ViewBindings.findChildViewById(rootView, id);
      if (scvSessionSupport == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tbl_session_support_info;
      TabLayout tblSessionSupportInfo = ViewBindings.findChildViewById(rootView, id);
      if (tblSessionSupportInfo == null) {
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

      id = R.id.tv_no_access_track;
      TextView tvNoAccessTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccessTrack == null) {
        break missingId;
      }

      id = R.id.tv_session_access_track;
      TextView tvSessionAccessTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionAccessTrack == null) {
        break missingId;
      }

      id = R.id.tv_title_icon;
      TextView tvTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIcon == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout. Any other root type makes this cast throw
      // ClassCastException instead of the missing-view error.
      return new KfActivitySessionSupportInfoBinding((ConstraintLayout) rootView, idvAcceptTime,
          idvAccessFrom, idvAccessUrl, idvAssistAgent, idvDeviceInfo, idvFromClient, idvGroup,
          idvInviteStatus, idvIpAddress, idvKeyWord, idvRegion, idvRequestTime, idvSessionAlong,
          idvSessionId, llAccessTrackContainer, llBaseInformation, llSessionAccessTrackList,
          scvSessionSupport, stateLayout, tblSessionSupportInfo, tvBasicInformationIcon,
          tvBasicInformationTitle, tvNoAccessTrack, tvSessionAccessTrack, tvTitleIcon);
    }
    // Reached only after a break. Resolves the failing id to its full resource name in
    // package:type/entry form, so a missing idv_group yields a name ending in id/idv_group.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind and both inflate overloads can fail at runtime without declaring it. A
    // layout lacking a required view fails here on every inflate, never intermittently.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
