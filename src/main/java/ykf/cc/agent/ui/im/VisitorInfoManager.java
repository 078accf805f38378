package ykf.cc.agent.ui.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.VisitorInfo;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.ui.utils.UIUtils;

/**
 * 访客信息管理
 * <p>
 * Fills a visitor's display name (and the avatar placeholder) into the views it is given. The
 * profile is asked for once per visitor and kept for the rest of the process. Rows are recycled,
 * so each view remembers which visitor it was last given; a late answer for another visitor is
 * dropped. Must be called on the main thread.
 */
public class VisitorInfoManager {
    private static volatile VisitorInfoManager instance;

    /** visitor name -> display name */
    private final Map<String, String> nameCache = new HashMap<>();
    /** visitor name -> views waiting for the answer of the request in flight */
    private final Map<String, List<TextView>> pending = new HashMap<>();
    /** name view -> visitor it was last given */
    private final Map<View, String> boundVisitor = new WeakHashMap<>();

    private VisitorInfoManager() {
    }

    public static VisitorInfoManager getInstance() {
        if (instance == null) {
            synchronized (VisitorInfoManager.class) {
                if (instance == null) {
                    instance = new VisitorInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param avatar        avatar view, or null to leave the avatar alone
     * @param name          name view, or null to leave the name alone
     * @param defaultAvatar avatar shown for the visitor, or 0 to leave the avatar alone
     * @param visitorName   the visitor's account (fromUser)
     * @param fromClient    channel code, used for the fallback name
     */
    public void setVisitorInfo(@NonNull Context context, @Nullable ImageView avatar, @Nullable TextView name,
                               @DrawableRes int defaultAvatar, @Nullable String visitorName,
                               @Nullable String fromClient) {
        if (avatar != null && defaultAvatar != 0) {
            avatar.setImageResource(defaultAvatar);
        }
        if (name == null) {
            return;
        }
        boundVisitor.put(name, visitorName);
        if (TextUtils.isEmpty(visitorName)) {
            name.setText("访客");
            return;
        }
        String cached = nameCache.get(visitorName);
        if (cached != null) {
            name.setText(cached);
            return;
        }
        // Shown until the profile arrives, and kept when it has no name or the lookup fails.
        final String fallback = UIUtils.getShowName(visitorName, fromClient);
        name.setText(fallback);
        List<TextView> waiting = pending.get(visitorName);
        if (waiting != null) {
            waiting.add(name);
            return;
        }
        waiting = new ArrayList<>();
        waiting.add(name);
        pending.put(visitorName, waiting);
        YkfAgent.getInstance().getVisitorInfo(visitorName, new IResultDataCallBack<VisitorInfo>() {
            @Override
            public void onSuccess(@NonNull VisitorInfo result) {
                String shown = TextUtils.isEmpty(result.userName) ? fallback : result.userName;
                nameCache.put(visitorName, shown);
                deliver(visitorName, fallback, shown);
            }

            @Override
            public void onError(String errorMsg) {
                // Not cached, so a later bind asks again.
                deliver(visitorName, fallback, fallback);
            }
        });
    }

    private void deliver(@NonNull String visitorName, @NonNull String fallback, @NonNull String shown) {
        List<TextView> waiting = pending.remove(visitorName);
        if (waiting == null) {
            return;
        }
        for (TextView view : waiting) {
            // The view may have been rebound to another visitor meanwhile, or been given a
            // nickname by its row after the lookup started.
            if (visitorName.equals(boundVisitor.get(view)) && TextUtils.equals(view.getText(), fallback)) {
                view.setText(shown);
            }
        }
    }
}
