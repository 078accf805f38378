/*
 * Static display helpers for the chat UI. They map a channel identifier (fromClient) to icons and
 * flags, strip the corp-id prefix from agent and work-group names, and reformat message
 * timestamps. They also choose a file icon from a path or URL, join the names of selected users,
 * rewrite the prefixes of visitor names and trim trailing whitespace. Name helpers read the corp
 * id from YkfAgent, and the work-group helper first asks YkfAgentData for a stored nickname.
 */
package ykf.cc.agent.ui.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.YkfAgentData;
import ykf.cc.agent.lib.bean.init.UserInfo;
import ykf.cc.agent.lib.utils.DateUtils;
import ykf.cc.agent.ui.R;

public class UIUtils {
    /**
     * Null and unknown values fall back to the web icon. Matching is case-sensitive except for the
     * two listed android spellings, so "IOS" gets the web icon.
     */
    public static int getFromClientImgResources(String fromClient) {
        if (fromClient == null) return R.drawable.kf_online_web;
        switch (fromClient) {
            case "wechat":
            case "wechat_qy":
            case "wechat_applet":
            case "wechat_kf":
                return R.drawable.kf_online_wei_chat;
            case "wei_bo":
                return R.drawable.kf_online_weibo;
            case "android":
            case "Android":
                return R.drawable.kf_online_android;
            case "ios":
                return R.drawable.kf_online_apple;
            case "web":
                return R.drawable.kf_online_web;
            default:
                return R.drawable.kf_online_web;
        }
    }

    public static boolean isWeChatChannel(String fromClient) {
        if (TextUtils.isEmpty(fromClient)) {
            return false;
        }
        // Null or empty gives false, and the comparison is case-sensitive.
        return fromClient.equals("wechat") || fromClient.equals("wechat_kf") || fromClient.equals("wechat_applet") || fromClient.equals("wechat_qy");
    }

    public static boolean isWeiBoChannel(String fromClient) {
        // Calling equals on the literal keeps a null fromClient from throwing.
        return "wei_bo".equals(fromClient);
    }


    /**
     * 去除前缀获取工作组昵称
     */
    public static String getWorkGroupNickName(String workGroupName) {
        // Order of lookup: a stored nickname, then the name with corpId plus "_" removed, then the
        // name unchanged. With corpId "c1", "c1_sales" gives "sales".
        if (TextUtils.isEmpty(workGroupName)) return "";
        String workgroupNick = YkfAgentData.getInstance().getWorkgroupNick(workGroupName);
        if (!TextUtils.isEmpty(workgroupNick)) return workgroupNick;
        String corpId = YkfAgent.getInstance().getCorpId();
        if (!TextUtils.isEmpty(corpId)) {
            if (workGroupName.startsWith(corpId + "_")) {
                return workGroupName.substring(corpId.length() + 1);
            }
        }
        return workGroupName;
    }

    public static String getAgentShortName(String agentName) {
        // Same prefix stripping as the work-group helper but with no nickname lookup; without a
        // corp id the name is returned as is.
        if (TextUtils.isEmpty(agentName)) return "";
        String corpId = YkfAgent.getInstance().getCorpId();
        if (TextUtils.isEmpty(corpId)) return agentName;
        if (agentName.startsWith(corpId + "_")) {
            return agentName.substring(corpId.length() + 1);
        }
        return agentName;
    }


