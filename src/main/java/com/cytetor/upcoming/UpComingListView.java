/*
 * Shows time-grouped product entries as a flat list. Each time string becomes a title row,
 * followed by rows of one or two beans, and the view drives a sticky header and a to-top control
 * while scrolling. setData adopts a bean's timeList and upcomingData and builds an adapter whose
 * getCount, getItem and getView call back into getSize, getItem and getItemView here. appendData
 * merges more sections or beans into the same collections. Row positions are recomputed from
 * section sizes by walking timeList. onScrollChanged maps the first visible position to a section
 * and reports it through TopTitleCallBack and OnVisibilityChangeListener.
 */
package com.cytetor.upcoming;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import com.cytetor.R;
import com.cytetor.bean.upcoming.UpComingBean;
import com.cytetor.bean.upcoming.UpComingDetailBean;
import com.cytetor.lib.UniqueArrayList;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;
import java.util.HashMap;

public class UpComingListView extends PullableListView implements ShowHideCallback<UpComingBean> {
    private BaseAdapter adapter;
    /**
     * Section keys in display order. Each one must also be a key of upcomingData, because position
     * lookups fetch its list without a null check.
     */
    private ArrayList<String> timeList = new ArrayList<String>();
    private HashMap<String, UniqueArrayList<UpComingDetailBean>> upcomingData = new HashMap<String, UniqueArrayList<UpComingDetailBean>>();
    /**
     * Section last reported to the sticky header by onScrollChanged. It is reset to -1 when the
     * list is back at its first position.
     */
    private int currentSectionIndex = -1;
    /**
     * When true, cachedSize holds the row count for the current data. appendData and setData set
     * it false so that getSize recounts.
     */
    private boolean sizeDirty = false;
    private int cachedSize;

    private TopTitleCallBack topCallBack;
    private boolean locationCaptured;
    /**
     * Screen position of this list, captured on the first scroll and then used as the reference
     * line for deciding whether a title row has scrolled past.
     */
    private int[] screenLocation;

    private OnVisibilityChangeListener showToTopCallBack2;
    private boolean showingToTop;

    public UpComingListView(Context context) {
        super(context);
    }

    public UpComingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the list position of the last item row of section index, whose title sits at
     * listPos. Adding n/2 + 0.5 and truncating adds ceil(n/2) rows. For example, 3 beans give
     * listPos + 2, 4 beans also give listPos + 2, and an empty section gives listPos itself.
     */
    private int getItemOffset(int listPos, int index) {
        return (int) (listPos + (upcomingData.get(timeList.get(index)).size() / 2f + 0.5));
    }

