/*
 * Owns a Volley RequestQueue and a Gson instance, plus shared error message strings.
 * initRequestQueue creates and starts the queue only when none exists; stopRequestQueue stops it
 * and clears both, after which init can build a fresh pair.
 */
package com.cytetor.bean.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

public class CommonRequest {
	public static final String COPY_ERROR = "json数据copy失败";
	public static final String INIT_ERROR = "还没有初始化requestqueue";
	public static final String PARSE_ERROR = "json解析失败:";
	public static final String PARAMS_ERROR = "callBack为空";
	protected RequestQueue queue;
	public Gson gson;
	public Context context;

	public void initRequestQueue(Context activityContext) {
		// The context is replaced on every call, even when the queue already exists.
		this.context = activityContext;
		if(queue == null) {
			synchronized (this) {
				// This second null test inside the lock keeps a caller that waited on the lock
				// from creating another queue.
				if (queue == null) {
					queue= Volley.newRequestQueue(activityContext);
					queue.start();
					gson = new Gson();
				}
			}
		}
	}

	public void stopRequestQueue() {
		if(queue != null) {
			synchronized (this) {
				if(queue != null) {
					queue.stop();
					// Nulling the queue lets a later initRequestQueue call create a new one.
					queue = null;
					gson = null;
				}
			}
		}
	}


}
