package com.library.android.widget.basic.image;

import com.library.android.widget.file.FileUtils;

public class ImagePathUtils {
	public static final String[] imageExtensions = { "jpeg", "jpg", "png",
			"gif", "bmp" };

	/**
	 * imagePath to compressImagePath
	 */
	public static String toCompressPath(String imagePath) {
		// replaceAll changes every "thumbnail" in the path, including in directory names. For
		// example, "x/b.thumbnail.jpg" becomes "x/b.compress.jpg".
		boolean isThumb = imagePath.endsWith("thumbnail."
				+ FileUtils.getExtension(imagePath));
		if (!imagePath.endsWith("compress." + FileUtils.getExtension(imagePath))) {
			if (isThumb)
				imagePath = imagePath.replaceAll("thumbnail", "compress");
			else
				imagePath = FileUtils.addSuffix(imagePath, "compress");
		}
		return imagePath;
	}

}
