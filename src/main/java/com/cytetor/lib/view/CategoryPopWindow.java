/*
 * Shows a category picker as a semicircular arc menu in a popup over a dimmed overlay. The popup
 * and menu are built in initPopWindow while the base constructor runs, before the category list is
 * assigned. The category items are therefore added lazily on the first show. show attaches the
 * overlay to the activity's content, starts the background animation and posts a delayed layout
 * step. dismiss reports the chosen index through CallbackDispatcher, keyed by the overlay's String
 * tag. Every item and the popup background route back into this object through listener classes
 * that hold it.
 */
package com.cytetor.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.capricorn.ArcLayout;
import com.capricorn.ArcMenu;
import com.cytetor.R;
import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.d.CallbackDispatcher;

import java.util.ArrayList;

public class CategoryPopWindow extends BasePopWindow implements View.OnClickListener {

    /**
     * Assigned after the base constructor has run, so it is still null inside initPopWindow.
     */
    private ArrayList<Cate> cates;
    private View grayBg;
    private int radius = 200;
    /**
     * Index of the category chosen during the current showing. It is -1 when nothing was picked,
     * and is reset on each show.
     */
    int selectedIndex = -1;

    ArcLayout arcLayout;
    ArcMenu arcMenu;
    /**
     * Records which menu already has its items, so repeated shows don't add duplicates. A new menu
     * from a later initPopWindow would be filled again.
     */
    private ArcMenu itemsAddedMenu;

    /**
     * The base constructor builds the popup before these assignments, so the category list can
     * only be used from show onward.
     */
    public CategoryPopWindow(Context context, ArrayList<Cate> cates, int radius) {
        super(context);
        this.cates = cates;
        this.radius = radius;
    }

    private void addCategoryItems(ArcMenu arcMenu) {
        // A null or empty list adds no items, and itemsAddedMenu is still set by show, so a list
        // supplied later is not picked up for that menu.
        if (cates == null || cates.size() <= 0) return;

        // Background drawables of the categories
        int[] categoryIcons = {
                R.drawable.bg_category_all,
                R.drawable.bg_category_men,
                R.drawable.bg_category_women,
                R.drawable.bg_category_department,
                R.drawable.bg_category_numerical,
                R.drawable.bg_category_makeup,
                R.drawable.bg_category_infant,
        };

        // Set the category view and the respective click listener
        for (int i = 0, count = Math.min(categoryIcons.length, cates.size()); i < count; i++) {
            // Each item is a square text view whose side is the category size dimension. The item
            // count is the smaller of the icon table size and the list size, so categories beyond
            // the 7 icons are dropped.
            final TextView category = new TextView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.home_category_size),
                    (int) getResources().getDimension(R.dimen.home_category_size));
            category.setLayoutParams(params);
            category.setBackgroundResource(categoryIcons[i]);
            category.setText(cates.get(i).getCate_name());
            category.setTextColor(Color.WHITE);
            category.setTextSize(15);
            category.setGravity(Gravity.CENTER);

            // Add each category with its click listener
            arcMenu.addItem(category, new CategoryItemClickListener(this, i));
        }
    }

    @Override
    public void initPopWindow() {
        // Inflated without a parent; the view becomes the popup's content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category_pop, null);
        view.setFocusable(false);
        if (popupWindow == null) {
            // Width and height of -1 make the popup fill the screen. false keeps it from taking
            // focus.
            popupWindow = new PopupWindow(view, -1, -1, false);
            // A background drawable is set so that outside touches can reach the popup when
            // outside-touchable is on.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }

        // Gray background behind the menu
        grayBg = view.findViewById(R.id.gray_bg);

        // Initialize the arcMenu and its layout
        arcMenu = (ArcMenu) view.findViewById(R.id.arc_menu);
        // Every item is laid out at the same child size as the one used for the item views.
        this.arcLayout = arcMenu.getArcLayout();
        float size = getResources().getDimension(R.dimen.home_category_size);
        this.arcLayout.setChildSize((int) size);

        arcMenu.setControlHint(true);
        arcMenu.setControlBackground(R.drawable.ic_menu_expanded);
        this.arcLayout.setArc(270f, 90);
        // The listener on child animations is what ties the menu's collapse animation back to this
        // window.
        arcLayout.setOnChildAnimationEndListener(new CategoryDismissListener(this));
        // A tap anywhere on the popup content that is not consumed by an item closes the picker
        // through onClick.
        view.setOnClickListener(this);

    }

    @Override
    public void initHandler() {
        // The handler is created on the thread that constructs the view; show uses it to delay the
        // layout step.
        handler = new Handler();
    }

    @Override
    public void show() {
        Animation bgAnimation = AnimationUtils.loadAnimation(context, R.anim.cate_show_bg);
        grayBg.startAnimation(bgAnimation);
        // Items are added once per menu instance, at first show, because the category list was not
        // available during construction.
        if (itemsAddedMenu != arcMenu) {
            addCategoryItems(arcMenu);
            itemsAddedMenu = arcMenu;
        }
        // The layout step runs 50 ms later, after the view has been attached and laid out.
        handler.postDelayed(new CategoryLayoutRunnable(this), 50);
        // Reset so that a dismiss without a pick reports -1.
        selectedIndex = -1;
        // The overlay and its window need the activity's window: it goes over the content first.
        if (getParent() == null) {
            ((Activity) context).addContentView(this, new ViewGroup.LayoutParams(-1, -1));
        }
        // The base show runs last, after attachment, because it uses the overlay as the popup's
        // anchor.
        super.show();
    }

    @Override
    public void dismiss() {
        // Every dismiss reports the tag and the selected index as a string, for example "2" or
        // "-1" when nothing was chosen.
        CallbackDispatcher.getInstance().dispatchPair(getTag(), selectedIndex + "");
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Any click delivered to the content view closes the picker.
        dismiss();
    }
}
