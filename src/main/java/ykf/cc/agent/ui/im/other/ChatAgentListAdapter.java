/*
 * Adapter for choosing agents, in one of two modes fixed by the constructor. The UserInfo
 * constructor gives single choice for transfer, kept in transferAgent and selectPosition. The list
 * constructor gives multiple choice for invitations, kept in selectAgent. Agents are matched by
 * username everywhere, and selected entries with an empty username never match. While a search
 * text is set, rows show the full username and nickname with every match colored; row clicks
 * update the selection and report it through OnAgentClickListener.
 */
package ykf.cc.agent.ui.im.other;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.ui.databinding.KfItemChatAgentListBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

public class ChatAgentListAdapter extends BaseRecycleAdapter<UserInfo, BaseViewHolder<KfItemChatAgentListBinding>> {
    private final boolean isTransfer;
    private final int searchTextColor = Color.parseColor("#FF2B72FE");
    //选中的坐席
    private ArrayList<UserInfo> selectAgent = new ArrayList<>();
    private UserInfo transferAgent;
    /**
     * Adapter position of the chosen row in transfer mode, -1 while unknown. It is set when the
     * chosen agent is bound or clicked, so the old row can be redrawn on the next choice.
     */
    private int selectPosition = -1;
    private String searchText;
    private OnAgentClickListener listener;

    /**
     * The given agents are copied into the adapter's own list, so toggling rows does not change
     * the caller's list; a null or empty argument leaves it empty.
     */
    public ChatAgentListAdapter(ArrayList<UserInfo> value, ArrayList<UserInfo> selectAgent) {
        super(value);
        isTransfer = false;
        if (selectAgent != null && !selectAgent.isEmpty()) {
            this.selectAgent.addAll(selectAgent);
        }
    }

    public ChatAgentListAdapter(ArrayList<UserInfo> value, UserInfo selectAgent) {
        super(value);
        isTransfer = true;
        transferAgent = selectAgent;
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so later toggles add to and
     * remove from that list; null is ignored.
     */
    public void setSelectAgent(ArrayList<UserInfo> selectAgent) {
        if (selectAgent != null) {
            this.selectAgent = selectAgent;
        }
    }

    public void setSelectAgent(UserInfo selectAgent) {
        if (selectAgent != null) {
            transferAgent = selectAgent;
        }
    }

    /**
     * True when any selected agent with a non-empty username has the same username as the given
     * agent.
     */
    public boolean checkSelectContains(@NonNull UserInfo agent) {
        if (selectAgent.isEmpty()) {
            return false;
        }
        for (UserInfo info : selectAgent) {
            if (TextUtils.isEmpty(info.username)) {
                continue;
            }
            if (info.username.equals(agent.username)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkSelected(@NonNull UserInfo agent) {
        if (transferAgent == null) {
            return false;
        }
        if (TextUtils.isEmpty(transferAgent.username)) {
            return false;
        }
        return transferAgent.username.equals(agent.username);
    }

    /**
     * Removes only the first selected entry with a matching username.
     */
    public void removeSelectData(@NonNull UserInfo agent) {
        if (selectAgent.size() == 0) {
            return;
        }
        Iterator<UserInfo> iterator = selectAgent.iterator();
        while (iterator.hasNext()) {
            UserInfo next = iterator.next();
            if (TextUtils.isEmpty(next.username)) {
                continue;
            }
            if (next.username.equals(agent.username)) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public
    @NonNull
    BaseViewHolder<KfItemChatAgentListBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemChatAgentListBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemChatAgentListBinding> holder,
                                 @SuppressLint("RecyclerView") int position) {
        final UserInfo data = this.getData(holder.getBindingAdapterPosition());
        // Without a search, the username is shortened by UIUtils. With one, the full username and
        // nickname are shown and every occurrence of the search text is colored.
        if (TextUtils.isEmpty(searchText)) {
            String agentName = UIUtils.getAgentShortName(data.username);
            holder.binding.tvAgent.setText(agentName + " " + data.nickname);
        } else {
            String agentName = data.username + " " + data.nickname;
            holder.binding.tvAgent.setText(setSpecifiedTextsColor(agentName, searchText));
        }
        // Transfer mode shows the single-choice box and invitation mode the multiple-choice box;
        // the other box is hidden.
        holder.binding.cbChose.setVisibility(isTransfer ? View.VISIBLE : View.GONE);
        holder.binding.cbMultipleChose.setVisibility(isTransfer ? View.GONE : View.VISIBLE);
        if (isTransfer) {
            boolean isSelected = checkSelected(data);
            holder.binding.cbChose.setSelected(isSelected);
            if (isSelected) {
                selectPosition = position;
            }
        } else {
            holder.binding.cbMultipleChose.setSelected(checkSelectContains(data));
        }


        //会话质检选择坐席没有忙闲状态显示
        holder.binding.tvState.setVisibility(View.GONE);
        holder.binding.ivState.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                // A click on the agent that is already chosen does nothing. Otherwise both the new
                // row and the previous row (if any) are redrawn.
                if (isTransfer) {
                    int lastSelected = selectPosition;
                    if (!checkSelected(data)) {
                        transferAgent = data;
                        selectPosition = position;
                        if (listener != null) {
                            listener.onAgentClick(data);
                        }
                        notifyItemChanged(selectPosition);
                        if (lastSelected != -1) {
                            notifyItemChanged(lastSelected);
                        }
                    }
                } else {
                    // In invitation mode the check box is flipped directly, without notifying the
                    // adapter, and the listener receives the adapter's live selectAgent list
                    // rather than a copy.
                    if (checkSelectContains(data)) {
                        removeSelectData(data);
                        holder.binding.cbMultipleChose.setSelected(false);
                    } else {
                        selectAgent.add(data);
                        holder.binding.cbMultipleChose.setSelected(true);
                    }
                    if (listener != null) {
                        listener.onInvitationAgentChanged(selectAgent);
                    }
                }
            }
        });
    }

    /**
     * Only stores the text; rows change after the caller refreshes the adapter.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setOnAgentClickListener(OnAgentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds every non-overlapping, case-sensitive occurrence by searching the rest of the text
     * after each match, then colors each range found. For text "ab ab" and "ab", the first search
     * finds 0, so count becomes 2 and the rest is " ab". There the match is at 1, shifted to 3;
     * count becomes 5 and the rest is empty. The spans therefore cover 0–2 and 3–5.
     */
    public SpannableStringBuilder setSpecifiedTextsColor(String text, String specifiedTexts) {
        List<Integer> sTextsStartList = new ArrayList<>();
        int sTextLength = specifiedTexts.length();
        int count = 0;
        String restText = text;
        while (true) {
            int start = restText.indexOf(specifiedTexts);
            if (start == -1) {
                break;
            }
            //重新计算开始位置
            start = start + count;
            sTextsStartList.add(start);
            // count is where the search resumes in the full text, so each index from restText is
            // shifted by it.
            count = start + sTextLength;
            restText = text.substring(count);
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        for (Integer start : sTextsStartList) {
            styledText.setSpan(new ForegroundColorSpan(searchTextColor), start, start + sTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * onAgentClick fires only in transfer mode, when a different agent is chosen;
     * onInvitationAgentChanged fires on every toggle in invitation mode.
     */
    public interface OnAgentClickListener {
        void onAgentClick(UserInfo agent);

        void onInvitationAgentChanged(ArrayList<UserInfo> userInfoArrayList);
    }

}
