/*
 * Thin wrappers that pass session-detail and visitor-track requests to the YkfAgent singleton and
 * forward each result or error message unchanged to the caller's callback. A null callback is
 * accepted, and the outcome is then dropped.
 */
package ykf.cc.agent.ui.im.chat.detail;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.ChatSession;
import ykf.cc.agent.lib.bean.message.response.VisitorTrack;
import ykf.cc.agent.lib.callback.IResultDataCallBack;

public class SessionDetailRepository {

	/**
	 * 获取会话详细信息
	 */
	public void getSessionDetail(@NonNull String sid, @NonNull String recordId, IResultDataCallBack<ChatSession> callback) {
		// The recordId is passed along with the session id; both are required non-null.
		YkfAgent.getInstance().getSessionDetails(sid, recordId, new IResultDataCallBack<ChatSession>() {
			@Override
			public void onSuccess(@NonNull ChatSession result) {
				// The null check lets callers start the request without listening for its result.
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(String errorMsg) {
				if (callback != null) {
					callback.onError(errorMsg);
				}
			}
		});
	}

	/**
	 * 获取访客轨迹
	 */
	public void getAccessTrack(String visitorName, IResultDataCallBack<ArrayList<VisitorTrack>> callback) {
		// Visitor tracks come back as a list through the same forwarding pattern.
		YkfAgent.getInstance().getAccessTrack(visitorName, new IResultDataCallBack<ArrayList<VisitorTrack>>() {
			@Override
			public void onSuccess(@NonNull ArrayList<VisitorTrack> result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(String errorMsg) {
				if (callback != null) {
					callback.onError(errorMsg);
				}
			}
		});
	}
}
