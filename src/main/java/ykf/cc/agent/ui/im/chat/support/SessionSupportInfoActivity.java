/*
 * Shows a chat session's supporting details in one scroll view with two sections, basic
 * information and the visitor's access track, plus a two-tab bar kept in step with the scroll
 * position. actionStart passes the session id, record id and visitor name as extras. onCreate
 * checks the ids, starts both requests on SessionSupportViewModel and subscribes to its LiveData.
 * Session detail rebuilds the tabs, attaches the tab-to-scroll and scroll-to-tab listeners and
 * fills the rows, while track results separately rebuild a vertical timeline of views. The
 * isTouchMove flag, shared by both sync directions, stops a scroll-driven tab change from
 * scrolling again.
 */
package ykf.cc.agent.ui.im.chat.support;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.response.VisitorTrack;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.ClipboardUtils;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.base.BaseActivity;
import ykf.cc.agent.ui.databinding.KfActivitySessionSupportInfoBinding;
import ykf.cc.agent.ui.databinding.KfItemVistorTrackBinding;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.dimens.R;

public class SessionSupportInfoActivity extends BaseActivity<KfActivitySessionSupportInfoBinding> {

    private SessionSupportViewModel sessionSupportViewModel;
    /**
     * Set just before scrollToTabListener selects a tab itself, and cleared by the next
     * onTabSelected in initTabAndScroll, which then skips scrolling; without it every
     * scroll-driven tab change would start a smooth scroll of its own.
     */
    private boolean isTouchMove = false;

    /**
     * The extra keys are read back verbatim in onCreate, including the mixed-case "record_Id", so
     * renaming one side alone would leave onCreate in its error state.
     */
    public static void actionStart(Context context, String chatSessionId, String recordId, String visitorName) {
        Intent intent = new Intent(context, SessionSupportInfoActivity.class);
        intent.putExtra("chat_session_id", chatSessionId);
        intent.putExtra("record_Id", recordId);
        intent.putExtra("visitor_name", visitorName);
        context.startActivity(intent);
    }


    @Override
    public KfActivitySessionSupportInfoBinding getViewBinding() {
        return KfActivitySessionSupportInfoBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("辅助信息");
        Intent intent = getIntent();
        String chatSessionId = intent.getStringExtra("chat_session_id");
        String recordId = intent.getStringExtra("record_Id");
        String visitorName = intent.getStringExtra("visitor_name");
        // An empty session id or record id shows the error state and returns before the ViewModel
        // exists, so no request is made and no observer is attached. The visitor name is not
        // checked and goes to the track request as is.
        if (TextUtils.isEmpty(chatSessionId) || TextUtils.isEmpty(recordId)) {
            mBinding.stateLayout.setErrorData("数据请求失败,请返回重试!");
            mBinding.tblSessionSupportInfo.setVisibility(View.GONE);
            mBinding.scvSessionSupport.setVisibility(View.GONE);
            return;
        }
        // The ViewModel is scoped to this Activity and survives a configuration change with its
        // LiveData values, yet both requests are issued again below on every onCreate.
        sessionSupportViewModel = new ViewModelProvider(this).get(SessionSupportViewModel.class);
        // 请求数据
        sessionSupportViewModel.getChatSessionSupportInfo(chatSessionId, recordId);
        sessionSupportViewModel.getAccessTrack(visitorName);
        initObservable();
    }

