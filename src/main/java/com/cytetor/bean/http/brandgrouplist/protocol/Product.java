/*
 * Plain holder of public fields, with no methods and no checks.
 */
package com.cytetor.bean.http.brandgrouplist.protocol;

public class Product {
	public String id;
	public String t_name;
	public int is_sold_out;
	public float d_price;
	public String d_price_r;
	public String img;
	public int type;
	public float m_price;
}
