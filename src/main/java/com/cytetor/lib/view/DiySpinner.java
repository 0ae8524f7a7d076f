/*
 * A text view that works as a dropdown: a click opens a DiySpinnerDialogFragment with the item
 * list, prompt, current position, visible-item count and item type. The values are packed into a
 * Bundle at click time, and the dialog is given a reference to this spinner. The host context must
 * be a FragmentActivity, because the dialog is shown through its support fragment manager.
 * Selection state and the listener live here, and they are read and written through the public
 * accessors.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cytetor.fragment.DiySpinnerDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DiySpinner extends TextView implements View.OnClickListener {
    /**
     * A new dialog is created on every click; this field holds only the latest one.
     */
    private DiySpinnerDialogFragment spinnerDialog;
    private Context context;

    private String prompt;

    private IndexChangedListener onItemSelectedListener;

    /**
     * Stored as an ArrayList so the Bundle can carry it as a Serializable.
     */
    private ArrayList<String> datas;
    private int spinnerItemType = 10000;
    /**
     * -1 is the default until a position is set, and it is passed on as is.
     */
    private int selectedItemPosition = -1;
    /**
     * Passed to the dialog as is; 0 is the default when it is never set.
     */
    private int showItemCount = 0;

    public DiySpinner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DiySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DiySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    /**
     * Built at each click, so the string and int values reflect the setters called before that
     * click. The list is stored by reference.
     */
    private Bundle getArgments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", datas);
        bundle.putString("promot", prompt);
        bundle.putInt("position", selectedItemPosition);
        bundle.putInt("showItemCount", showItemCount);
        bundle.putInt("type", spinnerItemType);
        return bundle;
    }

    public IndexChangedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    @Override
    public void onClick(View v) {
        spinnerDialog = new DiySpinnerDialogFragment();
        spinnerDialog.setSpinner(this);
        // The context is cast to FragmentActivity; any other context type throws
        // ClassCastException here.
        spinnerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        spinnerDialog.setArguments(getArgments());
    }

    public void setDatas(List<String> datas) {
        // The argument must be an ArrayList or a subclass, otherwise the cast throws
        // ClassCastException.
        this.datas = (ArrayList<String>) datas;
    }

    public void setOnItemSelectedListener(IndexChangedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = position;
    }

    public void setShowItemCount(int showItemCount) {
        this.showItemCount = showItemCount;
    }

    public void setSpinnerItemType(int spinnerItemType) {
        this.spinnerItemType = spinnerItemType;
    }
}
