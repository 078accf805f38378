/*
 * Binds a centered system row: the formatted time plus, for ordinary items, the trimmed content.
 * Withdrawal notifications also show a link. If the withdrawn message is the agent's own text
 * message and it is under ten minutes old, the link posts a ReEditEvent on the default EventBus so
 * it can be re-edited. Every other withdrawal opens a LookWithdrawMsgPop anchored on the content
 * area.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfItemCenterSystemMsgBinding;
import ykf.cc.agent.ui.event.ReEditEvent;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;
import ykf.cc.agent.ui.widget.LookWithdrawMsgPop;

public class CenterSystemMsgViewHolder extends RecyclerView.ViewHolder {
    public KfItemCenterSystemMsgBinding binding;

    public CenterSystemMsgViewHolder(@NonNull KfItemCenterSystemMsgBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @SuppressLint("SetTextI18n")
    public void layoutView(final ImSocketMessage item) {
        // Hidden on every bind because holders are recycled; a null item returns right after,
        // keeping the time and content text of the previous bind.
        binding.tvLookMsgContent.setVisibility(View.GONE);
        if (item == null) {
            return;
        }

        binding.tvMsgTime.setText(UIUtils.getFormatMsgData(item.createTimestamp));
        // The literal is the receiver, so a null messageType falls to the plain-content branch
        // instead of throwing.
        if ("notification_withdraw".equals(item.messageType)) {
            binding.tvLookMsgContent.setVisibility(View.VISIBLE);
            //撤回消息
            if (item.fromUser.equals(YkfAgent.getInstance().getUsername())) {
                //自己
                //文本消息并且在十分钟内才可以编辑
                if ("text".equals(item.contentType) && !isMoreThanTenMinute(item.createTimestamp)) {
                    // Only the agent's own text message under ten minutes old gets here; the click
                    // posts its content for a subscriber to re-edit.
                    binding.tvLookMsgContent.setText(R.string.kf_ol_withdraw_msg_edit);
                    binding.tvLookMsgContent.setOnClickListener(new PreventQuickClicksListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            EventBus.getDefault().post(new ReEditEvent(item.content));

                        }
                    });
                } else {
                    binding.tvLookMsgContent.setText(R.string.kf_ol_withdraw_msg_content);
                    binding.tvLookMsgContent.setOnClickListener(new PreventQuickClicksListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            showItemPopMenu(item, binding.llMsgContent);
                        }
                    });
                }
                binding.tvContent.setText("你撤回了一条消息");
            } else {
                binding.tvLookMsgContent.setText(R.string.kf_ol_withdraw_msg_content);
                // The empty check matters because any string starts with an empty prefix, which
                // would label every visitor as an agent.
                if (!TextUtils.isEmpty(YkfAgent.getInstance().getCorpId()) && item.fromUser.startsWith(YkfAgent.getInstance().getCorpId())) {
                    binding.tvContent.setText(UIUtils.getAgentShortName(item.fromUser) + "撤回了一条消息");
                } else {
                    binding.tvContent.setText("访客撤回了一条消息");
                }

                // Reassigned on each withdrawal bind so a recycled holder drops the listener and
                // captured item of an earlier message.
                binding.tvLookMsgContent.setOnClickListener(new PreventQuickClicksListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        showItemPopMenu(item, binding.llMsgContent);
                    }
                });

            }
        } else {
            binding.tvContent.setText(item.content.trim());
        }
    }

    public void showItemPopMenu(final ImSocketMessage messageInfo, View lineView) {
        LookWithdrawMsgPop lookWithdrawPop = new LookWithdrawMsgPop(lineView.getContext());
        lookWithdrawPop.setImSocketMessage(messageInfo);
        lookWithdrawPop.show(lineView, 100);
    }

    /**
     * 是否大于10分钟
     */
    public boolean isMoreThanTenMinute(String createTime) {
        // 10 * 60 * 1000 is 600000 ms, so a message created 9 min 59 s ago gives false and one
        // exactly 10 min ago gives true; a future timestamp gives a negative interval and false.
        long time = DateUtils.getDateByString("yyyy-MM-dd'T'HH:mm:ss", createTime).getTime();
        long timeInterval = System.currentTimeMillis() - time;
        return timeInterval >= 10 * 60 * 1000;
    }
}
