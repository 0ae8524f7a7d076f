/*
 * Runs in the background to read the custom_service.txt asset and parse its JSON. The p_item array
 * becomes the activity's rootItems and the t_item object becomes staffServices. It then posts
 * PostLoadRunnable to the activity's handler, so the title bar is built on the handler's thread.
 */
package com.cytetor.activity.mine;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cytetor.util.CommonUtils;
import com.cytetor.util.StorageUtils2;

 class CustomServiceLoader implements Runnable
{
	final CustomServiceActivity activity;

	CustomServiceLoader(CustomServiceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		String content = StorageUtils2.readAsset(activity, "custom_service.txt");
		// An empty asset skips parsing and posting. A parse failure is printed, and nothing is
		// posted either.
		if (!CommonUtils.isEmpty(content))
		{
			JSONObject json = null;
			try {
				json = new JSONObject(content);
				if (json != null) {
					JSONArray pItems = json.optJSONArray("p_item");
					activity.rootItems = activity.parseRootItems(pItems);
					JSONObject tItem = json.optJSONObject("t_item");
					activity.staffServices = activity.parseStaffServices(tItem);
					activity.handler.post(new PostLoadRunnable(CustomServiceLoader.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
