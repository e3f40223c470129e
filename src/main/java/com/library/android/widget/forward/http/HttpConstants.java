/*
 * Maps each JsonHttpResponseKey name to an error code or placeholder URL in a shared static map
 * that is filled when the class loads.
 */
package com.library.android.widget.forward.http;

import java.util.HashMap;
import java.util.Map;

/**
 * http相关常量
 */
public class HttpConstants {

  public static final Map<String,String> errorMessages = new HashMap<String,String>();
  static {
    putMessage(JsonHttpResponseKey.ON_FAILURE,                      "E1SP0001");
    putMessage(JsonHttpResponseKey.DOWNLOAD_ERROR,                  "EX00003");
    // This is the same placeholder URL that AsyncHttpHelper.resolveUrl returns for a relative URL
    // when no base URL is set.
    putMessage(JsonHttpResponseKey.ERROR_INVALID_URL,               "http://error_invalid_url");
  }

  public static enum JsonHttpResponseKey {
    ON_FAILURE,
    DOWNLOAD_ERROR,
    ERROR_INVALID_URL
  }

  /**
   * Keys are stored by enum constant name, e.g. ON_FAILURE is stored under "ON_FAILURE". A
   * repeated key overwrites the earlier value.
   */
  public static void putMessage(JsonHttpResponseKey key, String value) {
    errorMessages.put(key.toString(), value);
  }
}
