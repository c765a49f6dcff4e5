/*
 * Declares no members, so it holds no state and has no behavior.
 */
package com.sellero.live.utils;

public class HttpUtils {

}
