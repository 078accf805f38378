package ykf.cc.agent.ui.im.scan;

/**
 * Paging callbacks: a page being left is released, the page landed on is rendered.
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放视频
     *
     * @param isNext   下一个视频。
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 渲染视频
     *
     * @param position 位置
     */
    void onPageSelected(int position, boolean isBottom, boolean isLastPage);

}
