/*
 * Opens the given URL in a web view titled with the recommend title string. The string list passed
 * with it is ignored.
 */
package com.cytetor.lib.view;

import com.cytetor.R;
import com.cytetor.d.StringListListener;
import com.cytetor.util.ActivityLauncher;

import java.util.LinkedList;

class CollapsibleTextViewCallback implements StringListListener {
    final CollapsibleTextView view;

    CollapsibleTextViewCallback(CollapsibleTextView view) {
        this.view = view;
    }

    public void onStringList(LinkedList<String> paramList, String url) {
        ActivityLauncher.openWebView(this.view.getContext(),
                this.view.getContext().getResources().getString(R.string.title_webview_recommend), url);
    }
}
