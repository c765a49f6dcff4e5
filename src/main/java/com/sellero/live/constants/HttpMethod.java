package com.sellero.live.constants;

/**
 * handler 分发的请求方式 
 * <p>GET - get方式请求</p>
 * <p>POST - post方式请求</p>
 */
public enum HttpMethod {
	/**
	 * Declaration order fixes ordinal(): GET is 0 and POST is 1.
	 */
	GET,POST;
}
