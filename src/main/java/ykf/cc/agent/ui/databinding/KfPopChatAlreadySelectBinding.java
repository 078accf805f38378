/*
 * Turns the kf_pop_chat_already_select layout into a holder of its required views. inflate
 * inflates the layout, optionally adds it to a parent, and always finishes in bind. bind checks
 * the five children in the order btn_commit, iv_close, rcv_select, topLine, tv_already_chose_count
 * and throws on the first absent one. A binding is therefore only built with every field non-null.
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

public final class KfPopChatAlreadySelectBinding implements ViewBinding {

	@NonNull

	private final LinearLayout rootView;



	@NonNull

	public final Button btnCommit;



	@NonNull

	public final ImageView ivClose;



	@NonNull

	public final RecyclerView rcvSelect;



	@NonNull

	public final View topLine;



	@NonNull

	public final TextView tvAlreadyChoseCount;



	private KfPopChatAlreadySelectBinding(@NonNull LinearLayout rootView, @NonNull Button btnCommit,

		@NonNull ImageView ivClose, @NonNull RecyclerView rcvSelect, @NonNull View topLine,

		@NonNull TextView tvAlreadyChoseCount) {

		this.rootView = rootView;

		this.btnCommit = btnCommit;

		this.ivClose = ivClose;

		this.rcvSelect = rcvSelect;

		this.topLine = topLine;

		this.tvAlreadyChoseCount = tvAlreadyChoseCount;

	}



	@Override

	@NonNull

	public LinearLayout getRoot() {

		return rootView;

	}



	/**
	 * Inflates with no parent, so the root gets no layout params from a container and is not
	 * attached anywhere.
	 */
	@NonNull

	public static KfPopChatAlreadySelectBinding inflate(@NonNull LayoutInflater inflater) {

		return inflate(inflater, null, false);

	}



	@NonNull

	public static KfPopChatAlreadySelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,

		boolean attachToParent) {

		View root = inflater.inflate(R.layout.kf_pop_chat_already_select, parent, false);

		if (attachToParent) {

			parent.addView(root);

		}

		return bind(root);

	}



	@NonNull

	public static KfPopChatAlreadySelectBinding bind(@NonNull View rootView) {

		int id;

		missingId: {

			// The order of these lookups fixes which id is reported when several views are
			// missing: with both btn_commit and rcv_select absent, only btn_commit is named.
			id = R.id.btn_commit;

			Button btnCommit = ViewBindings.findChildViewById(rootView, id);

			if (btnCommit == null) {

				break missingId;

			}



			id = R.id.iv_close;

			ImageView ivClose = ViewBindings.findChildViewById(rootView, id);

			if (ivClose == null) {

				break missingId;

			}



			id = R.id.rcv_select;

			RecyclerView rcvSelect = ViewBindings.findChildViewById(rootView, id);

			if (rcvSelect == null) {

				break missingId;

			}



			id = R.id.topLine;

			View topLine = ViewBindings.findChildViewById(rootView, id);

			if (topLine == null) {

				break missingId;

			}



			id = R.id.tv_already_chose_count;

			TextView tvAlreadyChoseCount = ViewBindings.findChildViewById(rootView, id);

			if (tvAlreadyChoseCount == null) {

				break missingId;

			}



			return new KfPopChatAlreadySelectBinding((LinearLayout) rootView, btnCommit, ivClose, rcvSelect, topLine,

				tvAlreadyChoseCount);

		}

		// getResourceName turns the int id into its package:type/entry name for the message. The
		// local shares the block label's name, which Java allows because labels have their own
		// namespace.
		String missingId = rootView.getResources().getResourceName(id);

		throw new NullPointerException("Missing required view with ID: ".concat(missingId));

	}

}
