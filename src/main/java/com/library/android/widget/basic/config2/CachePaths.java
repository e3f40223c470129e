/*
 * Holds mutable relative cache directory paths, which WidgetApplication extends with cachePrefix
 * and creates at startup.
 */
package com.library.android.widget.basic.config2;

public class CachePaths implements LogConfig,WidgetDebugConfig{
	public static String picsDir = "sampleco/cache/pics/";
	public static String filesDir = "sampleco/cache/files/";
	public static String mediasDir = "sampleco/cache/medias/";
	public static String thumbsDir = "sampleco/cache/thumbs/";
	public static String tempsDir = "sampleco/cache/temps/";
}
