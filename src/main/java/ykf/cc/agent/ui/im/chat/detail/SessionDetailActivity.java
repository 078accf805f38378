/*
 * Shows one chat session's details in a scroll view with two sections, basic information and
 * session summary, tied to a two-tab TabLayout. onCreate reads the session and record ids from the
 * launching intent, asks SessionDetailViewModel for the detail and observes its loading, error and
 * data LiveData. The data observer rebuilds the tabs, fills both sections and sets up the
 * tab/scroll link. That link shares isTouchMove and reattachScrollListener: scrolling selects the
 * tab that matches the offset, while tapping a tab detaches the scroll listener, scrolls, and
 * reattaches it one second later.
 */
package ykf.cc.agent.ui.im.chat.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.VisitorInfo;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.ChatSessionEvaluation;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.ClipboardUtils;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.base.BaseActivity;
import ykf.cc.agent.ui.databinding.KfActivitySessionDetailBinding;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.dimens.R;

public class SessionDetailActivity extends BaseActivity<KfActivitySessionDetailBinding> {

	/**
	 * Intent extra keys; onCreate needs both to be non-empty before it asks for any data.
	 */
	public static final String SESSION_ID = "session_id";
	public static final String RECORD_ID = "record_Id";
	private SessionDetailViewModel sessionDetailViewModel;
	/**
	 * Set just before a scroll-driven selectTab so that the next onTabSelected in initTabAndScroll
	 * skips scrolling and only clears the flag; without it, that selection would scroll the view
	 * again.
	 */
	private boolean isTouchMove = false;
	private final View.OnScrollChangeListener scrollToTabListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
		int firstHeight = mBinding.llBaseInformation.getMeasuredHeight(); // 第一页的高度
		int secondHeight = mBinding.llSessionSummaryDetail.getMeasuredHeight(); // 第二页的高度
		int scrollHeight = mBinding.scvSessionDetail.getMeasuredHeight(); // 滑动控件的高度
		// Offset at which the second tab takes over, e.g. heights 2000, 600 and 1000 give 400, so
		// scrollY 300 keeps tab 0 and scrollY 500 selects tab 1.
		int hiddenHeight = firstHeight - secondHeight - scrollHeight; //第一页 隐藏的部分高度，用于判断最大滑动值
		int position = mBinding.tblSessionDetail.getSelectedTabPosition(); // 当前 选中的Tab
		if (scrollY < hiddenHeight) {
			// The selection changes only when it differs, so the tab callback, which clears
			// isTouchMove, does run after the flag is set.
			if (position != 0) { // 如果 选中的不是第一页
				isTouchMove = true; // 忽略此次 Tab 选中回调的处理
				mBinding.tblSessionDetail.selectTab(mBinding.tblSessionDetail.getTabAt(0), true);
			}
		} else {
			if (position == 0) { // 选中的是第一页
				isTouchMove = true;
				mBinding.tblSessionDetail.selectTab(mBinding.tblSessionDetail.getTabAt(1), true);
			}
		}
	};
	/**
	 * Posted with a one-second delay after a tab tap, so that the smooth scroll's own offsets
	 * cannot select a different tab mid-animation.
	 */
	private final Runnable reattachScrollListener = () -> mBinding.scvSessionDetail.setOnScrollChangeListener(scrollToTabListener);

	@Override
	public KfActivitySessionDetailBinding getViewBinding() {
		return KfActivitySessionDetailBinding.inflate(LayoutInflater.from(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("会话详情");
		Intent intent = getIntent();
		String sid = intent.getStringExtra(SESSION_ID);
		String recordId = intent.getStringExtra(RECORD_ID);
		// Without both ids no request is made and no view model or observers are created, so the
		// screen stays on the error state.
		if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(recordId)) {
			mBinding.stateLayout.setErrorData("数据请求失败,请返回重试!");
			mBinding.tblSessionDetail.setVisibility(View.GONE);
			mBinding.scvSessionDetail.setVisibility(View.GONE);
			return;
		}
		sessionDetailViewModel = new ViewModelProvider(this).get(SessionDetailViewModel.class);
		// The request is started before the observers are attached; LiveData still hands the
		// latest value to an observer when it starts observing.
		sessionDetailViewModel.getCallDetail(sid, recordId);
		initObservable();
	}

	private void initObservable() {
		sessionDetailViewModel.showLoadingEvent.observe(this, (Event<Boolean> isShow) ->
			isShow.consume(
				(Boolean show) -> {
					// Any value other than TRUE, including null, hides the dialog.
					if (Boolean.TRUE.equals(show)) {
						showLoadingDialog();
					} else {
						hideLoadingDialog();
					}
				})
		);
		// Whatever the event's value is, a consumed error event switches to the error state and
		// hides the tabs and content.
		sessionDetailViewModel.showErrorEvent.observe(this, (Event<Boolean> event) -> {
			event.consume(
				(Boolean error) -> {
					mBinding.stateLayout.setErrorData("数据请求失败,请返回重试!");
					mBinding.tblSessionDetail.setVisibility(View.GONE);
					mBinding.scvSessionDetail.setVisibility(View.GONE);
				}
			);
		});

		sessionDetailViewModel.sessionDetailData.observe(this, (ChatSession sessionDetail) -> {
			// A null detail shows the empty state rather than the error state.
			if (sessionDetail == null) {
				mBinding.stateLayout.setNoData();
				mBinding.tblSessionDetail.setVisibility(View.GONE);
				mBinding.scvSessionDetail.setVisibility(View.GONE);
				return;
			}
			// 设置 tab 的可见性
			mBinding.stateLayout.setVisibility(View.GONE);
			mBinding.tblSessionDetail.setVisibility(View.VISIBLE);
			mBinding.scvSessionDetail.setVisibility(View.VISIBLE);
			// TabLayout selects the first tab that is added. The style listener below is
			// registered afterwards and misses that selection, so createdTab gives the first tab
			// the selected color itself. A later result (a re-created screen gets the held one and
			// then its own) first drops the tabs and listeners of the one before.
			mBinding.tblSessionDetail.clearOnTabSelectedListeners();
			mBinding.tblSessionDetail.removeAllTabs();
			mBinding.tblSessionDetail.addTab(createdTab(mBinding.tblSessionDetail, true));
			mBinding.tblSessionDetail.addTab(createdTab(mBinding.tblSessionDetail, false));
			//设置 小结部分的内容和可见性
			if (sessionDetail.chatSessionEvaluation == null) {
				mBinding.llSessionSummaryDetail.setVisibility(View.GONE);
				mBinding.tvNoSummary.setVisibility(View.VISIBLE);
			} else {
				mBinding.llSessionSummaryDetail.setVisibility(View.VISIBLE);
				mBinding.tvNoSummary.setVisibility(View.GONE);
				setSessionSummary(sessionDetail.chatSessionEvaluation);
			}
			// 设置 tab 与滚动联动
			initTabAndScroll();

			//设置 基本信息
			setBasicInfo(sessionDetail);
			// Added last, so on a tap the scroll listener from initTabAndScroll runs before the
			// style change.
			mBinding.tblSessionDetail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					View view = tab.getCustomView();
					if (view instanceof TextView) {
						TextView textView = ((TextView) view);
						changeTabStyle(true, textView);
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					View view = tab.getCustomView();
					if (view instanceof TextView) {
						TextView textView = ((TextView) view);
						changeTabStyle(false, textView);
					}
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});

		});
	}

	/**
	 * Fills the basic-information rows; most text fields fall back to "无" when empty. The customer
	 * and channel rows are set later, from async callbacks.
	 */
	private void setBasicInfo(@NonNull ChatSession sessionDetail) {
		if (!TextUtils.isEmpty(sessionDetail.chatSessionId)) {
			mBinding.idvSessionId.setValueText(sessionDetail.chatSessionId);
			mBinding.idvSessionId.setRightArrayOnclickListener(v -> {
				ClipboardUtils.copyToClipboard(this, sessionDetail.chatSessionId);
				ToastUtils.showToast("会话id 已复制到手机粘贴板!");
			});
		}
		if (!TextUtils.isEmpty(sessionDetail.fromUser)) {
			// Shows the visitor's user name when the lookup returns one, otherwise a name built by
			// UIUtils.getShowName from the visitor and client; a failed lookup uses that same
			// fallback.
			YkfAgent.getInstance().getVisitorInfo(sessionDetail.fromUser, new IResultDataCallBack<VisitorInfo>() {
				@Override
				public void onSuccess(@NonNull VisitorInfo result) {
					if (TextUtils.isEmpty(result.userName)) {
						mBinding.idvCustomer.setValueText(UIUtils.getShowName(sessionDetail.fromUser, sessionDetail.fromClient));
					} else {
						mBinding.idvCustomer.setValueText(result.userName);
					}
				}

				@Override
				public void onError(String errorMsg) {
					mBinding.idvCustomer.setValueText(UIUtils.getShowName(sessionDetail.fromUser, sessionDetail.fromClient));
				}
			});
		} else {
			mBinding.idvCustomer.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.toUser)) {
			mBinding.idvAcceptAgent.setValueText(UIUtils.getAgentShortName(sessionDetail.toUser));
		} else {
			mBinding.idvAcceptAgent.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.ipCity)) {
			mBinding.idvRegion.setValueText(sessionDetail.ipCity);
		} else {
			mBinding.idvRegion.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.ipAddress)) {
			mBinding.idvIpAddress.setValueText(sessionDetail.ipAddress);
		} else {
			mBinding.idvIpAddress.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.fromClient)) {
			// On error the channel row is left as it was; nothing is written.
			YkfAgentData.getInstance().getChannelName(sessionDetail.fromClient, new IResultDataCallBack<String>() {
				@Override
				public void onSuccess(@NonNull String result) {
					mBinding.idvFromClient.setValueText(result);
				}

				@Override
				public void onError(String errorMsg) {
				}
			});
		} else {
			mBinding.idvFromClient.setValueText("无");
		}

		// The nickname is used first; otherwise a nickname is derived from the work group name.
		if (!TextUtils.isEmpty(sessionDetail.workGroupNickName)) {
			mBinding.idvGroup.setValueText(sessionDetail.workGroupNickName);
		} else if (!TextUtils.isEmpty(sessionDetail.workgroupName)) {
			mBinding.idvGroup.setValueText(UIUtils.getWorkGroupNickName(sessionDetail.workgroupName));
		} else {
			mBinding.idvGroup.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.deviceModel)) {
			mBinding.idvDeviceInfo.setValueText(sessionDetail.deviceModel);
		} else {
			mBinding.idvDeviceInfo.setValueText("未知设备");
		}

		// 会话时长
		long closeTime = DateUtils.StringTimeToLong(sessionDetail.closeTime);
		long acceptTime = DateUtils.StringTimeToLong(sessionDetail.acceptTime);

		// When either time converts to 0, the server's chatTimeLength is formatted instead of a
		// computed duration.
		if (closeTime == 0 || acceptTime == 0) {
			mBinding.idvSessionDuration.setValueText(DateUtils.secondsToFormat2(sessionDetail.chatTimeLength));
		} else {
			long durationMillis = closeTime - acceptTime;
			int seconds = (int) (durationMillis / 1000);
			long remainderMillis = durationMillis % 1000;
			// Rounds any partial second up, e.g. 61,200 ms gives 61 s plus a 200 ms remainder,
			// shown as 62 s; an exact 61,000 ms stays 61 s.
			if (remainderMillis > 0) {
				seconds += 1;
			}
			mBinding.idvSessionDuration.setValueText(DateUtils.secondsToFormat2(seconds));
		}

		mBinding.idvMessageCount.setValueText(String.valueOf(sessionDetail.messageCount));

		// Any rate5 of zero or below counts as not rated. Otherwise a text rating replaces the
		// stars, and stars are capped at 5, so rate5 7 shows 5.
		if (sessionDetail.rate5 <= 0) {
			mBinding.ratingBar.setVisibility(View.GONE);
			mBinding.ratingBar.setRating(0);
			mBinding.idvSatisfaction.setValueText("未评价");
		} else {
			if (!TextUtils.isEmpty(sessionDetail.rating)) {
				mBinding.idvSatisfaction.setValueText(sessionDetail.rating);
				mBinding.ratingBar.setVisibility(View.GONE);
			} else {
				mBinding.idvSatisfaction.setValueText("");
				mBinding.ratingBar.setVisibility(View.VISIBLE);
				mBinding.ratingBar.setRating(Math.min(sessionDetail.rate5, 5));
			}
		}

		if (!TextUtils.isEmpty(sessionDetail.requestTime)) {
			// Converts the stored "yyyy-MM-dd'T'HH:mm:ss" form to a space-separated date and time;
			// the three time rows below do the same.
			mBinding.idvRequestTime.setValueText(DateUtils.getTransDate(sessionDetail.requestTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
		} else {
			mBinding.idvRequestTime.setValueText("无");
		}

		if (!TextUtils.isEmpty(sessionDetail.acceptTime)) {
			mBinding.idvAcceptTime.setValueText(DateUtils.getTransDate(sessionDetail.acceptTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
		} else {
			mBinding.idvAcceptTime.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.firstResponseTime)) {
			mBinding.idvResponseTime.setValueText(DateUtils.getTransDate(sessionDetail.firstResponseTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
		} else {
			mBinding.idvResponseTime.setValueText("无");
		}
		if (!TextUtils.isEmpty(sessionDetail.closeTime)) {
			mBinding.idvEndTime.setValueText(DateUtils.getTransDate(sessionDetail.closeTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
		} else {
			mBinding.idvEndTime.setValueText("无");
		}

		// The three access rows are hidden only when all three values are empty; if any one is
		// present, all are shown and the empty ones read "无".
		if (TextUtils.isEmpty(sessionDetail.sourceType) && TextUtils.isEmpty(sessionDetail.keyword) && TextUtils.isEmpty(sessionDetail.pagePath)) {
			mBinding.idvAccessFrom.setVisibility(View.GONE);
			mBinding.idvKeyWord.setVisibility(View.GONE);
			mBinding.idvAccessUrl.setVisibility(View.GONE);
		} else {
			mBinding.idvKeyWord.setVisibility(View.VISIBLE);
			mBinding.idvAccessUrl.setVisibility(View.VISIBLE);
			mBinding.idvAccessFrom.setVisibility(View.VISIBLE);
			mBinding.idvAccessFrom.setValueText(TextUtils.isEmpty(sessionDetail.sourceType) ? "无" : sessionDetail.sourceType);
			mBinding.idvKeyWord.setValueText(TextUtils.isEmpty(sessionDetail.keyword) ? "无" : sessionDetail.keyword);
			mBinding.idvAccessUrl.setValueText(TextUtils.isEmpty(sessionDetail.pagePath) ? "无" : sessionDetail.pagePath);
		}

		if(!TextUtils.isEmpty(sessionDetail.alongData)){
			mBinding.idvSessionAlong.setValueText(sessionDetail.alongData);
		} else {
			mBinding.idvSessionAlong.setValueText("无");
		}
	}

	private void setSessionSummary(@NonNull ChatSessionEvaluation chatSessionEvaluation) {
		if (TextUtils.isEmpty(chatSessionEvaluation.remark)) {
			mBinding.tvSessionRemarks.setText("无");
		} else {
			mBinding.tvSessionRemarks.setText(chatSessionEvaluation.remark);
		}
		// A single line is right-aligned and several lines are left-aligned. A count of 0, which
		// TextView reports before it has been laid out, also takes the END branch.
		int lineCount = mBinding.tvSessionRemarks.getLineCount();
		if (lineCount <= 1) {
			mBinding.tvSessionRemarks.setGravity(Gravity.END);
		} else {
			mBinding.tvSessionRemarks.setGravity(Gravity.START);
		}
		// An empty evaluation is shown as unresolved, not as "无".
		if (TextUtils.isEmpty(chatSessionEvaluation.evaluation)) {
			mBinding.idvSessionResult.setValueText("未解决");
		} else {
			mBinding.idvSessionResult.setValueText(chatSessionEvaluation.evaluation);
		}

		if (TextUtils.isEmpty(chatSessionEvaluation.subject)) {
			mBinding.idvSessionSummaryType.setValueText("无");
		} else {
			mBinding.idvSessionSummaryType.setValueText(chatSessionEvaluation.subject);
		}
	}

	/**
	 * Adds the tap-to-scroll tab listener and attaches scrollToTabListener; the data observer
	 * clears both kinds of listener before calling it again.
	 */
	private void initTabAndScroll() {
		mBinding.tblSessionDetail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// A selection made by scrollToTabListener is only acknowledged here, since the
				// view is already at that position.
				if (isTouchMove) {
					isTouchMove = false;
					return;
				}
				// Dropping any pending reattach means rapid taps restart the one-second wait
				// instead of reattaching mid-scroll.
				mBinding.scvSessionDetail.removeCallbacks(reattachScrollListener); // 移除待执行的runnable
				mBinding.scvSessionDetail.setOnScrollChangeListener(null); // 移除滑动监听
				int selectedTabPosition = tab.getPosition();
				if (selectedTabPosition == 0) {
					mBinding.scvSessionDetail.smoothScrollTo(0, 0);
				} else {
					// Scrolls to the height of the basic-information block, where the summary
					// section begins.
					mBinding.scvSessionDetail.smoothScrollTo(0, mBinding.llBaseInformation.getMeasuredHeight());
				}
				mBinding.scvSessionDetail.postDelayed(reattachScrollListener, 1000);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		mBinding.scvSessionDetail.setOnScrollChangeListener(this.scrollToTabListener);
	}


	/**
	 * Builds a tab with a bold, centered TextView as its custom view, so changeTabStyle can
	 * recolor it. The first tab starts with the selected color and the second with the unselected
	 * one.
	 */
	private TabLayout.Tab createdTab(@NonNull TabLayout tabLayout, boolean isFirstTab) {
		TabLayout.Tab tab = tabLayout.newTab();
		TextView titleView = new TextView(tabLayout.getContext());
		// The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled
		// twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp14));
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(isFirstTab ? "基本信息" : "会话小结");
		titleView.setTextColor(Color.parseColor(isFirstTab ? "#ff333333" : "#ff8793ae"));
		tab.setCustomView(titleView);
		return tab;
	}

	/**
	 * Uses the same two colors as createdTab: the first for a selected tab and the second for the
	 * rest.
	 */
	public void changeTabStyle(boolean isClick, TextView tabView) {
		tabView.setTextColor(Color.parseColor(isClick ? "#ff333333" : "#ff8793ae"));
	}

}
