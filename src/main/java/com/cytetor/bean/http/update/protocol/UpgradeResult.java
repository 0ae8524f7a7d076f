/*
 * UpdateRequest parses the whole response into this; result stays null if the key is absent.
 */
package com.cytetor.bean.http.update.protocol;

/**
 * 该类是升级的第一层数据
 * 
 */

public class UpgradeResult {
	public UpgradeMsg result;

	public UpgradeMsg getResult() {
		return result;
	}

	public void setResult(UpgradeMsg result) {
		this.result = result;
	}

}
