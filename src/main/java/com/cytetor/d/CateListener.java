/*
 * Callback that receives an ArrayList of Cate objects in one call.
 */
package com.cytetor.d;

import com.cytetor.bean.http.recommend.protocol.Cate;

import java.util.ArrayList;

public interface CateListener {
    public void onCates(ArrayList<Cate>list);
}
