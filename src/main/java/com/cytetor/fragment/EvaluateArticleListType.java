/*
 * Gson type token that captures ArrayList<EvaluateArticleBean>, so EvaluateFragment.onSuccess can
 * parse the result array into typed beans despite type erasure.
 */
package com.cytetor.fragment;

import com.google.gson.reflect.TypeToken;
import com.cytetor.bean.EvaluateArticleBean;

import java.util.ArrayList;

class EvaluateArticleListType extends TypeToken<ArrayList<EvaluateArticleBean>> {
    final EvaluateFragment fragment;

    EvaluateArticleListType(EvaluateFragment fragment) {
        this.fragment = fragment;
    }
}
