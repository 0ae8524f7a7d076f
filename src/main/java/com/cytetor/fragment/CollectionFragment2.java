/*
 * Shows the user's collected activities in a list, with an edit mode for deleting several at once.
 * Once the view is created it builds the list, prepares the empty view and calls onRetry, which
 * requests the collection URL when the network is up. The request reports back through
 * ResultCallback: data is parsed on a new thread by JsonParseRunnable, empty data shows the empty
 * view and errors show the load-fail state. Leaving edit mode sends the selected ids to
 * CollectionHelper, whose result reaches CollectionDeleteCallback2, and that callback and the
 * parser both write collectActivities and call back into this fragment.
 */
package com.cytetor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.activity.BaseActivity;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.adapter.CollectActivityAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.CollectActivityBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CollectionHelper;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.StatusListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment2 extends LoadStateFragment
    implements View.OnClickListener, ResultCallback
{

    /**
     * Set in onAttach. onCreate needs it to build the request queue, so attach must come first.
     */
    Context context;
    CollectActivityAdapter adapter;
    /**
     * Null until the first parse, and updateList treats null like an empty list.
     */
    ArrayList<CollectActivityBean> collectActivities;
    private DatabaseManager collectionManager;
    private RequestQueue requestQueue;
    private ListView listView;
    private View emptyView;
    private View rootView;
    /**
     * Created in the constructor, so it posts to the looper of the thread that constructs the
     * fragment. The parse thread uses it to get back to that thread, and it is also handed to the
     * adapter.
     */
    Handler handler;
    /**
     * True while rows are in selection mode. It is reset to false whenever the view is created.
     */
    private boolean editMode;
    private AdapterView.OnItemClickListener itemClickListener;
    private Runnable refreshTask;
    private StatusListener deleteCallback;

    public CollectionFragment2()
    {
        handler = new Handler();
        editMode = false;
        itemClickListener = new ItemClickListener(this);
        refreshTask = new RefreshRunnable(this);
        deleteCallback = new CollectionDeleteCallback2(this);
    }

    private void setupListView()
    {
        // Must run after onCreateView has set rootView, since the views are looked up there.
        adapter = new CollectActivityAdapter(context, handler);
        listView = (ListView)rootView.findViewById(com.cytetor.R.id.listview);
        // A transparent selector removes the pressed highlight on rows.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        emptyView = rootView.findViewById(com.cytetor.R.id.empty_content);
    }

    private void requestCollections()
    {
        requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.collectActivityUrl, null, this));
    }

    // leaving edit mode deletes the selected collections
    final void toggleEditMode()
    {
        // Does nothing on an empty or unloaded list, so the mode cannot flip without items.
        if(collectActivities != null && collectActivities.size() > 0)
        {
            if(editMode)
            {
                ((BaseActivity)context).setRightTitle(getResources().getString(com.cytetor.R.string.fun_edit));
                // The delete is only requested here, and the list changes later in the callback.
                // Leaving edit mode with nothing selected just switches back.
                if(getSelectedItems() != null && getSelectedItems().size() > 0)
                {
                    ArrayList<String> idList = new ArrayList<String>();
                    for(CollectActivityBean act : getSelectedItems())
                        idList.add(act.getActivityId());

                    CollectionHelper.deleteCollectionsByList(context, idList, "2", deleteCallback);
                }
            } else
            {
                ((BaseActivity)context).setRightTitle(getResources().getString(com.cytetor.R.string.fun_finish));
            }
            // The mode flips whatever the delete's outcome, so the adapter leaves selection mode
            // at once.
            editMode = !editMode;
            adapter.setSelectionMode(editMode);
        }
    }

    private void showEmptyView()
    {
        // The empty view also clears the right title, so edit mode cannot be entered with nothing
        // to edit.
        showContent();
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        ((BaseActivity)getActivity()).setRightTitle("");
    }

    final void refreshList()
    {
        // Selection is cleared before updateList, so a failed delete leaves the items in place but
        // unselected.
        resetAdapter();
        updateList();
    }

    @Override
    protected void onRetry()
    {
        super.onRetry();
        // Without a network the no-network state is shown and no request is queued.
        if(!CommonUtils.isNetworkConnected(context))
            showNoNetwork();
        else
            requestCollections();
    }

    public void initStateViews()
    {
        ((ImageView)emptyView.findViewById(com.cytetor.R.id.empty_icon)).setImageResource(com.cytetor.R.drawable.ic_collection_null);
        ((TextView)emptyView.findViewById(com.cytetor.R.id.empty_tip)).setText(context.getResources().getString(com.cytetor.R.string.tip_empty_collection));
        ((Button)emptyView.findViewById(com.cytetor.R.id.empty_btn)).setOnClickListener(this);
    }

    public void updateList()
    {
        if(collectActivities != null && collectActivities.size() > 0)
        {
            showContent();
            if(adapter != null)
                adapter.setItems(collectActivities);
        } else
        {
            showEmptyView();
        }
    }

    public List<CollectActivityBean> getSelectedItems()
    {
        // Returns null before setupListView has run, so callers must check.
        if(adapter != null)
            return adapter.getSelectedItems();
        else
            return null;
    }

    public void resetAdapter()
    {
        if(adapter != null && adapter.getSelectedItems() != null)
            adapter.clearSelectedItems();
    }

    public Runnable getRefreshTask()
    {
        return refreshTask;
    }

    public void updateTitle()
    {
        if(collectActivities != null && collectActivities.size() > 0)
            ((BaseActivity)getActivity()).setRightTitle(getResources().getString(com.cytetor.R.string.fun_edit));
        else
            ((BaseActivity)getActivity()).setRightTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView is inflated only once, without a parent, and is reused when the view is
        // recreated.
        if(rootView == null)
            rootView = LayoutInflater.from(getActivity()).inflate(com.cytetor.R.layout.fragment_collection_activity, null);
        // Any edit mode left over from a previous view is dropped.
        editMode = false;
        return setContentView(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null)
        {
            // Any exception while reading the result is swallowed, leaving the list unchanged.
            try
            {
                int position = data.getIntExtra("position", -1);
                int status = data.getIntExtra("isCollection", -1);
                // The -1 defaults mark a missing extra. The row is removed only for an in-range
                // position with isCollection equal to 0.
                if(collectActivities != null && adapter != null && position != -1 && position < collectActivities.size() && status == 0)
                {
                    collectActivities.remove(position);
                    adapter.setItems(collectActivities);
                }
            }
            catch(Exception exception) { }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLoadOnAttach(true);
        setStateEnabled(true);
        collectionManager = DatabaseManager.getInstance();
        // Needs context, which onAttach set earlier.
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupListView();
        initStateViews();
        // onRetry issues the first load only after the list and empty view exist to receive the
        // results.
        onRetry();
    }

    @Override
    protected boolean needsLoad()
    {
        return false;
    }

    /**
     * Unlike toggleEditMode, this sets the mode without deleting or changing the title, then
     * redraws the rows.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        if(adapter != null)
        {
            adapter.setSelectionMode(this.editMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case com.cytetor.R.id.empty_btn:
            ActivityLauncher.openHome(context);
            break;

        default:
            return;
        }
    }

    @Override
    public void onDataEmpty(String tag)
    {
        showEmptyView();
    }

    @Override
    public void onError(String tag, String errorType)
    {
        showLoadFail();
    }

    /**
     * Each response is parsed on a new thread, and the UI update returns through the handler.
     */
    @Override
    public void onSuccess(String result, String tag)
    {
        (new Thread(new JsonParseRunnable(this, result))).start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both are null-checked because the queue and the adapter exist only once onCreate and
        // setupListView have run.
        if(requestQueue != null)
            requestQueue.stop();
        if(adapter != null)
            adapter.release();
    }
}
