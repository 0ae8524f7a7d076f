/*
 * Wraps a RecommendHeader under result, the same shape as RecommendHeaderResult.
 */
package com.cytetor.bean.http.recommend.protocol;

public class RecommendProtocol {
	public RecommendHeader getResult() {
		return result;
	}

	public void setResult(RecommendHeader result) {
		this.result = result;
	}

	public RecommendHeader result;

}
