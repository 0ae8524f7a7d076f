/*
 * Holds a user's profile and login values as strings. Each getter replaces an empty field in place
 * with a default and returns it: age and type fall back to "0", sex to "1", and the other fields
 * to Constant.emptyText. Because the default is written back, a bean that is read once and then
 * serialized carries these defaults instead of null.
 */
package com.cytetor.bean;

import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String alias;//别名
	private String avatar;//头像
	private String age;//年龄
	private String sex;//性别
	private String type;//登陆方式
	private String toutiao_id;
	private String token;
	private String user_id;
	public String getAge() {
		if(CommonUtils.isEmpty(age))
			age = "0";
		return age;
	}
	public String getAlias() {
		if(CommonUtils.isEmpty(alias))
			alias = Constant.emptyText;
		return alias;
	}
	public String getAvatar() {
		if(CommonUtils.isEmpty(avatar))
			avatar = Constant.emptyText;
		return avatar;
	}
	public String getSex() {
		// "1" is the default sex value; once this getter has run, callers cannot tell it apart
		// from a sex actually set to "1".
		if(CommonUtils.isEmpty(sex))
			sex = "1";
		return sex;
	}
	public String getToken() {
		if(CommonUtils.isEmpty(token))
			token = Constant.emptyText;
		return token;
	}
	public String getToutiao_id() {
		if(CommonUtils.isEmpty(toutiao_id))
			toutiao_id = Constant.emptyText;
		return toutiao_id;
	}
	public String getType() {
		if(CommonUtils.isEmpty(type))
			type = "0";
		return type;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setToutiao_id(String toutiao_id) {
		this.toutiao_id = toutiao_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUser_id() {
		if(CommonUtils.isEmpty(user_id))
			user_id = Constant.emptyText;
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
