/*
 * Binds the kf_pop_chat_more_menu layout, whose root is a ConstraintLayout, to five LinearLayout
 * menu-entry fields. inflate builds the view tree and passes its root to bind. bind finds each
 * child by id, stops at the first one missing and throws. Otherwise it hands all of them, with the
 * cast root, to the private constructor.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfPopChatMoreMenuBinding implements ViewBinding {

	/**
	 * Kept private and exposed through getRoot, which narrows the return type to ConstraintLayout.
	 */
	@NonNull

	private final ConstraintLayout rootView;



	@NonNull

	public final LinearLayout llMenuAddToBlack;



	@NonNull

	public final LinearLayout llMenuInviteChat;



	@NonNull

	public final LinearLayout llMenuKick;



	@NonNull

	public final LinearLayout llMenuSearch;



	@NonNull

	public final LinearLayout llMenuTransferChat;



	private KfPopChatMoreMenuBinding(@NonNull ConstraintLayout rootView,

		@NonNull LinearLayout llMenuAddToBlack, @NonNull LinearLayout llMenuInviteChat,

		@NonNull LinearLayout llMenuKick, @NonNull LinearLayout llMenuSearch,

		@NonNull LinearLayout llMenuTransferChat) {

		this.rootView = rootView;

		this.llMenuAddToBlack = llMenuAddToBlack;

		this.llMenuInviteChat = llMenuInviteChat;

		this.llMenuKick = llMenuKick;

		this.llMenuSearch = llMenuSearch;

		this.llMenuTransferChat = llMenuTransferChat;

	}



	@Override

	@NonNull

	public ConstraintLayout getRoot() {

		return rootView;

	}



	@NonNull

	public static KfPopChatMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {

		return inflate(inflater, null, false);

	}



	/**
	 * Callers that want the root placed in a container pass it here. attachToParent is applied by
	 * addView rather than by the inflater, and true needs a non-null parent.
	 */
	@NonNull

	public static KfPopChatMoreMenuBinding inflate(@NonNull LayoutInflater inflater,

		@Nullable ViewGroup parent, boolean attachToParent) {

		View root = inflater.inflate(R.layout.kf_pop_chat_more_menu, parent, false);

		if (attachToParent) {

			parent.addView(root);

		}

		return bind(root);

	}



	@NonNull

	public static KfPopChatMoreMenuBinding bind(@NonNull View rootView) {

		int id;

		missingId: {

			// Lookups run in field order, so a layout lacking both ll_menu_add_to_black and
			// ll_menu_kick fails naming ll_menu_add_to_black.
			id = R.id.ll_menu_add_to_black;

			LinearLayout llMenuAddToBlack = ViewBindings.findChildViewById(rootView, id);

			if (llMenuAddToBlack == null) {

				break missingId;

			}



			id = R.id.ll_menu_invite_chat;

			LinearLayout llMenuInviteChat = ViewBindings.findChildViewById(rootView, id);

			if (llMenuInviteChat == null) {

				break missingId;

			}



			id = R.id.ll_menu_kick;

			LinearLayout llMenuKick = ViewBindings.findChildViewById(rootView, id);

			if (llMenuKick == null) {

				break missingId;

			}



			id = R.id.ll_menu_search;

			LinearLayout llMenuSearch = ViewBindings.findChildViewById(rootView, id);

			if (llMenuSearch == null) {

				break missingId;

			}



			id = R.id.ll_menu_transfer_chat;

			LinearLayout llMenuTransferChat = ViewBindings.findChildViewById(rootView, id);

			if (llMenuTransferChat == null) {

				break missingId;

			}



			// The cast requires the view passed to bind to be a ConstraintLayout. Binding some
			// other view throws ClassCastException before any binding is created.
			return new KfPopChatMoreMenuBinding((ConstraintLayout) rootView, llMenuAddToBlack,

				llMenuInviteChat, llMenuKick, llMenuSearch, llMenuTransferChat);

		}

		String missingId = rootView.getResources().getResourceName(id);

		throw new NullPointerException("Missing required view with ID: ".concat(missingId));

	}

}
