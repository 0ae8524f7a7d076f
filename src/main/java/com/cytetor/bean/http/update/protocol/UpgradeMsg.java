/*
 * Upgrade details carried in UpgradeResult.result. Gson fills the fields by their exact names, and
 * Serializable lets the object pass through Java serialization.
 */
package com.cytetor.bean.http.update.protocol;

import java.io.Serializable;

/**
 * 该类是升级的返回数据
 * 
 */
public class UpgradeMsg implements Serializable {

	/**
	 * Fixed at 1 so that Java serialization keeps accepting stored or passed instances while the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public boolean type;
	public String version;
	public String version_desc;
	public int version_int;
	public String version_url;
	public boolean noUpdate;

	public String getVersion() {
		return version;
	}

	public String getVersion_desc() {
		return version_desc;
	}

	public int getVersion_int() {
		return version_int;
	}

	public String getVersion_url() {
		return version_url;
	}

	public boolean isNoUpdate() {
		return noUpdate;
	}

	public boolean isType() {
		return type;
	}

	public void setNoUpdate(boolean noUpdate) {
		this.noUpdate = noUpdate;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersion_desc(String version_desc) {
		this.version_desc = version_desc;
	}

	public void setVersion_int(int version_int) {
		this.version_int = version_int;
	}

	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}

}
