/*
 * Reacts only to broadcasts with the custom message-received action. It reads the message and
 * extras strings and formats them into a text block, adding the extras line only when extras is
 * non-empty.
 */
package com.cytetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytetor.util.CommonUtils;

/**
 * 处理推送消息
 */
public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cytetor.jpush.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			String message = intent.getStringExtra("message");
			String extrasKey = intent.getStringExtra("extras");
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("message : " + message + "\n");
			if (!CommonUtils.isEmpty(extrasKey)) {
				stringBuilder.append("extras : " + extrasKey + "\n");
			}
		}
	}
}
