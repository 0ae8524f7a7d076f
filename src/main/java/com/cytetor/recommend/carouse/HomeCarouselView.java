/*
 * Home page carousel. initChildViews takes the indicator and the auto-switching pager from the
 * inflated layout and sizes the pager from the screen width. setData turns each CarouseBean into
 * an image page with its own click handler. The bean list is kept in a package-visible field so
 * that HomeCarouselItemClickListener can read the id of the tapped page.
 */
package com.cytetor.recommend.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cytetor.R;
import com.cytetor.bean.recommend.carouse.CarouseBean;
import com.cytetor.lib.view.carouselview.AutoSwitchViewPager;
import com.cytetor.lib.view.carouselview.CarouselView;
import com.cytetor.lib.view.carouselview.IndicatorView;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;

import java.util.ArrayList;

public class HomeCarouselView extends CarouselView<ArrayList<CarouseBean>> {
    /**
     * Width-to-height ratio of the pager; it is static, so every instance shares it.
     */
    private static float aspectRatio = 2.133F;
    ArrayList<CarouseBean> beans;

    public HomeCarouselView(Context context) {
        super(context);
    }

    public HomeCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HomeCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initChildViews() {
        setIndicatorView((IndicatorView) findViewById(R.id.indicatorView));
        setIndicatorChildViewLayout(R.layout.indicator_child_imageview);
        AutoSwitchViewPager autoSwitchViewPager = (AutoSwitchViewPager) findViewById(R.id.autoSwitchViewPager);
        setAutoSwitchViewPager(autoSwitchViewPager);

        ViewGroup.LayoutParams params = autoSwitchViewPager.getLayoutParams();
        // Height is the screen width divided by the ratio, truncated: a 1080 px wide screen gives
        // 1080 / 2.133 ≈ 506.3, so 506 px.
        params.height = (int) (CommonUtils.getScreenWidth(getContext()) / aspectRatio);
        autoSwitchViewPager.setLayoutParams(params);
    }

    public void setData(ArrayList<CarouseBean> beans) {
        // Null input, or the very list object already held, is ignored and the pages are not
        // rebuilt, so a list changed in place keeps its old pages.
        if (beans == null || beans == this.beans) {
            return;
        }
        this.beans = beans;
        ArrayList<View> imageViews = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            MyImageView imageView = new MyImageView(getContext());
            CarouseBean bean = beans.get(i);
            imageView.setSaveToDisk(bean.savePic);
            imageView.setLoadFromLocal(bean.useCache);
            imageView.setImageURI(bean.picUrl);
            // The loop index is the bean's position in the list stored above, which the listener
            // later uses to find the bean.
            imageView.setOnClickListener(new HomeCarouselItemClickListener(this, i));
            imageViews.add(imageView);
        }
        setCarouselViewList(imageViews);
    }
}