    public static String getFormatMsgData(String date) {
        if (TextUtils.isEmpty(date)) return "";
        // The pattern has no zone, so the text is read in the device's default time zone. Any
        // parse failure returns the input unchanged.
        String format = "yyyy-MM-dd'T'HH:mm:ss";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date dateData = simpleDateFormat.parse(date);
            if (dateData == null) return date;
            return DateUtils.getTimestampString(dateData);
        } catch (Exception e) {
            return date;
        }
    }

    @DrawableRes
    public static int getFileResource(String file, boolean isLocalFile) {
        String fileName;
        if (isLocalFile) {
            fileName = getLocalFileName(file);
        } else {
            fileName = getUrlFileName(file);
        }

        if (fileName.equals("未知文件")) {
            return R.drawable.kf_icon_file_default;
        }
        if (fileName.endsWith(".txt")) {
            return R.drawable.kf_icon_file_txt;
        }
        if (fileName.endsWith(".pptx") || fileName.endsWith(".ppt") || fileName.endsWith(".pptm")) {
            return R.drawable.kf_icon_file_ppt;
        }
        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            return R.drawable.kf_icon_file_doc;
        }
        if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
            return R.drawable.kf_icon_file_xls;
        }
        if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
            return R.drawable.kf_icon_file_zip;
        }
        if (fileName.endsWith(".mp4")) {
            return R.drawable.kf_icon_file_mp4;
        }
        return R.drawable.kf_icon_file_default;
    }

    @NonNull
    public static String getUrlFileName(String url) {
        // The text after the first "fileName=" is used, up to any second occurrence, and it
        // includes any later query parameters. For example "...?fileName=a%20b.txt" gives "a
        // b.txt".
        if (TextUtils.isEmpty(url) || !url.contains("fileName=")) {
            return "未知文件";
        }
        String[] split = url.split("fileName=");
        // A URL ending in "fileName=" splits into one part, because trailing empty strings are
        // dropped, so it gets the placeholder.
        if (split.length <= 1) {
            return "未知文件";
        }
        try {
            return URLDecoder.decode(split[1], "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 decoding is reported unsupported; the raw, still-encoded segment
        // is returned.
        return split[1];
    }


    @NonNull
    public static String getLocalFileName(String localFilePath) {
        if (TextUtils.isEmpty(localFilePath)) {
            return "未知文件";
        }
        // With no "/", lastIndexOf gives -1 and the whole string is returned; a path ending in "/"
        // gives "".
        return localFilePath.substring(localFilePath.lastIndexOf("/") + 1);
    }

    /**
     * 拼接选中人员的名称
     */
    public static String getSelectString(ArrayList<UserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty()) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (UserInfo agentInfo : userInfos) {
            // The nickname is preferred over the username, and users with neither are skipped. For
            // example, nickname "A" then username "b" gives "A、b" after the trailing separator is
            // removed.
            if (!TextUtils.isEmpty(agentInfo.nickname)) {
                names.append(agentInfo.nickname).append("、");
            } else if (!TextUtils.isEmpty(agentInfo.username)) {
                names.append(agentInfo.username).append("、");
            }
        }
        String joined = names.toString();
        if (joined.endsWith("、")) {
            return joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

    /**
     * 获取展示的用户名
     */
    public static String getShowName(String visitorName, String formClient) {
        // Null or empty is returned as is, so the result can be null. Only the first matching
        // prefix rule applies, and String.replace swaps every occurrence of that prefix, not only
        // the leading one.
        if (TextUtils.isEmpty(visitorName)) return visitorName;
        if (visitorName.startsWith("WeiXinUser-")) {
            return visitorName.replace("WeiXinUser-", "微信公众号用户_");
        }
        if (visitorName.startsWith("QyWeiXinUser-")) {
            return visitorName.replace("QyWeiXinUser-", "微信公企业用户_");
        }
        if (visitorName.startsWith("WxkfUser-")) {
            return visitorName.replace("WxkfUser-", "微信客服用户_");
        }
        if (visitorName.startsWith("AppletUser-")) {
            return visitorName.replace("AppletUser-", "微信小程序用户_");
        }
        if (visitorName.startsWith("WeiBoUser-")) {
            return visitorName.replace("WeiBoUser-", "微博用户_");
        }
        if (visitorName.startsWith("visitor_")) {
            // The client comparison ignores case, so "IOS" and "ios" both take the iOS label; any
            // other client gets the generic visitor label.
            if ("android".equalsIgnoreCase(formClient)) {
                return visitorName.replace("visitor_", "安卓访客_");
            }
            if ("ios".equalsIgnoreCase(formClient)) {
                return visitorName.replace("visitor_", "IOS访客_");
            }
            if ("web".equalsIgnoreCase(formClient)) {
                return visitorName.replace("visitor_", "WEB访客_");
            }

            return visitorName.replace("visitor_", "访客_");
        }
        return visitorName;
    }

    // 去掉尾部空格
    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null) {
            return "";
        }

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }


    /**
     * 设置渠道图标
     */
    public static void setChannel(@NonNull ImageView imageView, @NonNull String fromClient) {
        // Matching ignores case. Every branch sets visibility, so a reused ImageView is shown or
        // hidden afresh each time; unknown channels hide it.
        if ("wei_bo".equalsIgnoreCase(fromClient)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kf_ol_ic_channel_we_bo);
        } else if ("wechat".equalsIgnoreCase(fromClient)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kf_ol_ic_channel_we_chat);
        } else if ("wechat_applet".equalsIgnoreCase(fromClient)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kf_ol_ic_channel_applet);
        } else if ("wechat_kf".equalsIgnoreCase(fromClient) || "wechat_zx".equalsIgnoreCase(fromClient)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kf_ol_ic_channel_we_chat_kf);
        } else if ("wechat_qy".equalsIgnoreCase(fromClient)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kf_ol_ic_channel_we_chat_qy);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }
}
