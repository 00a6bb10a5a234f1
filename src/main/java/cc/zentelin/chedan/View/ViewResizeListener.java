package cc.zentelin.chedan.View;

/**
 * View大小变化监听器
 */
public interface ViewResizeListener {

    /**
     * 当View大小变化
     *
     * @param w    变化后宽度
     * @param h    变化后高度
     * @param oldw 变化前宽度
     * @param oldh 变化前高度
     */
    public void OnResize(int w, int h, int oldw, int oldh);

}