    /**
     * A String item becomes an UpComingTitle and an ArrayList item becomes an UpComingItem. A
     * recycled view is reused only when it already has the right class; otherwise it is detached
     * from any parent and a fresh layout is inflated. Only the title at position 0 gets no top
     * margin. A position past the data yields a null item, so convertView is returned unchanged.
     */
    private View getItemView(View convertView, int position) {
        Object item = getItem(position);
        if ((item instanceof String)) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.upcoming_title_layout, null);
                if (position == 0) {
                    ((UpComingTitle) convertView).setTopMargin(0);
                } else {
                    ((UpComingTitle) convertView).setTopMargin((int) getResources().getDimension(R.dimen.common_marging));
                }
                ((UpComingTitle) convertView).setData((String) item);
            } else {
                if (convertView instanceof UpComingTitle) {
                    if (position == 0) {
                        ((UpComingTitle) convertView).setTopMargin(0);
                    } else {
                        ((UpComingTitle) convertView).setTopMargin((int) getResources().getDimension(R.dimen.common_marging));
                    }
                    ((UpComingTitle) convertView).setData((String) item);
                } else {
                    ViewParent tmp = convertView.getParent();
                    if (tmp != null) {
                        ((ViewGroup) tmp).removeView(convertView);
                    }
                    convertView = View.inflate(getContext(), R.layout.upcoming_title_layout, null);
                    if (position == 0) {
                        ((UpComingTitle) convertView).setTopMargin(0);
                    } else {
                        ((UpComingTitle) convertView).setTopMargin((int) getResources().getDimension(R.dimen.common_marging));
                    }
                    ((UpComingTitle) convertView).setData((String) item);
                }
            }
        } else if (item instanceof ArrayList) {
            // ((ArrayList) item).size() : 不是1就是2
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.upcoming_item_layout, null);
                ((UpComingItem) convertView).setData((ArrayList<UpComingDetailBean>) item);
            } else {
                if (convertView instanceof UpComingItem) {
                    ((UpComingItem) convertView).setData((ArrayList<UpComingDetailBean>) item);
                } else {
                    ViewParent tmp = convertView.getParent();
                    if (tmp != null) {
                        ((ViewGroup) tmp).removeView(convertView);
                    }
                    convertView = View.inflate(getContext(), R.layout.upcoming_item_layout, null);
                    ((UpComingItem) convertView).setData((ArrayList<UpComingDetailBean>) item);
                }
            }
        }
        return convertView;
    }

    /**
     * Walks the sections, skipping each whole section whose last row lies before position. Trace
     * with sections of 3 and 2 beans, whose titles sit at 0 and 3. Position 2 falls in the first
     * section: tmp = (2 - 0 - 1) * 2 = 2, and only bean 2 exists, so a one-element list is
     * returned. Position 4 passes the first section, then gives tmp = 0 and beans 0 and 1 of the
     * second section. Positions past the end return null.
     */
    private Object getItem(int position) {
        Object item = null;

        int listPos = 0;
        for (int i = 0; i < timeList.size(); i++) {
            if (position == listPos) {
                item = timeList.get(i);
                break;
            }
            int offset = getItemOffset(listPos, i);
            if (position > offset) {
                listPos = offset + 1;
                continue;
            } else {
                ArrayList<UpComingDetailBean> arr = new ArrayList<UpComingDetailBean>();
                int tmp = (position - listPos - 1) * 2;
                arr.add(upcomingData.get(timeList.get(i)).get(tmp));
                if (upcomingData.get(timeList.get(i)).size() > (tmp + 1)) {
                    arr.add(upcomingData.get(timeList.get(i)).get(tmp + 1));
                }
                item = arr;
                break;
            }
        }

        return item;
    }

    /**
     * Gives the section of the row just after position. It differs from findSectionIndex(position)
     * when position is the last row of a section, meaning the next row is a new title.
     */
    private int getTitleSectionIndex(int position) {
        return findSectionIndex(position + 1);
    }

    /**
     * Uses the same walk as getItem but returns the index of the section owning position, whether
     * a title or an item row. It returns -1 when position lies past the last section.
     */
    private int findSectionIndex(int position) {
        int index = 0, listPos = 0;
        for (; index < timeList.size(); index++) {
            if (position == listPos) {
                return index;
            }
            int offset = getItemOffset(listPos, index);
            if (position > offset) {
                listPos = offset + 1;
            } else {
                return index;
            }
        }
        return -1;
    }

    /**
     * The count is one title per section plus ceil(n/2) rows per section, built by feeding each
     * section through getItemOffset. Sections of 3 and 2 beans give 2 + 2 + 1 = 5. A result of 0
     * is never treated as cached, so an empty list is recounted on every call.
     */
    final int getSize() {
        if (!sizeDirty || cachedSize == 0) {
            cachedSize = timeList.size();
            for (int i = 0; i < timeList.size(); i++) {
                cachedSize = getItemOffset(cachedSize, i);
            }
            sizeDirty = true;
            return cachedSize;
        }
        return cachedSize;
    }

    /**
     * Repositions the sticky header on every scroll, reading the section layout at firstIndex - 1.
     * At position 0 the header is hidden. Otherwise it shows the current section and, when a title
     * row is near the top, receives that title's screen y so that it can be pushed up.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Captured once; locationCaptured is never reset, so later scrolls reuse this first
        // reading.
        if (!locationCaptured) {
            screenLocation = new int[2];
            getLocationOnScreen(screenLocation);
            locationCaptured = true;
        }


        int firstIndex = getFirstVisiblePosition();
        if (firstIndex == 0 && topCallBack != null) {
            topCallBack.hideTitle();
            currentSectionIndex = -1;
        } else {
            int sectionIndex = findSectionIndex(firstIndex - 1);

            // Different section indices here mean the first visible row is the last of its section
            // and the next row is a new title.
            int titleSectionIndex = getTitleSectionIndex(firstIndex - 1);
            View firstView = getChildAt(0);
            int[] firstViewlocation = new int[2];
            firstView.getLocationOnScreen(firstViewlocation);

            //同一个组合，并且第一项不是UpComingTitle  或者  屏幕滑过了title的高度
            if (sectionIndex != titleSectionIndex ||
                    !(firstIndex == 1 || !(firstView instanceof UpComingTitle) ||
                            screenLocation[1] >= firstViewlocation[1] + getResources().getDimension(R.dimen.common_marging))) {
                // Push branch. It is taken when the next row starts a new section, or when the
                // first child is a title whose top margin has not yet scrolled above the list top
                // and firstIndex is not 1. The header is reset with position 0 only when the
                // section changes, then updated with the incoming title's y.
                if (currentSectionIndex != sectionIndex) {
                    synchronized (this) {
                        if (currentSectionIndex != sectionIndex) {
                            if (topCallBack != null) {
                                topCallBack.showTitle(timeList.get(sectionIndex), 0);
                            }
                            currentSectionIndex = sectionIndex;
                        }
                    }
                }

                // Prefers the second child when it is a title, since that is the one approaching
                // the header. A null second child also fails the instanceof test, so the first
                // child is used instead.
                View secondView = getChildAt(1);
                if (!(secondView instanceof UpComingTitle)) {
                    secondView = getChildAt(0);
                }

                int[] location = new int[2];
                secondView.getLocationOnScreen(location);
                if (topCallBack != null) {
                    topCallBack.showTitle(timeList.get(sectionIndex), location[1]);
                }
            } else {
                // No title is close to the top, so the header sits at its rest position 0 for the
                // current section.
                if (topCallBack != null) {
                    topCallBack.showTitle(timeList.get(sectionIndex), 0);
                }
                currentSectionIndex = sectionIndex;
            }


        }

        // The to-top control shows once the first visible position passes 20.
        if (showToTopCallBack2 != null) {
            boolean temp = (getFirstVisiblePosition() > 20);
            showToTopCallBack2.onVisibilityChanged(temp);
            showingToTop = temp;
        }

    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    /**
     * Merges a page of data. Unseen time strings are appended to timeList in the bean's order,
     * together with the bean's own list. Lists for known time strings are extended in place with
     * addAll. Nothing is notified until setData has created the adapter.
     */
    public void appendData(UpComingBean bean) {
        sizeDirty = false;
        for (int i = 0; i < bean.timeList.size(); i++) {
            if (upcomingData.get(bean.timeList.get(i)) == null) {
                timeList.add(bean.timeList.get(i));
                upcomingData.put(bean.timeList.get(i), bean.upcomingData.get(bean.timeList.get(i)));
            } else {
                upcomingData.get(bean.timeList.get(i)).addAll(bean.upcomingData.get(bean.timeList.get(i)));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Total number of beans over all sections, unlike getSize, which counts list rows.
     */
    public int getDataSize() {
        int size = timeList.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            count += upcomingData.get(timeList.get(i)).size();
        }
        return count;
    }

    /**
     * Adopts the bean's collections by reference, so later appendData calls change the bean's
     * timeList and upcomingData as well. A size mismatch between timeList and the map's keys
     * throws in test mode and is only logged otherwise. A null bean or collection keeps the
     * current data but still marks the cached size for recount.
     */
    public void setData(UpComingBean bean) {
        sizeDirty = false;
        if (bean == null || bean.timeList == null || bean.upcomingData == null) {
            return;
        }

        if (bean.timeList.size() != bean.upcomingData.keySet().size()) {
            if (Constant.isTestMode()) {
                throw new IllegalArgumentException("参数不匹配");
            } else {
                TemaiLog.logErrorWithTag(UpComingListView.class.getName(), "参数不匹配");
            }
        }
        // Clearing is skipped when the same collection is passed back in, because clearing it
        // would wipe the incoming data.
        if (timeList != bean.timeList) {
            timeList.clear();
        }
        if (upcomingData != bean.upcomingData) {
            upcomingData.clear();
        }
        timeList = bean.timeList;
        upcomingData = bean.upcomingData;
        // The adapter is created once and delegates to this view's own methods; later calls only
        // notify it.
        if (adapter == null) {
            adapter = new BaseAdapter() {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final View itemView = getItemView(convertView, position);
                    return itemView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return UpComingListView.this.getItem(position);
                }

                @Override
                public int getCount() {
                    return getSize();
                }
            };
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnTopCallBack(TopTitleCallBack topCallBack) {
        this.topCallBack = topCallBack;
    }

    @Override
    public void setShowToTopCallBack(OnVisibilityChangeListener showToTopCallBack) {
        this.showToTopCallBack2 = showToTopCallBack;
    }

}
