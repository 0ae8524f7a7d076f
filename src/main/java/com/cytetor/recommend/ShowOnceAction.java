/*
 * Shows the remind once. The first execute calls showRemind and sets unusedFlag, so later calls do
 * nothing.
 */
package com.cytetor.recommend;

class ShowOnceAction implements Action {

    final RecommendView view;

    ShowOnceAction(RecommendView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        if (!view.unusedFlag) {
            view.showRemind();
            view.unusedFlag = true;
        }
    }
}
