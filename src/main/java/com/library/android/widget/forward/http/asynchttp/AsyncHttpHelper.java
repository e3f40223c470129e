/*
 * Static front for asynchronous HTTP requests sent through named CookieHttpClient instances. A
 * main client, registered as mainHttpClient, is built when the class loads with a 10 s timeout and
 * an Application-ID header. createClient adds further clients keyed by app id, seeded with the
 * cookies collected so far. Every request URL passes through resolveUrl, and the resulting
 * RequestHandle is given back to a JsonResponseHandler or DownloadResponseHandler so it can cancel
 * the request. addCookie keeps one shared semicolon-joined cookie string and can push it to every
 * registered client as Cookie headers.
 */
package com.library.android.widget.forward.http.asynchttp;

import android.text.TextUtils;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.log.LogUtils;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * http请求的工具类
 * 
 */
public class AsyncHttpHelper {

  public static enum HttpMethod {
    Post, 
    Get, 
    Put, 
    Delete
  };

  /**
   * Must be set before any relative URL is requested. While it is blank, resolveUrl turns relative
   * URLs into the invalid-URL placeholder.
   */
  public static String baseUrl = null;
  public static int defaultPort = 80;
  public static int alternatePort = 543;

  /**
   * Holds every cookie passed to addCookie, joined by ';'. Nothing in this class clears it.
   */
  private final static StringBuffer cookies = new StringBuffer();
  private static Map<String, CookieHttpClient> clients = new HashMap<String, CookieHttpClient>();
  /**
   * Built with the first constructor flag false and the static ports. It depends on defaultPort
   * and alternatePort, which are declared above it and so are initialized first.
   */
  private static CookieHttpClient mainClient = new CookieHttpClient(false, defaultPort, alternatePort);

  static {
     mainClient.setTimeout(10000); // set 10 seconds timeout
     mainClient.addHeader("Application-ID", "widget"); // Set Application-ID header
      mainClient.applyCookieStore(new PersistentCookieStore(WidgetApplication.wasRestartedRecently()));
      clients.put("mainHttpClient", mainClient);
  }

  /**
   * 生成新的CookieHttpClient实例
   */
  public static CookieHttpClient createClient(String appId, int defaultPort, int alternatePort){
    // Secondary clients set the first flag true and use the given ports. These parameters shadow
    // the static fields of the same names.
    CookieHttpClient cookieClient = new CookieHttpClient(true, defaultPort, alternatePort);
    cookieClient.addHeader("Application-ID", appId);
    // Each stored cookie becomes its own Cookie header. With no cookies yet, TextUtils.split
    // returns an empty array and no header is added.
    String[] cookies = TextUtils.split(getCookies(), ";");
    for (String str : cookies) {
      cookieClient.addHeader("Cookie", str);
    }
    cookieClient.applyCookieStore(new PersistentCookieStore(WidgetApplication.wasRestartedRecently()));
    // A second call with the same appId replaces the earlier client in the map.
    clients.put(appId, cookieClient);
    return cookieClient;
  }

  /**
   * Returns null for a name that was never registered. getWithClient and post call methods on the
   * result directly, so callers must pass a registered name.
   */
  public static CookieHttpClient getClient(String appId){
    return clients.get(appId);
  }

  /**
   * 重设主要httpClient请求的超时为10s.
   */
  public static void resetTimeout(){
    mainClient.setTimeout(10000);
  }

  /**
   * Http GET to the main client
   */
  public static RequestHandle get(String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler response) {
    return getWithClient("mainHttpClient",url, params, response);
  }

  public static RequestHandle getWithClient(String clientName, String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler response){
    RequestHandle req = null;
    url = resolveUrl(url);
    req = getClient(clientName).get(url, params, response);
    // Giving the handle back lets the handler cancel its own request later, e.g. when
    // JsonResponseHandler's timeout fires.
    if(response instanceof JsonResponseHandler){
      ((JsonResponseHandler)response).setResponse(req);
    }else if(response instanceof DownloadResponseHandler){
      ((DownloadResponseHandler)response).setResponse(req);
    }
    return req;
  }

  public static RequestHandle post(String clientName, String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler response) {
    url = resolveUrl(url);
    RequestHandle req = null;
    // A relative URL with no baseUrl resolves to the placeholder. Such a POST is not sent and null
    // is returned, so callers must allow a null handle.
    if (!StringUtils.equalsIgnoreCase(url, "http://error_invalid_url")) {
      LogUtils.i("Http Post: " + url);
      if(params != null){
        LogUtils.i("Params: " + params.toString());
      }
      req = getClient(clientName).post(url, params, response);
      if(response instanceof JsonResponseHandler){
        ((JsonResponseHandler)response).setResponse(req);
      }else if(response instanceof DownloadResponseHandler){
        ((DownloadResponseHandler)response).setResponse(req);
      }
    }
    return req;
  }

  public static void addCookie(String cookie, boolean cookieAll){
    // The separator goes only between entries, so the first cookie gets no leading ';'.
    if (cookies.length() != 0) {
      cookies.append(";");
    }
    cookies.append(cookie);
    // Every stored cookie, not only the new one, is passed to addHeader on every registered
    // client.
    if(cookieAll){
      Iterator<String> itrClients = clients.keySet().iterator();
      while(itrClients.hasNext()){
        CookieHttpClient cookieHttpClient = clients.get(itrClients.next());
        String[] cookies = TextUtils.split(getCookies(), ";");
        for (String str : cookies) {
          cookieHttpClient.addHeader("Cookie", str);
        }
      }
    }
  }
  public static void addCookie(String cookie) {
    addCookie(cookie, true);
  }

  public static String getCookies() {
    return cookies.toString();
  }

  public static String resolveUrl(String url) {
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      if (StringUtils.isBlank(baseUrl)) {
        url = "http://error_invalid_url";
      } else {
        StringBuffer sb = new StringBuffer(baseUrl);
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
          sb.append(url.substring(1));
          url = sb.toString();
        } else if (baseUrl.endsWith("/") && !url.startsWith("/")) {
          url = sb.append(url).toString();
        } else if (!baseUrl.endsWith("/") && url.startsWith("/")) {
          url = sb.append(url).toString();
        } else {
          sb.append("/").append(url);
          url = sb.toString();
        }
      }
    }
    return url;
  }
}
