/*
 * Holds the Intent extra keys that YkfWebViewActivity writes and reads.
 */
package ykf.cc.agent.ui.web;

/**   
 * Description: Web常量类
 * @Name: WebConstants
 */  
public interface WebConstants {

    String URL = "url";
    String PAGE_SHOW_TITLE = "showTitleBar";
    String PAGE_TITLE = "title";
    String PAGE_REFRESH_ENABLE = "enableRefresh";
    String PAGE_SAFE_MODE = "safeMode";

}
