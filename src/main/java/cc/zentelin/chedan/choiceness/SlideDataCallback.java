/*
 * Parses the banner reply and rebuilds the banner from it. After the same charset fix and shape
 * check as the feed callbacks, it stores the parsed SildeBean on the owner and updates the main
 * screen's new-message marker from the notice count. It then builds a tagged ImageView for each
 * slide that has an image and redraws the dot row. Next it swaps the views into bannerViews,
 * restarts the four-second auto-scroll and saves the slide data to shared preferences. On the
 * first success it also calls loadBanner.
 */
package cc.zentelin.chedan.choiceness;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.SildeBean;
import cc.zentelin.chedan.Bean.Slide;
import cc.zentelin.chedan.MainActivity;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SlideDataCallback implements DataCallback { final ChoicenessController owner;

    SlideDataCallback(ChoicenessController owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String s) {
        Log.d("loadSildeData_choiceness", "response -> " + s);

        // The spinner is stopped before any checks, so it clears even when the reply is rejected
        // below.
        owner.refreshLayout.setRefreshing(false);


        if (s == null || s.length() <= 0 || s.equals("error")||s.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
            return;
        }
        String responseData="";
        try {
            responseData=new String( s.getBytes("ISO-8859-1"),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 解析前先校验数据格式
        if (responseData==null||responseData.length() <= 0 || !responseData.startsWith("{") || !responseData.endsWith("}")) {
            return;
        }
        try {
            // If parsing throws, owner.slideData keeps whatever it held before. The rest of the
            // method then rebuilds from that earlier bean if one is set.
            owner.slideData = JSON.parseObject(responseData,
                    SildeBean.class);
        }catch (Exception e){
            Map<String,String> m=new HashMap<>();
            m.put("title","slide json解析错误");
            m.put("description",responseData);
            new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",m,m,new SlideErrorReportCallback(this));
        }
        List<ImageView> list = new ArrayList<ImageView>();

        if (owner.slideData == null || owner.slideData.data == null || owner.slideData.data.slide == null)
            return;
        // 是否有新消息
        try{
            // notice is a string. A value above zero shows the message marker and zero or less
            // hides it. A null or non-numeric value throws NumberFormatException, which is caught,
            // so the marker stays as it was.
            if(Integer.parseInt(owner.slideData.data.notice)>0){
                MainActivity.instance.setHasMsg(true);
                MainActivity.instance.msgVisiable();
            }else {
                MainActivity.instance.setHasMsg(false);
                MainActivity.instance.msgGone();
            }
        }catch(ClassCastException | NumberFormatException e){
            e.printStackTrace();
        }


        // slideCount counts every entry, including those skipped below for lacking an image. The
        // dot row and the modulo use this full count.
        owner.slideCount = owner.slideData.data.slide.size();

        // Zero slides falls into the else branch, so scrolling is enabled even with no pages.
        if(owner.slideCount==1){    //当只有一张轮播图片时，不用拖动显示
            owner.viewPager.setScrollEnabled(false);
        }
        else{
            owner.viewPager.setScrollEnabled(true);
        }

        Slide slide = null;
        for (int i = 0; i < owner.slideCount; i ++){
            slide = owner.slideData.data.slide.get(i);
            // Only slides with a non-empty image get a view, so the list can be shorter than
            // slideCount.
            if (slide != null && slide.image != null && slide.image.length() > 0){
                ImageView imageView = (ImageView) LayoutInflater.from(owner.context).inflate(R.layout.slide_show, null);
                Bundle o=new Bundle();
                // The Bundle carries the fields a tap needs for this type. Article gets the
                // content id and share image. Poll and webpage get title, id, share URL, is_poll
                // under "item_id" and the favorite flag. Poll always sets reply true, while
                // webpage sets it only when reply equals "allow". Any other type carries only
                // "type".
                String type=owner.slideData.data.slide.get(i).type;
                o.putString("type",type);
                if(type.equals("article")){
                    o.putString("ImageUrl",owner.slideData.data.slide.get(i).image);
                    o.putString("content_id",owner.slideData.data.slide.get(i).id);
                    o.getBoolean("needJumpToReply",false);
                    o.putString("from","");
                    o.getString("");
                    o.putString("shareImageUrl",owner.slideData.data.slide.get(i).image);
                }
                else if(type.equals("poll")){
                    o.putString("ImageUrl",owner.slideData.data.slide.get(i).image);
                    o.putString("title",owner.slideData.data.slide.get(i).title);
                    o.putString("id",owner.slideData.data.slide.get(i).id);
                    o.putString("shareUrl",owner.slideData.data.slide.get(i).share_url);
                    o.putString("item_id",owner.slideData.data.slide.get(i).is_poll);
                    o.putString("type",owner.slideData.data.slide.get(i).type);
                    o.putBoolean("reply",true);
                    o.putBoolean("isCollected",owner.slideData.data.slide.get(i).is_favorite.equals("1"));
                }

                else if(type.equals("webpage")){
                    o.putBoolean("reply",owner.slideData.data.slide.get(i).reply.equals("allow"));
                    o.putString("ImageUrl",owner.slideData.data.slide.get(i).image);
                    o.putString("title",owner.slideData.data.slide.get(i).title);
                    o.putString("id",owner.slideData.data.slide.get(i).id);
                    o.putString("shareUrl",owner.slideData.data.slide.get(i).share_url);
                    o.putString("item_id",owner.slideData.data.slide.get(i).is_poll);
                    o.putString("type",owner.slideData.data.slide.get(i).type);
                    o.putBoolean("isCollected",owner.slideData.data.slide.get(i).is_favorite.equals("1"));
                }
                // The view's tag is where these per-slide fields are kept for later use.
                imageView.setTag(o);

                list.add(imageView);
            }
        }

        // 重建指示点
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,owner.context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,owner.context.getResources().getDisplayMetrics()));
        // Each dot is 6dp square, converted to pixels with the screen density, so at density 2.0
        // it is 12 px. These margins of 5 are in raw pixels, not dp.
        params.setMargins(5, 0, 5, 0);

        // Old dots are removed first so that repeated loads never stack rows. One inactive dot is
        // then added per slide.
        owner.indexLayout.removeAllViews();
        for (int i = 0; i < owner.slideCount; i ++){
            ImageView indicator = new ImageView(owner.context);
            indicator.setLayoutParams( params );
            indicator.setImageDrawable( owner.context.getResources().getDrawable( R.drawable.slide_show_indicator_inactive));
            owner.indexLayout.addView( indicator );
        }

        // The lit dot is the pager's page among the new slides; with none there is no dot.
        if (owner.slideCount > 0) {
            // For example, with the pager on page 10 and 4 slides, dot 2 is lit.
            owner.pageIndex = owner.viewPager.getCurrentItem() % owner.slideCount;
            ( ( ImageView) owner.indexLayout.getChildAt( owner.pageIndex )).setImageDrawable( owner.context.getResources().getDrawable( R.drawable.slide_show_indicator_active));
        }

        // The list is cleared and refilled in place rather than replaced, and then headViewAdapter
        // is notified.
        owner.bannerViews.clear();
        owner.bannerViews.addAll( list);
        owner.headViewAdapter.notifyDataSetChanged();

        // This is the same message 1 with the same 4000 ms delay that the page listener posts when
        // dragging stops, so auto-scroll resumes.
        owner.bannerHandler.sendEmptyMessageDelayed(1, 4000);

        // The slide data is serialised with the given date pattern and stored under "BannerData"
        // in the private "data" preferences. commit writes synchronously on this thread.
        String dataJson = MyApp.objectToJsonDateSerializer(owner.slideData.data, "yyy_MM_dd:hh_mm_ss");
        owner.preferences = owner.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        owner.editor = owner.preferences.edit();
        owner.editor.putString("BannerData", dataJson);
        owner.editor.commit();
        // loadBanner runs on the first successful load only; the flag is then cleared.
        if (owner.bannerEnabled) {
            owner.loadBanner();
            owner.bannerEnabled = false;
        }
    }
}
