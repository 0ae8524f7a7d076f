/*
 * Records a tapped row as the dialog's position and highlights it. In mode 10000 the tap also
 * confirms and closes the dialog; in any other mode the confirm button must be pressed.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final DiySpinnerDialogFragment fragment;

    SpinnerItemClickListener(DiySpinnerDialogFragment dialog) {
        super();
        fragment = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.position = position;
        fragment.adapter.selectItem(fragment.position);
        if(fragment.type == 10000){
            fragment.confirmSelection();
        }
    }
}