    private void initObservable() {
        //2.进行事件的观察处理
        sessionSupportViewModel.showLoadingEvent.observe(this, booleanEvent -> {
            booleanEvent.consume(show -> {
                if (Boolean.TRUE.equals(show)) {
                    showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            });
        });

        // 请求错误数据时间 获取错误无法得到livedata数据
        sessionSupportViewModel.showErrorEvent.observe(this, booleanEvent -> {
            // The Boolean inside the event is not read; any error hides the tab bar and scroll
            // view and leaves only the state layout message.
            booleanEvent.consume(aBoolean -> {
                mBinding.stateLayout.setErrorData("数据请求失败,请返回重试!");
                mBinding.tblSessionSupportInfo.setVisibility(View.GONE);
                mBinding.scvSessionSupport.setVisibility(View.GONE);
            });
        });

        sessionSupportViewModel.sessionDetailData.observe(this, chatSession -> {
            if (chatSession != null) {
                mBinding.stateLayout.setVisibility(View.GONE);
                mBinding.tblSessionSupportInfo.setVisibility(View.VISIBLE);
                mBinding.scvSessionSupport.setVisibility(View.VISIBLE);
                // Tabs are added before any tab listener exists, so the automatic selection of the
                // first tab neither scrolls nor restyles. createdTab gives the first tab the
                // selected colour instead. A later result (a re-created screen gets the held one
                // and then its own) first drops the tabs and listeners of the one before.
                mBinding.tblSessionSupportInfo.clearOnTabSelectedListeners();
                mBinding.tblSessionSupportInfo.removeAllTabs();
                mBinding.tblSessionSupportInfo.addTab(createdTab(mBinding.tblSessionSupportInfo, true));
                mBinding.tblSessionSupportInfo.addTab(createdTab(mBinding.tblSessionSupportInfo, false));
                initTabAndScroll();
                setBasicInfo(chatSession);
                // Recolours a tab's custom TextView when selection changes; a tab without a
                // TextView custom view is ignored.
                mBinding.tblSessionSupportInfo.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view instanceof TextView) {
                            TextView label = (TextView) view;
                            changeTabStyle(true, label);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view instanceof TextView) {
                            TextView label = (TextView) view;
                            changeTabStyle(false, label);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                mBinding.stateLayout.setNoData();
                mBinding.tblSessionSupportInfo.setVisibility(View.GONE);
                mBinding.scvSessionSupport.setVisibility(View.GONE);
            }
        });

        sessionSupportViewModel.visitorTrackEvent.observe(this, visitorTracks -> {
            // A null or empty list, including the empty list the ViewModel posts when the request
            // fails, shows the "no access track" text.
            if (visitorTracks != null && visitorTracks.size() > 0) {
                // Old rows go first so a repeated delivery, such as after the screen is
                // re-created, does not append a second copy.
                mBinding.llSessionAccessTrackList.removeAllViews();
                mBinding.llSessionAccessTrackList.setVisibility(View.VISIBLE);
                mBinding.tvNoAccessTrack.setVisibility(View.GONE);
                for (VisitorTrack visitorTrack : visitorTracks) {
                    createTrackView(visitorTrack);
                }
                // createTrackView skips tracks with neither time nor title, so the child count can
                // be below the list size or zero, and the guard avoids getChildAt(-1). With the
                // first row's top line hidden in createTrackView, this closes the timeline: of
                // three rows, the first has no top connector and the third no bottom connector.
                int childCount = mBinding.llSessionAccessTrackList.getChildCount();
                if (childCount > 0) {
                    View lastChild = mBinding.llSessionAccessTrackList.getChildAt(childCount - 1);
                    lastChild.findViewById(ykf.cc.agent.ui.R.id.circle_bottom_line).setVisibility(View.GONE);
                }
            } else {
                mBinding.llSessionAccessTrackList.removeAllViews();
                mBinding.llSessionAccessTrackList.setVisibility(View.GONE);
                mBinding.tvNoAccessTrack.setVisibility(View.VISIBLE);
            }
        });
    }

    private void createTrackView(@NonNull VisitorTrack visitorTrack) {
        // A track with both time and title empty adds no row.
        if (!TextUtils.isEmpty(visitorTrack.createdTime) || !TextUtils.isEmpty(visitorTrack.title)) {
            KfItemVistorTrackBinding binding = KfItemVistorTrackBinding.inflate(LayoutInflater.from(this), mBinding.llSessionAccessTrackList, false);
            if (!TextUtils.isEmpty(visitorTrack.createdTime)) {
                // createdTime is read in compact yyyyMMddHHmmss form and shown as yyyy-MM-dd
                // HH:mm:ss; when the converted text is empty the raw value is shown instead.
                String transDate = DateUtils.getTransDate(visitorTrack.createdTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
                binding.tvTrackTime.setText(TextUtils.isEmpty(transDate) ? visitorTrack.createdTime : transDate);
            }
            if (!TextUtils.isEmpty(visitorTrack.title)) {
                binding.tvTrackContent.setText(visitorTrack.title);
            }
            // Checked before addView, so only the first row added in a pass loses its top
            // connector.
            if (mBinding.llSessionAccessTrackList.getChildCount() == 0) {
                binding.circleTopLine.setVisibility(View.GONE);
            }
            mBinding.llSessionAccessTrackList.addView(binding.getRoot());
        }
    }

    private void initTabAndScroll() {
        mBinding.tblSessionSupportInfo.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The flag is consumed here and no scroll follows, because the user's own scroll
                // already put the view where this tab's section is.
                if (isTouchMove) {
                    isTouchMove = false;
                    return;
                }
                // Cancelling any pending reattach and detaching the scroll listener keeps the
                // smooth scroll below from re-selecting tabs mid-animation, and stops an earlier
                // tap's timer from reattaching the listener before this scroll ends.
                mBinding.scvSessionSupport.removeCallbacks(reattachScrollListener);
                mBinding.scvSessionSupport.setOnScrollChangeListener(null);
                if (tab.getPosition() == 0) {
                    mBinding.scvSessionSupport.smoothScrollTo(0, 0);
                } else {
                    // The second section begins right after the basic information block, so that
                    // block's measured height is the target offset.
                    mBinding.scvSessionSupport.smoothScrollTo(0, mBinding.llBaseInformation.getMeasuredHeight());
                }
                // reattachScrollListener is one shared instance, which is what lets
                // removeCallbacks above cancel it.
                mBinding.scvSessionSupport.postDelayed(reattachScrollListener, 1000);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mBinding.scvSessionSupport.setOnScrollChangeListener(scrollToTabListener);
    }

    /**
     * Picks a tab from the vertical offset y against a pixel threshold: base information height
     * minus access-track container height minus scroll view height, plus 150. Heights 2000, 300
     * and 1000 give 850, so y 800 selects tab 0 and y 900 selects tab 1. A tab is selected only
     * when it would change, with isTouchMove set first. mBinding is read only when the listener
     * fires, after onCreate.
     */
    private final View.OnScrollChangeListener scrollToTabListener = (scrollView, x, y, oldX, oldY) -> {
        int maxHeight = mBinding.llBaseInformation.getMeasuredHeight() - mBinding.llAccessTrackContainer.getMeasuredHeight() - mBinding.scvSessionSupport.getMeasuredHeight() + 150;
        int selectedTabPosition = mBinding.tblSessionSupportInfo.getSelectedTabPosition();
        if (y < maxHeight) {
            if (selectedTabPosition != 0) {
                isTouchMove = true;
                mBinding.tblSessionSupportInfo.selectTab(mBinding.tblSessionSupportInfo.getTabAt(0), true);
            }
        } else {
            if (selectedTabPosition == 0) {
                isTouchMove = true;
                mBinding.tblSessionSupportInfo.selectTab(mBinding.tblSessionSupportInfo.getTabAt(1), true);
            }
        }
    };

    private final Runnable reattachScrollListener = () -> {
        mBinding.scvSessionSupport.setOnScrollChangeListener(scrollToTabListener);
    };

    /**
     * Builds a tab whose custom view is a bold, centred TextView sized in pixels from the sp14
     * dimension, labelled basic information or access track. The first starts in the selected dark
     * colour, the second in grey; both colours must match changeTabStyle, which takes over once
     * the style listener is attached.
     */
    private TabLayout.Tab createdTab(@NonNull TabLayout tabLayout, boolean isFirst) {
        TabLayout.Tab tab = tabLayout.newTab();
        TextView titleView = new TextView(tabLayout.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp14));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(isFirst ? "基本信息" : "访问轨迹");
        titleView.setTextColor(Color.parseColor(isFirst ? "#ff333333" : "#ff8793ae"));
        tab.setCustomView(titleView);
        return tab;
    }

    public void changeTabStyle(boolean isSelect, TextView label) {
        label.setTextColor(Color.parseColor(isSelect ? "#ff333333" : "#ff8793ae"));
        // 更改文字颜色
    }


    /**
     * Fills every basic information row. Most rows fall back to "无" (none) when the field is
     * empty; the session id and the request and accept times instead leave the row as it was.
     */
    private void setBasicInfo(@NonNull ChatSession chatSession) {
        if (!TextUtils.isEmpty(chatSession.chatSessionId)) {
            mBinding.idvSessionId.setValueText(chatSession.chatSessionId);
            mBinding.idvSessionId.setRightArrayOnclickListener(v -> {
                ClipboardUtils.copyToClipboard(this, chatSession.chatSessionId);
                ToastUtils.showToast("会话id 已复制到手机粘贴板!");
            });
        }
        if (!TextUtils.isEmpty(chatSession.ipCity)) {
            mBinding.idvRegion.setValueText(chatSession.ipCity);
        } else {
            mBinding.idvRegion.setValueText("无");
        }

        if (!TextUtils.isEmpty(chatSession.ipAddress)) {
            mBinding.idvIpAddress.setValueText(chatSession.ipAddress);
        } else {
            mBinding.idvIpAddress.setValueText("无");
        }

        if (!TextUtils.isEmpty(chatSession.fromClient)) {
            // The channel name is looked up asynchronously and set only on success; on error the
            // row keeps what it showed before.
            YkfAgentData.getInstance().getChannelName(chatSession.fromClient, new IResultDataCallBack<String>() {
                @Override
                public void onSuccess(@NonNull String data) {
                    mBinding.idvFromClient.setValueText(data);
                }

                @Override
                public void onError(String message) {

                }
            });
        } else {
            mBinding.idvFromClient.setValueText("无");
        }

        if (!TextUtils.isEmpty(chatSession.workgroupName)) {
            mBinding.idvGroup.setValueText(UIUtils.getWorkGroupNickName(chatSession.workgroupName));
        } else {
            mBinding.idvGroup.setValueText("无");
        }

        if (!TextUtils.isEmpty(chatSession.deviceModel)) {
            mBinding.idvDeviceInfo.setValueText(chatSession.deviceModel);
        } else {
            mBinding.idvDeviceInfo.setValueText("未知设备");
        }

        if (!TextUtils.isEmpty(chatSession.requestTime)) {
            // Times arrive in yyyy-MM-dd'T'HH:mm:ss form; unlike track times, there is no
            // raw-value fallback when conversion gives empty text.
            String transDate = DateUtils.getTransDate(chatSession.requestTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
            mBinding.idvRequestTime.setValueText(transDate);
        }

        if (!TextUtils.isEmpty(chatSession.acceptTime)) {
            String transDate = DateUtils.getTransDate(chatSession.acceptTime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
            mBinding.idvAcceptTime.setValueText(transDate);
        }

        if (!TextUtils.isEmpty(chatSession.alongData)) {
            mBinding.idvSessionAlong.setValueText(chatSession.alongData);
        } else {
            mBinding.idvSessionAlong.setValueText("无");
        }

        // The three access rows are hidden only when all three fields are empty; if any one is
        // set, all three show, with "无" filling the empty ones.
        if (TextUtils.isEmpty(chatSession.sourceType) && TextUtils.isEmpty(chatSession.keyword) && TextUtils.isEmpty(chatSession.pagePath)) {
            mBinding.idvAccessFrom.setVisibility(View.GONE);
            mBinding.idvKeyWord.setVisibility(View.GONE);
            mBinding.idvAccessUrl.setVisibility(View.GONE);
        } else {
            mBinding.idvKeyWord.setVisibility(View.VISIBLE);
            mBinding.idvAccessUrl.setVisibility(View.VISIBLE);
            mBinding.idvAccessFrom.setVisibility(View.VISIBLE);

            mBinding.idvAccessFrom.setValueText(!TextUtils.isEmpty(chatSession.sourceType) ? chatSession.sourceType : "无");
            mBinding.idvKeyWord.setValueText(!TextUtils.isEmpty(chatSession.keyword) ? chatSession.keyword : "无");
            mBinding.idvAccessUrl.setValueText(!TextUtils.isEmpty(chatSession.pagePath) ? chatSession.pagePath : "无");
        }

        // isMain 1 with nobody invited gives "被邀请" (invited); any invited agent gives "已邀请" (has
        // invited) whatever isMain is; otherwise "无". The null check comes first because isMain is
        // unboxed for the == 1 test.
        String selfInviteAgent = getSelfInviteAgent(chatSession.inviteList);
        mBinding.idvAssistAgent.setValueText(selfInviteAgent);
        if (chatSession.isMain != null) {
            if (chatSession.isMain == 1) {
                mBinding.idvInviteStatus.setValueText("无".equals(selfInviteAgent) ? "被邀请" : "已邀请");
            } else {
                mBinding.idvInviteStatus.setValueText("无".equals(selfInviteAgent) ? "无" : "已邀请");
            }
        } else {
            mBinding.idvInviteStatus.setValueText("无".equals(selfInviteAgent) ? "无" : "已邀请");
        }

    }

    /**
     * Collects agents the logged-in user invited: entries whose fromUser equals the current
     * username and whose toUser is non-empty, each toUser once in first-seen order, joined by
     * commas as short names. Invites me→a, me→b, x→c, me→a give short(a),short(b). Duplicates are
     * matched on full username before shortening. Returns "无" for a null or empty list or no
     * match, which setBasicInfo compares against.
     */
    private String getSelfInviteAgent(List<ChatSession.InviteInfo> list) {
        ArrayList<String> agentList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ChatSession.InviteInfo inviteInfo : list) {
                if (Objects.equals(inviteInfo.fromUser, YkfAgent.getInstance().getUsername())) {
                    if (!TextUtils.isEmpty(inviteInfo.toUser) && !agentList.contains(inviteInfo.toUser)) {
                        agentList.add(inviteInfo.toUser);
                        String agentShortName = UIUtils.getAgentShortName(inviteInfo.toUser);
                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(agentShortName);
                        } else {
                            stringBuilder.append(",");
                            stringBuilder.append(agentShortName);
                        }
                    }
                }
            }
            if (stringBuilder.length() > 0) {
                return stringBuilder.toString();
            }
        }
        return "无";
    }
}
