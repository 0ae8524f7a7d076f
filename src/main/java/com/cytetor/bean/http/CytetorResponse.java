package com.cytetor.bean.http;

/**
 * A server reply as handed to a BaseResponseHandler: message is the reply's "message" text.
 */
public class CytetorResponse {
	public String message;
}
