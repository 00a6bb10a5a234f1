package cc.zentelin.chedan.View;

/**
 * 用于判断是否能向上滚动
 */
public interface CanScrollUpChecker {

    /**
     * 是否能向上滚动
     *
     * @return true-可以  false-不可以
     */
    boolean canScrollUp();

}
