/*
 * Product card on a category page. setData stores a CategoryDetailItem and binds it at once
 * through onShow. onShow first looks up the child views a single time and sizes the product image.
 * The countdown shows the item's remaining time less the time since the order start time. That
 * start is whatever setOrderStartTime set before the bind, or 0 if it was never called.
 */
package com.cytetor.recommend.category;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.iamgeview.MyImageView;
import com.cytetor.util.CommonUtils;

public class CategoryDetailItemView extends LinearLayout implements ShowHideCallback<CategoryDetailItem> {
    private MyImageView productImage;
    private ImageView newIcon;
    public CountDownTextView countDownTextView;
    private TextView productNameText;
    private TextView discountText;
    private TextView promotionText;
    private View soldOutLayout;
    /**
     * Set once the child views have been looked up. It is checked both outside and inside the
     * lock, so the lookups run only once.
     */
    private boolean initialized;
    private CategoryDetailItem item;
    /**
     * SystemClock.elapsedRealtime value that the countdown is measured from.
     */
    private long orderStartTime = 0;
    private float imageAspectRatio = 2.133F;

    private void initViews() {
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
            productImage = (MyImageView) findViewById(R.id.imageView_productPic);
            ViewGroup.LayoutParams params = productImage.getLayoutParams();
            // Image height is the screen width less one margin on each side, divided by the ratio:
            // with 1080 px and 16 px margins, (1080 - 32) / 2.133 ≈ 491 px.
            params.height = (int) ((CommonUtils.getScreenWidth(getContext()) - 2 * getResources().getDimension(R.dimen.common_marging)) / imageAspectRatio);
            productImage.setLayoutParams(params);
            newIcon = (ImageView) findViewById(R.id.imageView_newIcon);
            countDownTextView = (CountDownTextView) findViewById(R.id.textView_lastTime);
            productNameText = (TextView) findViewById(R.id.textView_product_name);
            discountText = (TextView) findViewById(R.id.textView_discount);
            promotionText = (TextView) findViewById(R.id.imageView_promotionMsg);
            soldOutLayout = findViewById(R.id.sold_out_layout);
        }
    }

    public CategoryDetailItemView(Context context) {
        super(context);
    }

    public CategoryDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onShow() {
        initViews();
        if (item == null) {
            return;
        }
        if (item.isNew) {
            newIcon.setVisibility(View.GONE);
        } else {
            newIcon.setVisibility(View.GONE);
        }
        productImage.setLoadFromLocal(item.useCache);
        productImage.setSaveToDisk(item.savePic);
        productImage.setImageURI(item.productPic);
        countDownTextView.setValueBeforeTime(getResources().getString(R.string.last));
        countDownTextView.setSeparators(getResources().getString(R.string.hour), getResources().getString(R.string.minute), getResources().getString(R.string.second));
        // Elapsed time since the order start is taken off leftTime: for a leftTime of 3600000 with
        // 600000 elapsed, the countdown is given 3000000.
        long delta = SystemClock.elapsedRealtime() - orderStartTime;
        countDownTextView.setLimitTime(item.leftTime - delta);
        productNameText.setText(CommonUtils.stripHtml(item.productName));
        // An empty discount makes the text INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (CommonUtils.isEmpty(item.disCount)) {
            discountText.setVisibility(View.INVISIBLE);
        } else {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(item.disCount);
        }
        // The promotion label appears only for items that are not operator goods.
        if (!item.isOperatorGood()) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(getResources().getString(R.string.label_temai));
        } else {
            promotionText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHide() {
    }

    public void setData(CategoryDetailItem object) {
        item = object;
        // Binding happens when the data is set, so the card is filled even before any show
        // callback.
        onShow();
    }

    public void setOrderStartTime(Long startTime) {
        boolean finished;
        // A null or non-positive start time means the countdown starts now, so the elapsed time is
        // close to zero at the next bind.
        if (startTime == null || startTime <= 0) {
            finished = true;
        } else {
            finished = false;
        }
        if (finished) {
            startTime = SystemClock.elapsedRealtime();
        }
        orderStartTime = startTime;
    }
}
