/*
 * Binds the views of the kf_pop_business_type_select layout to typed fields. Both inflate
 * overloads inflate that layout and hand its root to bind. bind looks up each required child by id
 * and builds the binding only when all four are found; otherwise it throws. Callers then work
 * through getRoot and the public fields.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfPopBusinessTypeSelectBinding implements ViewBinding {

	@NonNull

	private final LinearLayout rootView;



	@NonNull

	public final ImageView ivClose;



	@NonNull

	public final LinearLayout llTypeContainer;



	@NonNull

	public final RecyclerView rcyType;



	@NonNull

	public final View topLine;



	private KfPopBusinessTypeSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,

		@NonNull LinearLayout llTypeContainer, @NonNull RecyclerView rcyType, @NonNull View topLine) {

		this.rootView = rootView;

		this.ivClose = ivClose;

		this.llTypeContainer = llTypeContainer;

		this.rcyType = rcyType;

		this.topLine = topLine;

	}



	@Override

	@NonNull

	public LinearLayout getRoot() {

		return rootView;

	}



	@NonNull

	public static KfPopBusinessTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {

		return inflate(inflater, null, false);

	}



	@NonNull

	public static KfPopBusinessTypeSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,

		boolean attachToParent) {

		// The parent is passed so the inflater can build layout params for the root from it, while
		// attaching is left to the step below. attachToParent true with a null parent fails at
		// addView.
		View root = inflater.inflate(R.layout.kf_pop_business_type_select, parent, false);

		if (attachToParent) {

			parent.addView(root);

		}

		return bind(root);

	}



	@NonNull

	public static KfPopBusinessTypeSelectBinding bind(@NonNull View rootView) {

		int id;

		// Each failed lookup breaks out of this block with id still holding the id just tried, so
		// the exception names the first missing view in check order. For example, a missing
		// ll_type_container reports the resource name of R.id.ll_type_container.
		missingId: {

			id = R.id.iv_close;

			ImageView ivClose = ViewBindings.findChildViewById(rootView, id);

			if (ivClose == null) {

				break missingId;

			}



			id = R.id.ll_type_container;

			LinearLayout llTypeContainer = ViewBindings.findChildViewById(rootView, id);

			if (llTypeContainer == null) {

				break missingId;

			}



			id = R.id.rcy_type;

			RecyclerView rcyType = ViewBindings.findChildViewById(rootView, id);

			if (rcyType == null) {

				break missingId;

			}



			id = R.id.topLine;

			View topLine = ViewBindings.findChildViewById(rootView, id);

			if (topLine == null) {

				break missingId;

			}



			// The cast assumes rootView is the layout's root LinearLayout; any other view type
			// throws ClassCastException.
			return new KfPopBusinessTypeSelectBinding((LinearLayout) rootView, ivClose, llTypeContainer, rcyType,

				topLine);

		}

		String missingId = rootView.getResources().getResourceName(id);

		throw new NullPointerException("Missing required view with ID: ".concat(missingId));

	}

}
