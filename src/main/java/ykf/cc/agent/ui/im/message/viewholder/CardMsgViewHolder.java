/*
 * Shows a card message and opens its link in the in-app web page when tapped. The card data comes,
 * in order, from the already-parsed olDataMessage, from JSON in olDataString, or from JSON in
 * content. The result is stored back on the message so that later binds skip the parsing. Goods
 * and order cards show name or number, price and pic, while other cards show the card title,
 * description and picture.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.DataMessage;
import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.lib.utils.JsonUtils;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.web.YkfWebViewActivity;

public abstract class CardMsgViewHolder extends BaseUserMsgViewHolder {

    public CardMsgViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    protected abstract TextView getCardTitleView();
    protected abstract TextView getCardSubtitleView();
    protected abstract ImageView getCardIconView();

    @Override
    protected void layoutCustomView(ImSocketMessage imSocketMessage) {
        // A cached olDataMessage is used as it is. Otherwise olDataString is tried first, and
        // content is parsed only when that gives nothing.
        DataMessage olDataMessage = imSocketMessage.olDataMessage;
        if (olDataMessage == null) {
            if (!TextUtils.isEmpty(imSocketMessage.olDataString)) {
                olDataMessage = JsonUtils.toObject(imSocketMessage.olDataString, DataMessage.class);
            }
            // 未解析出数据时, 尝试从消息内容中解析
            if (olDataMessage == null && !TextUtils.isEmpty(imSocketMessage.content)) {
                olDataMessage = JsonUtils.toObject(imSocketMessage.content, DataMessage.class);
            }
        }
        if (olDataMessage != null) {
            imSocketMessage.olDataMessage = olDataMessage;
            if ("goods".equals(imSocketMessage.messageType) || "order".equals(imSocketMessage.messageType)) {
                // A goods card with an empty name shows its number as the title, and an empty
                // price shows an empty subtitle.
                getCardTitleView().setText(TextUtils.isEmpty(olDataMessage.name) ? olDataMessage.number : olDataMessage.name);
                getCardSubtitleView().setText(TextUtils.isEmpty(olDataMessage.price) ? "" : olDataMessage.price);
                GlideEngine.loadImage(getCardIconView().getContext(), getCardIconView(), olDataMessage.pic);
            } else {
                getCardTitleView().setText(TextUtils.isEmpty(olDataMessage.cardTitle) ? "" : olDataMessage.cardTitle);
                getCardSubtitleView().setText(TextUtils.isEmpty(olDataMessage.cardDes) ? "" : olDataMessage.cardDes);
                GlideEngine.loadImage(getCardIconView().getContext(), getCardIconView(), olDataMessage.cardPic);
            }
        } else {
            // Nothing parsed: the card of an earlier bind is not kept.
            getCardTitleView().setText("");
            getCardSubtitleView().setText("");
            GlideEngine.clear(getCardIconView().getContext(), getCardIconView());
        }

        // A final copy is needed for the click listener. The listener is replaced on every bind,
        // so a tap always uses the data of the message bound now.
        final DataMessage finalOlDataMessage = olDataMessage;
        getContentRootView().setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (finalOlDataMessage != null && !TextUtils.isEmpty(finalOlDataMessage.href)) {
                    String url = null;
                    if (isAvailableUrl(finalOlDataMessage.href)) {
                        url = finalOlDataMessage.href;
                    } else {
                        url = "http:" + finalOlDataMessage.href;
                    }
                    YkfWebViewActivity.actionStart(context, url, true,
                            !TextUtils.isEmpty(finalOlDataMessage.cardTitle) ? finalOlDataMessage.cardTitle : null,
                            true, false);
                }
            }
        });
    }
}
