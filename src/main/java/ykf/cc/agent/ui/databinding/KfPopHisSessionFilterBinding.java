/*
 * Holds typed references to nineteen child views of the kf_pop_his_session_filter layout plus its
 * LinearLayout root. inflate produces the view tree and always routes it through bind. bind
 * resolves the children one by one in a fixed order and, on the first lookup that returns null,
 * leaves the labeled block and throws with that view's resource name. Only when every lookup
 * succeeds does bind pass all results to the private constructor, so every public field of a
 * returned binding is non-null.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfPopHisSessionFilterBinding implements ViewBinding {

	@NonNull

	private final LinearLayout rootView;



	@NonNull

	public final Button btnCommit;



	/**
	 * The view with id btn_reset is typed here as TextView. Whatever the layout declares for that
	 * id must be a TextView or a subclass, or bind fails with ClassCastException when assigning
	 * it.
	 */
	@NonNull

	public final TextView btnReset;



	/**
	 * Like etFilterSessionTimeStart, this is typed as TextView, so callers get only TextView
	 * methods without a cast.
	 */
	@NonNull

	public final TextView etFilterSessionTimeEnd;



	@NonNull

	public final TextView etFilterSessionTimeStart;



	@NonNull

	public final ImageView ivClose;



	@NonNull

	public final RecyclerView rcyFromClient;



	/**
	 * Held as a plain View, so only View methods such as visibility are available without a cast.
	 */
	@NonNull

	public final View sessionTimeLine;



	@NonNull

	public final View topLine;



	@NonNull

	public final TextView tvCallTypeTitleIcon;



	@NonNull

	public final TextView tvChatFilterTitle;



	@NonNull

	public final TextView tvFilterFrom;



	@NonNull

	public final TextView tvFilterSessionTime;



	@NonNull

	public final TextView tvFilterSessionTimeMonth;



	@NonNull

	public final TextView tvFilterSessionTimeSevenDay;



	@NonNull

	public final TextView tvFilterSessionTimeSixMonth;



	@NonNull

	public final TextView tvFilterSessionTimeThreeDay;



	@NonNull

	public final TextView tvFilterSessionTimeThreeMonth;



	@NonNull

	public final TextView tvFilterSessionTimeToday;



	@NonNull

	public final TextView tvResultTitleIcon;



	/**
	 * bind is the only caller shown, and it passes arguments in exactly this parameter order, so
	 * reordering parameters here means reordering that call. Many neighbouring parameters share
	 * the type TextView, so a swap would still compile.
	 */
	private KfPopHisSessionFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnCommit,

		@NonNull TextView btnReset, @NonNull TextView etFilterSessionTimeEnd,

		@NonNull TextView etFilterSessionTimeStart, @NonNull ImageView ivClose,

		@NonNull RecyclerView rcyFromClient, @NonNull View sessionTimeLine, @NonNull View topLine,

		@NonNull TextView tvCallTypeTitleIcon, @NonNull TextView tvChatFilterTitle,

		@NonNull TextView tvFilterFrom, @NonNull TextView tvFilterSessionTime,

		@NonNull TextView tvFilterSessionTimeMonth,

		@NonNull TextView tvFilterSessionTimeSevenDay,

		@NonNull TextView tvFilterSessionTimeSixMonth,

		@NonNull TextView tvFilterSessionTimeThreeDay,

		@NonNull TextView tvFilterSessionTimeThreeMonth,

		@NonNull TextView tvFilterSessionTimeToday, @NonNull TextView tvResultTitleIcon) {

		this.rootView = rootView;

		this.btnCommit = btnCommit;

		this.btnReset = btnReset;

		this.etFilterSessionTimeEnd = etFilterSessionTimeEnd;

		this.etFilterSessionTimeStart = etFilterSessionTimeStart;

		this.ivClose = ivClose;

		this.rcyFromClient = rcyFromClient;

		this.sessionTimeLine = sessionTimeLine;

		this.topLine = topLine;

		this.tvCallTypeTitleIcon = tvCallTypeTitleIcon;

		this.tvChatFilterTitle = tvChatFilterTitle;

		this.tvFilterFrom = tvFilterFrom;

		this.tvFilterSessionTime = tvFilterSessionTime;

		this.tvFilterSessionTimeMonth = tvFilterSessionTimeMonth;

		this.tvFilterSessionTimeSevenDay = tvFilterSessionTimeSevenDay;

		this.tvFilterSessionTimeSixMonth = tvFilterSessionTimeSixMonth;

		this.tvFilterSessionTimeThreeDay = tvFilterSessionTimeThreeDay;

		this.tvFilterSessionTimeThreeMonth = tvFilterSessionTimeThreeMonth;

		this.tvFilterSessionTimeToday = tvFilterSessionTimeToday;

		this.tvResultTitleIcon = tvResultTitleIcon;

	}



	@Override

	@NonNull

	public LinearLayout getRoot() {

		return rootView;

	}



	/**
	 * Shortcut for inflating with no parent and no attachment; the caller is left to place getRoot
	 * into a window or container.
	 */
	@NonNull

	public static KfPopHisSessionFilterBinding inflate(@NonNull LayoutInflater inflater) {

		return inflate(inflater, null, false);

	}



	@NonNull

	public static KfPopHisSessionFilterBinding inflate(@NonNull LayoutInflater inflater,

		@Nullable ViewGroup parent, boolean attachToParent) {

		// Passing parent while attaching false lets the inflater derive the root's layout params
		// from parent without adding it. Attachment, if asked for, follows through addView, which
		// needs a non-null parent.
		View root = inflater.inflate(R.layout.kf_pop_his_session_filter, parent, false);

		if (attachToParent) {

			parent.addView(root);

		}

		return bind(root);

	}



	@NonNull

	public static KfPopHisSessionFilterBinding bind(@NonNull View rootView) {

		int id;

		// The label scopes the lookups: each break jumps to the code after the block with id still
		// set to the lookup that failed. Example: if tv_filter_session_time_today is absent, the
		// seventeen earlier lookups pass, id holds R.id.tv_filter_session_time_today, and the
		// exception names that entry.
		missingId: {

			// Checks run in field declaration order. Moving a lookup changes which id is reported
			// when several are missing, but not whether bind succeeds.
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



			id = R.id.et_filter_session_time_end;

			TextView etFilterSessionTimeEnd = ViewBindings.findChildViewById(rootView, id);

			if (etFilterSessionTimeEnd == null) {

				break missingId;

			}



			id = R.id.et_filter_session_time_start;

			TextView etFilterSessionTimeStart = ViewBindings.findChildViewById(rootView, id);

			if (etFilterSessionTimeStart == null) {

				break missingId;

			}



			id = R.id.iv_close;

			ImageView ivClose = ViewBindings.findChildViewById(rootView, id);

			if (ivClose == null) {

				break missingId;

			}



			id = R.id.rcy_from_client;

			RecyclerView rcyFromClient = ViewBindings.findChildViewById(rootView, id);

			if (rcyFromClient == null) {

				break missingId;

			}



			id = R.id.session_time_line;

			View sessionTimeLine = ViewBindings.findChildViewById(rootView, id);

			if (sessionTimeLine == null) {

				break missingId;

			}



			id = R.id.topLine;

			View topLine = ViewBindings.findChildViewById(rootView, id);

			if (topLine == null) {

				break missingId;

			}



			id = R.id.tv_call_type_title_icon;

			TextView tvCallTypeTitleIcon = ViewBindings.findChildViewById(rootView, id);

			if (tvCallTypeTitleIcon == null) {

				break missingId;

			}



			id = R.id.tv_chat_filter_title;

			TextView tvChatFilterTitle = ViewBindings.findChildViewById(rootView, id);

			if (tvChatFilterTitle == null) {

				break missingId;

			}



			id = R.id.tv_filter_from;

			TextView tvFilterFrom = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterFrom == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time;

			TextView tvFilterSessionTime = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTime == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time_month;

			TextView tvFilterSessionTimeMonth = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTimeMonth == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time_seven_day;

			TextView tvFilterSessionTimeSevenDay = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTimeSevenDay == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time_six_month;

			TextView tvFilterSessionTimeSixMonth = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTimeSixMonth == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time_three_day;

			TextView tvFilterSessionTimeThreeDay = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTimeThreeDay == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time_three_month;

			TextView tvFilterSessionTimeThreeMonth = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTimeThreeMonth == null) {

				break missingId;

			}



			id = R.id.tv_filter_session_time_today;

			TextView tvFilterSessionTimeToday = ViewBindings.findChildViewById(rootView, id);

			if (tvFilterSessionTimeToday == null) {

				break missingId;

			}



			// This is the last lookup: once it passes, no break remains and control reaches the
			// return below. The throw after the block therefore runs only after a failed lookup.
			id = R.id.tv_result_title_icon;

			TextView tvResultTitleIcon = ViewBindings.findChildViewById(rootView, id);

			if (tvResultTitleIcon == null) {

				break missingId;

			}



			// The cast requires the bound view to be a LinearLayout, matching getRoot's type. The
			// argument order must match the constructor's.
			return new KfPopHisSessionFilterBinding((LinearLayout) rootView, btnCommit, btnReset,

				etFilterSessionTimeEnd, etFilterSessionTimeStart, ivClose, rcyFromClient,

				sessionTimeLine, topLine, tvCallTypeTitleIcon, tvChatFilterTitle, tvFilterFrom,

				tvFilterSessionTime, tvFilterSessionTimeMonth, tvFilterSessionTimeSevenDay,

				tvFilterSessionTimeSixMonth, tvFilterSessionTimeThreeDay,

				tvFilterSessionTimeThreeMonth, tvFilterSessionTimeToday, tvResultTitleIcon);

		}

		// getResourceName yields the package:type/entry form for the id. This local is distinct
		// from the block label of the same name.
		String missingId = rootView.getResources().getResourceName(id);

		throw new NullPointerException("Missing required view with ID: ".concat(missingId));

	}

}
