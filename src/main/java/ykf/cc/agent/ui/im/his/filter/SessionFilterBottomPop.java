/*
 * A bottom popup lets the user edit a copy of session filter criteria: a time preset (types 0–5),
 * a custom start/end date range (type -2) or no time filter (-1), plus a multi-select grid of
 * source channels. onCreate binds the views, loads the channel list asynchronously into a grid
 * adapter, and restores the saved selection through setSelectedData. Preset taps, date-picker
 * results and channel toggles all write into the shared filterCriteria object, while
 * currentSelectedText tracks which preset button is highlighted. On commit, checkAndSetSessionTime
 * either blocks with a toast or drops dates that no longer apply; the listener then receives the
 * criteria and the popup dismisses.
 */
package ykf.cc.agent.ui.im.his.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Date;

import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.ChannelInfo;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.recycleview.SpacingDecoration;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class SessionFilterBottomPop extends BottomPopupView implements View.OnClickListener {
    /**
     * Working copy of the caller's criteria, so edits do not reach the caller's object until
     * commit hands this copy to the listener. It is null when no criteria were passed or cloning
     * threw, and setSelectedData then creates a fresh default.
     */
    private SessionFilterCriteria filterCriteria;
    private TextView sessionTimeToday;
    private TextView sessionTimeThreeDay;
    private TextView sessionTimeSevenDay;
    private TextView sessionTimeMonth;
    private TextView sessionTimeThreeMonth;
    private TextView sessionTimeSixMonth;
    private TextView sessionTimeStart;
    private TextView sessionTimeEnd;
    /**
     * The preset button currently highlighted, or null. Keeping it lets a newly tapped preset
     * unhighlight the previous one, so at most one preset shows as selected.
     */
    private TextView currentSelectedText;
    private FromClientAdapter adapter;
    private RecyclerView rcvCallTypes;

    private SessionFilterBottomPop.OnFilterSelectedListener listener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(SessionFilterCriteria criteria);
    }

    public SessionFilterBottomPop(@NonNull Context context, SessionFilterCriteria filterCriteria) {
        super(context);
        // A null argument leaves the field null here; setSelectedData fills it in later during
        // onCreate.
        if (filterCriteria != null) {
            try {
                this.filterCriteria = (SessionFilterCriteria) filterCriteria.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts with no criteria; setSelectedData creates a default instance with type -1 and an
     * empty channel list.
     */
    public SessionFilterBottomPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_pop_his_session_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 通话开始时间
        sessionTimeToday = findViewById(R.id.tv_filter_session_time_today);
        sessionTimeThreeDay = findViewById(R.id.tv_filter_session_time_three_day);
        sessionTimeSevenDay = findViewById(R.id.tv_filter_session_time_seven_day);
        sessionTimeMonth = findViewById(R.id.tv_filter_session_time_month);
        sessionTimeThreeMonth = findViewById(R.id.tv_filter_session_time_three_month);
        sessionTimeSixMonth = findViewById(R.id.tv_filter_session_time_six_month);
        sessionTimeToday.setOnClickListener(this);
        sessionTimeThreeDay.setOnClickListener(this);
        sessionTimeSevenDay.setOnClickListener(this);
        sessionTimeMonth.setOnClickListener(this);
        sessionTimeThreeMonth.setOnClickListener(this);
        sessionTimeSixMonth.setOnClickListener(this);
        sessionTimeStart = findViewById(R.id.et_filter_session_time_start);
        sessionTimeEnd = findViewById(R.id.et_filter_session_time_end);
        sessionTimeStart.setOnClickListener(this);
        sessionTimeEnd.setOnClickListener(this);
        rcvCallTypes = findViewById(R.id.rcy_from_client);
        TextView btnReset = findViewById(R.id.btn_reset);
        Button btnCommit = findViewById(R.id.btn_commit);

        findViewById(R.id.iv_close).setOnClickListener(this);
        btnReset.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onThrottledClick(View v) {
                // Reset clears the criteria in place, passes null as the grid's selection list and
                // redraws it, then setSelectedData sees type -1 and removes the preset highlight
                // and the date texts.
                if (filterCriteria != null) {
                    filterCriteria.reset();
                    if (adapter != null) {
                        adapter.setSelectList(null);
                        adapter.notifyDataSetChanged();
                    }
                    setSelectedData();
                }
            }
        });
        // The date fields' backgrounds follow their text: empty shows the default look, any text
        // shows the selected look. Because of this, setText("") in setSelectedData also resets the
        // background.
        sessionTimeStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    sessionTimeStart.setBackgroundResource(R.drawable.kf_bg_filter_default);
                } else {
                    sessionTimeStart.setBackgroundResource(R.drawable.kf_bg_filter_selected);
                }
            }
        });
        sessionTimeEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    sessionTimeEnd.setBackgroundResource(R.drawable.kf_bg_filter_default);
                } else {
                    sessionTimeEnd.setBackgroundResource(R.drawable.kf_bg_filter_selected);
                }
            }
        });
        // 提交按钮
        btnCommit.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // 检查是否选择了日期
                if (checkAndSetSessionTime()) return;
                // The listener gets this popup's own criteria object, not a further copy.
                if (listener != null) {
                    listener.onFilterSelected(filterCriteria);
                }
                SessionFilterBottomPop.this.dismiss();
            }
        });
        // setSelectedData runs last. When no criteria were passed, this is where filterCriteria is
        // created, and the click handlers and the adapter's toggle callback rely on it being
        // non-null.
        initCallTypes();
        setSelectedData();
    }

    private void initCallTypes() {
        // Three-column grid. Vertical spacing is 1.5 times the horizontal spacing, e.g. a dp8 that
        // resolves to 16 px gives 24 px between rows.
        rcvCallTypes.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int wSpacing = getResources().getDimensionPixelSize(ykf.cc.dimens.R.dimen.dp8);
        int hSpacing = (int) (wSpacing * 1.5f);
        rcvCallTypes.addItemDecoration(new SpacingDecoration(wSpacing, hSpacing, false));
        // Success and error both build the adapter. The error path passes null so that
        // initFromAdapter falls back to the built-in channel list.
        YkfAgentData.getInstance().getAllChanel(new IResultDataCallBack<ArrayList<ChannelInfo>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ChannelInfo> result) {
                initFromAdapter(result);
            }

            @Override
            public void onError(String errorMsg) {
                initFromAdapter(null);
            }
        });
    }

    private void initFromAdapter(ArrayList<ChannelInfo> result) {
        // A null or empty server list is replaced by the default channels, so the grid is never
        // left without options.
        if (result == null || result.isEmpty()) {
            result = createDefaultResult();
        }
        adapter = new FromClientAdapter(result);
        if (filterCriteria != null) {
            // Pre-selects the channels already in the criteria; the list passed is the criteria's
            // live list.
            adapter.setSelectList(filterCriteria.getFromClients());
        }
        rcvCallTypes.setAdapter(adapter);
        // Each toggle writes the channel code straight into the criteria; selectFromType ignores a
        // code that is already present.
        adapter.setOnItemSelectedChange((code, isSelected) -> {
            if (isSelected) {
                filterCriteria.selectFromType(code);
            } else {
                filterCriteria.unSelectFromClient(code);
            }
        });
    }

    /**
     * Fallback channel code/label pairs, used when the channel request fails or returns nothing.
     */
    private ArrayList<ChannelInfo> createDefaultResult() {
        ArrayList<ChannelInfo> arrayList = new ArrayList<>();
        arrayList.add(new ChannelInfo("wechat_zx", "微信坐席"));
        arrayList.add(new ChannelInfo("wechat_qy", "微信企业"));
        arrayList.add(new ChannelInfo("wechat_applet", "微信小程序"));
        arrayList.add(new ChannelInfo("wechat_kf", "微信客服"));
        arrayList.add(new ChannelInfo("android", "Android"));
        arrayList.add(new ChannelInfo("web", "WEB"));
        arrayList.add(new ChannelInfo("ios", "IOS"));
        arrayList.add(new ChannelInfo("wei_bo", "微博"));
        return arrayList;
    }

    /**
     * Returns true to block the commit. For any type other than -2, both dates are cleared so
     * stale custom dates are not submitted, e.g. type 2 with a start date left over loses that
     * start date and returns false. For -2, having exactly one of the two dates shows a toast and
     * blocks. Having both dates, or neither, lets the commit proceed.
     */
    private boolean checkAndSetSessionTime() {
        if (filterCriteria.getSessionTimeType() != -2) {
            filterCriteria.setStartTime(null);
            filterCriteria.setEndTime(null);
        } else {
            if (filterCriteria.getStartTime() != null && filterCriteria.getEndTime() == null) {
                ToastUtils.showToast("请选择通话结束日期", 0.5f);
                return true;
            } else if (filterCriteria.getEndTime() != null && filterCriteria.getStartTime() == null) {
                ToastUtils.showToast("请选择通话起始日期", 0.5f);
                return true;
            }
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void setSelectedData() {
        if (filterCriteria != null) {
            if (filterCriteria.getSessionTimeType() != -1) {
                switch (filterCriteria.getSessionTimeType()) {
                    // 今天
                    case 0:
                        currentSelectedText = sessionTimeToday;
                        sessionTimeToday.setSelected(true);
                        break;
                    // 近3天
                    case 1:
                        currentSelectedText = sessionTimeThreeDay;
                        sessionTimeThreeDay.setSelected(true);
                        break;
                    // 近7天
                    case 2:
                        currentSelectedText = sessionTimeSevenDay;
                        sessionTimeSevenDay.setSelected(true);
                        break;
                    // 近1个月
                    case 3:
                        currentSelectedText = sessionTimeMonth;
                        sessionTimeMonth.setSelected(true);
                        break;
                    // 近3个月
                    case 4:
                        currentSelectedText = sessionTimeThreeMonth;
                        sessionTimeThreeMonth.setSelected(true);
                        break;
                    // 近6个月
                    case 5:
                        currentSelectedText = sessionTimeSixMonth;
                        sessionTimeSixMonth.setSelected(true);
                        break;
                    // 自定义时间
                    case -2:
                        if (filterCriteria.getStartTime() != null && filterCriteria.getEndTime() != null) {
                            // Shows only the first ten characters of each date's sDate; an sDate
                            // shorter than ten characters would throw here.
                            sessionTimeStart.setText(filterCriteria.getStartTime().sDate.substring(0, 10));
                            sessionTimeEnd.setText(filterCriteria.getEndTime().sDate.substring(0, 10));
                        } else {
                            sessionTimeStart.setText("");
                            sessionTimeEnd.setText("");
                        }
                        break;
                    // Any other type value leaves the views as they are.
                    default:
                        break;
                }
            } else {
                if (currentSelectedText != null) {
                    currentSelectedText.setSelected(false);
                    currentSelectedText = null;
                }
                sessionTimeStart.setText("");
                sessionTimeEnd.setText("");
            }
        } else {
            filterCriteria = new SessionFilterCriteria();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_filter_session_time_today) {
            changeSessionTimeSelected(sessionTimeToday);
            // Dates picked earlier stay in the criteria here. The commit check drops them because
            // the type is no longer -2. A preset tapped off again leaves no time filter (-1).
            filterCriteria.setSessionTimeType(sessionTimeToday.isSelected() ? 0 : -1);
            // Greys the custom date fields and resets their backgrounds, but leaves their text in
            // place.
            setSessionTimeSelected(false);
        } else if (v.getId() == R.id.tv_filter_session_time_three_day) {
            changeSessionTimeSelected(sessionTimeThreeDay);
            filterCriteria.setSessionTimeType(sessionTimeThreeDay.isSelected() ? 1 : -1);
            setSessionTimeSelected(false);
        } else if (v.getId() == R.id.tv_filter_session_time_seven_day) {
            changeSessionTimeSelected(sessionTimeSevenDay);
            filterCriteria.setSessionTimeType(sessionTimeSevenDay.isSelected() ? 2 : -1);
            setSessionTimeSelected(false);
        } else if (v.getId() == R.id.tv_filter_session_time_month) {
            changeSessionTimeSelected(sessionTimeMonth);
            filterCriteria.setSessionTimeType(sessionTimeMonth.isSelected() ? 3 : -1);
            setSessionTimeSelected(false);
        } else if (v.getId() == R.id.tv_filter_session_time_three_month) {
            changeSessionTimeSelected(sessionTimeThreeMonth);
            filterCriteria.setSessionTimeType(sessionTimeThreeMonth.isSelected() ? 4 : -1);
            setSessionTimeSelected(false);
        } else if (v.getId() == R.id.tv_filter_session_time_six_month) {
            changeSessionTimeSelected(sessionTimeSixMonth);
            filterCriteria.setSessionTimeType(sessionTimeSixMonth.isSelected() ? 5 : -1);
            setSessionTimeSelected(false);
        } else if (v.getId() == R.id.et_filter_session_time_start) {
            selectedDate(true);
        } else if (v.getId() == R.id.et_filter_session_time_end) {
            selectedDate(false);
        } else if (v.getId() == R.id.iv_close) {
            this.dismiss();
        }
    }

    /**
     * Flips a channel TextView's selection and adds or removes the channel code held in its tag,
     * mirroring the new state in the criteria.
     */
    private void fromClientSelectedChange(TextView tv) {
        boolean selected = tv.isSelected();
        tv.setSelected(!selected);
        if (selected) {
            filterCriteria.unSelectFromClient((String) tv.getTag());
        } else {
            filterCriteria.selectFromType((String) tv.getTag());
        }
    }

    /**
     * 设置开始时间和结束时间是否被选择
     *
     * @param selected 是否选择
     */
    private void setSessionTimeSelected(boolean selected) {
        // When true, both fields take the main colour, and each background shows selected only if
        // its own date is set. When false, both fields take hint-coloured text and default
        // backgrounds.
        if (selected) {
            sessionTimeStart.setTextColor(getContext().getColor(R.color.main_color));
            sessionTimeEnd.setTextColor(getContext().getColor(R.color.main_color));
            if (filterCriteria.getStartTime() != null) {
                sessionTimeStart.setBackgroundResource(R.drawable.kf_bg_filter_selected);
            } else {
                sessionTimeStart.setBackgroundResource(R.drawable.kf_bg_filter_default);
            }
            if (filterCriteria.getEndTime() != null) {
                sessionTimeEnd.setBackgroundResource(R.drawable.kf_bg_filter_selected);
            } else {
                sessionTimeEnd.setBackgroundResource(R.drawable.kf_bg_filter_default);
            }
        } else {
            sessionTimeStart.setTextColor(sessionTimeStart.getHintTextColors());
            sessionTimeEnd.setTextColor(sessionTimeStart.getHintTextColors());
            sessionTimeStart.setBackgroundResource(R.drawable.kf_bg_filter_default);
            sessionTimeEnd.setBackgroundResource(R.drawable.kf_bg_filter_default);
        }
    }

    /**
     * Tapping an unselected preset unhighlights the previous one and records this one, e.g.
     * "today" on, then tapping "7 days" turns "today" off and "7 days" on. Tapping the highlighted
     * preset just turns it off and leaves the field pointing at it, which is harmless because
     * later calls only set it to unselected again.
     */
    private void changeSessionTimeSelected(@NonNull TextView textView) {
        boolean selected = textView.isSelected();
        if (!selected) {
            if (currentSelectedText != null) {
                currentSelectedText.setSelected(false);
            }
            currentSelectedText = textView;
        }
        textView.setSelected(!selected);
    }

    /**
     * Bounds the picker so the range stays ordered: the start picker's latest date is the chosen
     * end date, or now if none is chosen. The end picker's earliest date is the chosen start date,
     * and its latest date is now.
     */
    private void selectedDate(boolean isStartDate) {
        setSessionTimeSelected(true);
        Date maxDate = new Date();
        Date minData = null;
        if (isStartDate) {
            if (filterCriteria.getEndTime() != null) {
                maxDate = filterCriteria.getEndTime().dDate;
            }
        } else {
            if (filterCriteria.getStartTime() != null) {
                minData = filterCriteria.getStartTime().dDate;
            }
        }
        // If a custom date already exists, the preset highlight is dropped before the picker
        // opens, and the custom range shown is the one that applies.
        if (filterCriteria.getStartTime() != null || filterCriteria.getEndTime() != null) {
            clearSelectTime();
            filterCriteria.setSessionTimeType(-2);
        }
        // The picker is destroyed on dismiss, so each tap builds a new one with the current
        // bounds.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asCustom(new DatePickerPop(getContext(), isStartDate, minData, maxDate, (isStart, date) -> {
                    // With no date yet, the type switches to custom (-2) only when a date is
                    // actually picked. Dismissing the picker leaves the type unchanged.
                    clearSelectTime();
                    if (isStart) {
                        filterCriteria.setSessionTimeType(-2);
                        sessionTimeStart.setText(date.sDate.substring(0, 10));
                        filterCriteria.setStartTime(date);
                    } else {
                        filterCriteria.setSessionTimeType(-2);
                        sessionTimeEnd.setText(date.sDate.substring(0, 10));
                        filterCriteria.setEndTime(date);
                    }
                }))
                .show();
    }

    /**
     * Drops only the preset highlight; callers set the matching type themselves.
     */
    private void clearSelectTime() {
        if (currentSelectedText != null) {
            currentSelectedText.setSelected(false);
            currentSelectedText = null;
        }
    }

    /**
     * Without a listener, commit only validates and dismisses, and the edited criteria go nowhere.
     */
    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
