/*
 * Turns the category-list reply into Cate objects and puts an "all" entry first. It caches the
 * list in Constant and hands it to the listener supplied by CytetorApplication.loadCategories. A
 * missing, non-array or empty result, or JSON that cannot be parsed, stores nothing and never
 * calls the listener.
 */
package com.cytetor.app;

import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.api.ResultCallback;
import com.cytetor.d.CateListener;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryCallback implements ResultCallback {

    /**
     * May be null, in which case the list is still cached in Constant.
     */
    private final CateListener listener;

    CategoryCallback(CateListener cateListener) {
        this.listener = cateListener;
    }

    @Override
    public void onSuccess(String response, String tag) {
        try {
            JSONObject result = new JSONObject(response);
            if (result != null && result.has("result")) {
                JSONArray cateArray = result.optJSONArray("result");
                if (cateArray != null && cateArray.length() > 0) {
                    ArrayList<Cate> cates = new ArrayList<Cate>();
                    for (int i = 0; i < cateArray.length(); i++) {
                        JSONObject ob = cateArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped; an object lacking either
                        // field still yields a Cate with that field unset.
                        if (ob != null) {
                            Cate cate = new Cate();
                            if (ob.has("cate_name")
                                    && !CommonUtils.isEmpty(ob
                                            .optString("cate_name"))) {
                                cate.setCate_name(ob.optString("cate_name"));
                            }

                            if (ob.has("cate_id")
                                    && !CommonUtils.isEmpty(ob
                                            .optString("cate_id"))) {
                                cate.setCate_id(ob.optString("cate_id"));
                            }

                            cates.add(cate);
                        }
                    }

                    if (cates != null) {
                        // A synthetic entry with id "-1" goes at index 0, so two server categories
                        // give a list of three with this entry first.
                        Cate allCate = new Cate();
                        allCate.setCate_id("-1");
                        allCate.setCate_name("全部");
                        cates.add(0, allCate);
                    }

                    // The list is stored before the listener is notified.
                    Constant.setCateList(cates);

                    if (listener != null) {
                        listener.onCates(cates);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataEmpty(String tag) {
    }

    @Override
    public void onError(String errCode, String errMsg) {
    }
}
