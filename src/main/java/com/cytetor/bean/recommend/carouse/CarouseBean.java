/*
 * Serializable carousel entry with public type, id, picture URL and the flags useCache and
 * savePic, and no accessors.
 */
package com.cytetor.bean.recommend.carouse;

import java.io.Serializable;

public class CarouseBean implements Serializable {
	private static final long	serialVersionUID	= -6879482505361794418L;

	public int				type;

	public String			id;

	public String			picUrl;

	public boolean			useCache;

	public boolean			savePic;

}
