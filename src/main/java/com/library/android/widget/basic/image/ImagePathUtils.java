package com.library.android.widget.basic.image;

import com.library.android.widget.file.FileUtils;

public class ImagePathUtils {
	public static final String[] imageExtensions = { "jpeg", "jpg", "png",
			"gif", "bmp" };

	/**
	 * imagePath to compressImagePath
	 */
	public static String toCompressPath(String imagePath) {
		// Only the "thumbnail" just before the extension is changed, not directory names. For
		// example, "x/b.thumbnail.jpg" becomes "x/b.compress.jpg".
		boolean isThumb = imagePath.endsWith("thumbnail."
				+ FileUtils.getExtension(imagePath));
		if (!imagePath.endsWith("compress." + FileUtils.getExtension(imagePath))) {
			if (isThumb)
				imagePath = imagePath.substring(0, imagePath.lastIndexOf("thumbnail."
						+ FileUtils.getExtension(imagePath)))
						+ "compress." + FileUtils.getExtension(imagePath);
			else
				imagePath = FileUtils.addSuffix(imagePath, "compress");
		}
		return imagePath;
	}

}
