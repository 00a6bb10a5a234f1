/*
 * Keeps the banner pager's dot indicators and auto-scroll in step with the user. Each selected
 * page is posted to the owner's bannerHandler, and the active dot moves to that page modulo
 * slideCount. Dragging pauses the cycle, and settling back to idle restarts it after four seconds.
 */
package cc.zentelin.chedan.choiceness;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cc.zentelin.chedan.R;

class ChoicenessPageChangeListener implements ViewPager.OnPageChangeListener { final ChoicenessController owner;

    ChoicenessPageChangeListener(ChoicenessController owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The message has what 4 and the page index as arg1. It is obtained against owner.handler
        // but sent through bannerHandler.
        owner.bannerHandler.sendMessage( Message.obtain(owner.handler, 4, i,0));
        if (owner.slideCount == 0)
            return;
        // Pages map onto slides modulo slideCount, so page 7 with 3 slides lights dot 1. The zero
        // check above keeps the modulo from dividing by zero.
        int newIndicator = i % owner.slideCount;
        ( ( ImageView) owner.indexLayout.getChildAt( owner.pageIndex )).setImageDrawable( owner.context.getResources().getDrawable( R.drawable.slide_show_indicator_inactive));
        ( ( ImageView) owner.indexLayout.getChildAt( newIndicator )).setImageDrawable( owner.context.getResources().getDrawable( R.drawable.slide_show_indicator_active));
        // pageIndex records the lit dot so that the next selection can dim it.
        owner.pageIndex = newIndicator;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (i){
            case ViewPager.SCROLL_STATE_IDLE:
                //停止拖动后重新开始循环
                owner.bannerHandler.sendEmptyMessageDelayed(1, 4000);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                //拖动中暂停无限循环
                owner.bannerHandler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }
}
