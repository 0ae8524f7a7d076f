/*
 * Wraps a RecommendHeader under result; HeaderDataCallback parses the index response into this
 * type with Gson.
 */
package com.cytetor.bean.http.recommend.protocol;

public class RecommendHeaderResult {

    public RecommendHeader getResult() {
        return result;
    }

    public void setResult(RecommendHeader result) {
        this.result = result;
    }

    public RecommendHeader result;
}
