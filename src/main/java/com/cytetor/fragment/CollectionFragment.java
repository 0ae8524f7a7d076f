/*
 * Lists the user's collected goods in a grid and lets the user select entries and remove them.
 * onRetry checks the network and queues a Volley request. onSuccess hands the response body to
 * ParseCollectionTask on a new thread, which fills collectList and posts PostParseRunnable back
 * through handler. collectList, adapter, handler and context2 are package-visible so the small
 * Runnable and listener classes beside this one can read and change them. Leaving edit mode with
 * items selected submits them, and CollectionDeleteCallback later removes those same selected
 * items from collectList.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.adapter.CollectGoodsAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.CollectGoodsBean;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.http.collection.protocol.Collection;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CollectionHelper;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.StatusListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends LoadStateFragment implements
		View.OnClickListener, ResultCallback {

	private GridView gridView;
	CollectGoodsAdapter adapter;
	ArrayList<CollectGoodsBean> collectList;
	/**
	 * Set in onAttach; onCreate builds the request queue from it, so it is null before attach.
	 */
	Context context2;
	/**
	 * Bound to the looper of the thread that creates the fragment; background parsing posts its
	 * view updates through it.
	 */
	Handler handler = new Handler();
	private RequestQueue requestQueue;
	private DatabaseManager accountManager;
	private View rootView;
	private View emptyView;
	/**
	 * True while grid items can be selected; onCreateView resets it to false each time the view is
	 * created.
	 */
	private boolean editMode = false;

	private AdapterView.OnItemClickListener itemClickListener = new CollectionItemClickListener(
			this);

	private void initGridView() {
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(0));
		adapter = new CollectGoodsAdapter(context2);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		emptyView = rootView.findViewById(R.id.empty_content);
	}

	/**
	 * Passes no parameters and this fragment as callback, so the outcome arrives in onSuccess,
	 * onError or onDataEmpty.
	 */
	private void loadCollections() {
		requestQueue.add(ApiClient.getInstance().createRequestWithCallback(
				Constant.collectShopPingUrl, null, this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept and reused when the view is recreated.
		if (rootView == null)
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_collection_single, null);
		editMode = false;
		return setContentView(rootView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing extra reads as -1 and is ignored. Only isCollection 0 with a position inside
		// the list removes an entry, e.g. position 2 with five items leaves four.
		if (data != null) {
			try {
				int position = data.getIntExtra("position", -1);
				int isCollection = data.getIntExtra("isCollection", -1);
				if (position != -1 && collectList != null && adapter != null
						&& position < collectList.size()) {
					if (isCollection == 0) {
						collectList.remove(position);
						handler.post(new AdapterRefreshRunnable(this));
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreate builds the Volley queue from this context, so attach must come before create,
		// as the fragment lifecycle guarantees.
		this.context2 = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadOnAttach(true);
		setStateEnabled(true);
		accountManager = DatabaseManager.getInstance();
		requestQueue = Volley.newRequestQueue(context2);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initGridView must run first because initStateViews reads emptyView, which initGridView
		// looks up.
		initGridView();
		initStateViews();
		onRetry();
	}

	@Override
	protected boolean needsLoad() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_btn:
			ActivityLauncher.openHome(context2);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue is created in onCreate and the adapter in initGridView, hence the null checks.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public void onDataEmpty(String tag) {
		showEmptyView();
	}

	@Override
	public void onError(String tag, String error) {
		showLoadFail();
	}

	@Override
	public void onSuccess(String result, String tag) {
		// Parsing runs off the main thread; ParseCollectionTask posts the view update back through
		// handler.
		new Thread(new ParseCollectionTask(this, result)).start();
	}

	private Runnable refreshTask = new EditToggleRunnable(this);
	private StatusListener deleteCallback = new CollectionDeleteCallback(this);

	final void toggleEditMode() {
		// Does nothing while the list is empty or not loaded, so neither the title nor the mode
		// changes.
		if (collectList == null || collectList.size() <= 0) {
			return;
		}
		if (editMode) {
			((BaseActivity) context2).setRightTitle(getResources().getString(
					R.string.fun_edit));
			// Leaving edit mode with a selection sends each selected item's id and type to
			// CollectionHelper.addCollections2. The selection is not cleared here:
			// CollectionDeleteCallback reads it again to remove those items on success, and clears
			// it on failure.
			if (adapter.getSelectedItems() != null
					&& adapter.getSelectedItems().size() > 0) {
				ArrayList<Collection> pros = new ArrayList<Collection>();
				for (GoodsBean bean : adapter.getSelectedItems()) {
					Collection pro = new Collection();
					pro.setId(bean.getId());
					pro.setType(bean.getType());
					pros.add(pro);
				}
				CollectionHelper.addCollections2(context2, pros, deleteCallback);
			}
		} else {
			((BaseActivity) context2).setRightTitle(getResources().getString(
					R.string.fun_finish));
		}
		// The flip comes after the branch above, which tests the mode being left.
		editMode = !editMode;
		adapter.setSelectionMode(editMode);
	}

	/**
	 * Unlike toggleEditMode, this changes neither the title nor the collection data.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (adapter != null) {
			adapter.setSelectionMode(editMode);
			adapter.notifyDataSetChanged();
		}
	}

	final void showEmptyView() {
		// The inherited showContent runs first; the empty view then replaces the grid, and the
		// edit label is cleared from the title.
		showContent();
		emptyView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		((BaseActivity) getActivity()).setRightTitle("");
	}

	final void refreshAfterFailure() {
		// Clears the selections, then shows the grid again with the unchanged list.
		clearSelection();
		showContent2();
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		// With no network, the no-network state is shown and no request is queued.
		if (!CommonUtils.isNetworkConnected(context2)) {
			showNoNetwork();
		} else {
			loadCollections();
		}
	}

	public void initStateViews() {
		((ImageView) emptyView.findViewById(R.id.empty_icon))
				.setImageResource(R.drawable.ic_collection_null);
		((TextView) emptyView.findViewById(R.id.empty_tip)).setText(context2
				.getResources().getString(R.string.tip_empty_collection));
		((Button) emptyView.findViewById(R.id.empty_btn))
				.setOnClickListener(this);
	}

	public void showContent2() {
		emptyView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).setRightTitle(getResources().getString(R.string.fun_edit));
		// Creates an adapter if none exists, then loads collectList into it.
		if (adapter == null) {
			adapter = new CollectGoodsAdapter(context2);
		}
		adapter.setData(collectList);
	}

	public void clearSelection() {
		if (adapter != null && adapter.getSelectedItems() != null) {
			adapter.clearSelectedItems();
		}
	}

	public List<CollectGoodsBean> getSelectedGoods() {
		// Null when no adapter exists yet; CollectionDeleteCallback iterates over this result, so
		// it relies on the adapter being set.
		return (adapter != null) ? adapter.getSelectedItems() : null;
	}

	/**
	 * Running the returned Runnable calls toggleEditMode.
	 */
	public Runnable getRefreshTask() {
		return refreshTask;
	}

	public void updateTitle() {
		// Shows the edit label only when the list has items; otherwise the title is cleared.
		if (collectList != null && collectList.size() > 0) {
			((BaseActivity) getActivity()).setRightTitle(getResources().getString(
					R.string.fun_edit));
		} else {
			((BaseActivity) getActivity()).setRightTitle("");
		}
	}
}
