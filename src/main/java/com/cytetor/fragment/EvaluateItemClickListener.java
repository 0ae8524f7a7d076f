/*
 * Opens a tapped article in the in-app web view, titled with the evaluate-detail string, after
 * logging an analytics event. The position indexes fragment.articles directly, which is the same
 * list the adapter was given; articles with an empty URL are ignored.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.R;
import com.cytetor.bean.EvaluateArticleBean;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class EvaluateItemClickListener implements AdapterView.OnItemClickListener {
    final EvaluateFragment fragment;

    EvaluateItemClickListener(EvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> world, View view, int position, long id) {
        EvaluateArticleBean articleBean = fragment.articles.get(position);
        String url = articleBean.getUrl();
        if (!CommonUtils.isEmpty(url)) {
            //友盟测评页事件
            MobclickAgent.onEvent(fragment.getActivity(), "evaluation_page");
            ActivityLauncher.openWebView(fragment.getActivity()
                    , fragment.getActivity().getResources().getString(R.string.title_evaluate_detail), url);
        }
    }
}
