package com.cytetor.bean.http.domain.protocol;

/**
 * Reply of the image server lookup: result is the image base URL.
 */
public class DomainResult {
	public String result;
}
