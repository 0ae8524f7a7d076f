/*
 * Implements TopTitleCallBack for UpComingLayout by showing its floating titleView with the
 * current section's text. As the next section's title approaches, it shifts the view up through a
 * negative top margin. Positions are screen coordinates measured against the layout's own top, and
 * the layout fields lastPosition, currentPosition and scrollY are filled lazily on the first
 * update.
 */
package com.cytetor.upcoming;

import android.view.View;
import android.widget.FrameLayout;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

class StickyTitleCallBack implements TopTitleCallBack {
    final UpComingLayout layout;

    StickyTitleCallBack(UpComingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void hideTitle() {
        layout.titleView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.titleView.getLayoutParams();
        layoutParams.topMargin = 0;
        layout.titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void showTitle(String time, int topPosition) {
        layout.titleView.setVisibility(View.VISIBLE);
        if (layout.emptyTip != null && layout.emptyTip.endsWith(time) && layout.scrollPosition == topPosition) {
            ;
        } else {
            layout.titleView.setText(time);
            int position = 0;

            if (layout.lastPosition == -1) {
                int[] location = new int[2];
                layout.getLocationOnScreen(location);
                layout.lastPosition = location[1];
            }
            if (layout.currentPosition == -1) {
                layout.currentPosition = (int) layout.getResources().getDimension(R.dimen.common_marging);
            }

            // The title height falls back from the laid-out height to a manual measure, and
            // finally to 48dp, with an error logged in that last case.
            if (layout.scrollY == 0) {
                layout.scrollY = layout.titleView.getHeight();
                if (layout.scrollY == 0) {
                    CommonUtils.measureView(layout.titleView);
                    layout.scrollY = layout.titleView.getMeasuredHeight();
                    if (layout.scrollY == 0) {
                        TemaiLog.logErrorWithTag(UpComingLayout.class.getName(), "即将上线页面title的显示会出问题");
                        layout.scrollY = CommonUtils.dpToPx(layout.getContext(), 48.0F);
                    }
                }
            }

            // Pushes the title up when the incoming title's y lies within scrollY below the layout
            // top. For example, lastPosition 200, scrollY 120 and topPosition 260 give position
            // -60, moving the header 60px up. A topPosition of 0 means the rest position.
            if (topPosition != 0 && topPosition < layout.lastPosition + layout.scrollY) {
                position = topPosition - layout.lastPosition - layout.scrollY;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.titleView.getLayoutParams();
            if (layoutParams.topMargin != position) {
                layoutParams.topMargin = position;
                layout.titleView.setLayoutParams(layoutParams);
            }
        }
    }

}
