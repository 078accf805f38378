/*
 * Shows a bubble menu whose items each report a fixed code to OnMenuClickListener and then dismiss
 * the popup. The codes are 0 transfer, 1 invite, 2 add to blacklist, 3 search and 4 kick. Three
 * constructor flags decide which items appear: a closed chat hides transfer, invite and kick; an
 * open invite chat keeps only invite of those three; search needs enableKnowledge.
 */
package ykf.cc.agent.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

@SuppressLint("ViewConstructor")
public class ChatMenuPopup extends BubbleAttachPopupView {

    private OnMenuClickListener onMenuClickListener;
    private final boolean isCloseChat;
    private final boolean enableKnowledge;
    private boolean isInviteChat;

    public ChatMenuPopup(@NonNull Context context, boolean isCloseChat, boolean isInviteChat, boolean enableKnowledge) {
        super(context);
        this.isCloseChat = isCloseChat;
        this.enableKnowledge = enableKnowledge;
        this.isInviteChat = isInviteChat;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kf_pop_chat_more_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The bubble sizes are given in dp and converted to pixels for the display, e.g. 8 dp
        // becomes 16 px at density 2.
        setBubbleBgColor(Color.WHITE);
        setBubbleShadowSize(XPopupUtils.dp2px(getContext(), 6));
        setBubbleShadowColor(Color.parseColor("#33000000"));
        setBubbleRadius(XPopupUtils.dp2px(getContext(), 8));
        setArrowWidth(XPopupUtils.dp2px(getContext(), 8));
        setArrowHeight(XPopupUtils.dp2px(getContext(), 5));
        setArrowRadius(XPopupUtils.dp2px(getContext(), 2));

        LinearLayout menuTransferChat = findViewById(R.id.ll_menu_transfer_chat);
        LinearLayout menuInviteChat = findViewById(R.id.ll_menu_invite_chat);
        LinearLayout menuKick = findViewById(R.id.ll_menu_kick);
        // With isCloseChat false and isInviteChat false, kick, transfer and invite show; with
        // isInviteChat true only invite shows; with isCloseChat true all three hide, whatever
        // isInviteChat is.
        if (!isCloseChat) {
            if (!isInviteChat) {
                menuKick.setVisibility(View.VISIBLE);
                menuKick.setOnClickListener(new PreventQuickClicksListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // The listener is optional; without one, a tap only dismisses the popup.
                        if (onMenuClickListener != null) {
                            onMenuClickListener.onMenuClick(4);
                        }
                        ChatMenuPopup.this.dismiss();
                    }
                });
                menuTransferChat.setVisibility(View.VISIBLE);
                menuTransferChat.setOnClickListener(new PreventQuickClicksListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        if (onMenuClickListener != null) {
                            onMenuClickListener.onMenuClick(0);
                        }
                        ChatMenuPopup.this.dismiss();
                    }
                });
            } else {
                menuTransferChat.setVisibility(View.GONE);
                menuKick.setVisibility(View.GONE);
            }
            // Invite is offered on every open chat, whether it is an invite chat or not.
            menuInviteChat.setVisibility(View.VISIBLE);
            menuInviteChat.setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onMenuClick(1);
                    }
                    ChatMenuPopup.this.dismiss();
                }
            });
        } else {
            menuKick.setVisibility(View.GONE);
            menuTransferChat.setVisibility(View.GONE);
            menuInviteChat.setVisibility(View.GONE);
        }

        // Add-to-blacklist gets a listener in every case, and its visibility comes from the
        // layout, not from the flags, so code 2 can arrive for closed chats as well.
        findViewById(R.id.ll_menu_add_to_black).setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(2);
                }
                ChatMenuPopup.this.dismiss();
            }
        });
        // Search is shown and wired only when enableKnowledge is true.
        if (enableKnowledge) {
            findViewById(R.id.ll_menu_search).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_menu_search).setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onMenuClick(3);
                    }
                    ChatMenuPopup.this.dismiss();
                }
            });
        } else {
            findViewById(R.id.ll_menu_search).setVisibility(View.GONE);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * way is one of the codes 0 to 4 that the item listeners in onCreate send.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int way);
    }
}
