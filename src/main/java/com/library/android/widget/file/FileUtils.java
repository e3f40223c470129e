/*
 * Static file helpers: recursive delete, whole-file copy through an in-memory byte array, opening
 * a file with a MIME type chosen by its extension, path naming helpers, size queries and size
 * formatting. Cache directories come from Universal Image Loader's StorageUtils. The read, write
 * and channel-size helpers log I/O failures with an empty tag and return null, false or 0 instead
 * of throwing.
 */
package com.library.android.widget.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.library.android.widget.log.LogUtils;
import com.library.android.widget.uri.MimeTypes;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileUtils {

	private static String logTag = "";

	public static boolean deleteRecursively(File directory) {
		// Depth-first: children are deleted before their parent, and the first failure stops the
		// walk and returns false, leaving the remaining entries in place. A plain file goes
		// straight to delete.
		if (directory.isDirectory()) {
			String[] children = directory.list();
			if (children.length == 0)
				return directory.delete();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(directory,
						children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Delete the file, or the directory whose children are gone now
		return directory.delete();
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		return StorageUtils.getOwnCacheDirectory(context, uniqueName);
	}

	public static boolean copyFile(String fromPath, String toPath) {
		byte[] bytes = readBytes(fromPath);
		// The whole source is held in memory. The result is false if the read returned null or the
		// write failed, and the write is skipped after a failed read.
		return bytes != null && writeBytes(bytes, toPath);
	}
	
	public static boolean writeBytes(byte[] bytes, String toPath) {
		boolean ret = false;
		try {
			// Creates toPath, or truncates it if it exists.
			FileOutputStream outputStream = new FileOutputStream(toPath);
			outputStream.write(bytes);
			outputStream.flush();
			outputStream.close();
			ret = true;
		} catch (FileNotFoundException e) {
			LogUtils.logException(logTag,e);
		} catch (IOException e) {
			LogUtils.logException(logTag,e);
		}
		return ret;
	}

	public static byte[] readBytes(String fromPath) {
		byte[] ret = null;
		try {
			File file = new File(fromPath);
			FileInputStream inputStream = new FileInputStream(file);
			// Reads in 1000-byte chunks until read returns -1 at end of file.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = inputStream.read(b)) != -1) {
				outputStream.write(b, 0, n);
			}
			inputStream.close();
			outputStream.close();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes.
			return outputStream.toByteArray();
		} catch (FileNotFoundException e) {
			LogUtils.logException(logTag,e);
		} catch (IOException e) {
			LogUtils.logException(logTag,e);
		}
		return ret;
	}

	/**
	 * 打开指定文件
	 * 
	 * @param file
	 */
	public static void openFile(Context context, File file) {
		Intent intent = new Intent();
		// 设置intent的Flag和Action属性
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 获取文件file的MIME类型
		String type = getMimeType(file);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file), type);
		// 跳转
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "手机没有安装打开此文件的应用", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 获取文件mimeType，按扩展名在对照表中查找，找不到时返回空字符串
	@SuppressLint("DefaultLocale")
	public static String getMimeType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		if(fName.lastIndexOf(".") >=0){
			// The extension keeps its dot and is lower-cased, so "Photo.JPG" gives ".jpg". That
			// string is matched against column 0 of each table row.
			String end = fName.substring(fName.lastIndexOf("."), fName.length()).toLowerCase();
			if (end != "") {
				// The loop does not stop at the first hit, so if keys repeat, the last matching
				// row wins.
				for (int i = 0; i < MimeTypes.mimeMapTable.length; i++) {
					if (end.equals(MimeTypes.mimeMapTable[i][0]))
						type = MimeTypes.mimeMapTable[i][1];
				}
			}
		}
		
		return type;
	}
	
	/**
	 * 获取文件的扩展名，不带有点
	 * @param fileName
	 * @return
	 */
	public static String getExtension(String fileName) {
	    // Splits on literal dots: "a.tar.gz" gives "gz", ".hidden" gives "hidden", while "name"
	    // and "name." both give null because split drops trailing empty strings.
	    String[] str = fileName.split("\\.");
	    if (str.length > 1) {
	        return str[str.length - 1];
	    } else {
	        return null;
	    }
	}

	/**
	 * 创建缓存目录（在磁盘缓存根目录下），返回该目录
	 */
	public static File makeDirs(Context context, String dirPath) {
		// Creates the directory with any missing parents only when it is absent.
		File dir = getDiskCacheDir(context, dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 在扩展名前加上后缀，如 x/b.jpg 加 compress 为 x/b.compress.jpg
	 */
	public static String addSuffix(String filePath, String suffix) {
		int dot = filePath.lastIndexOf('.');
		// With no dot, or with the last dot inside a directory name as in "dir.v2/file", the
		// suffix is appended: "dir.v2/file.compress".
		if (dot < 0 || dot < filePath.lastIndexOf('/')) {
			return filePath + "." + suffix;
		}
		return filePath.substring(0, dot) + "." + suffix + filePath.substring(dot);
	}

	public static String renameWithSuffix(String imagePath, String suffix) {
		String ext = getExtension(imagePath);
		String cut = "." + ext;
		// replaceAll treats cut as a pattern and replaces every match in the path. For "a/b.jpg"
		// with suffix "_s" the result is "a/b_s.jpg": the suffix goes directly before the dot,
		// unlike addSuffix, which adds its own dot.
		String newName = imagePath.replaceAll(cut, suffix+"."+ext);
		return newName;
	}
	
	/**
	 * 获取指定文件大小
	 * 
	 * @param path
	 * @return 文件不存在或不是文件的时候返回0
	 */
	public static long getFileLength(String path) {
		File file = new File(path);
		// An existing empty file also gives 0, the same result as a missing path.
		if (file.exists() && file.isFile()) {
			return file.length();
		} else {
			return 0;
		}

	}
	
	/**
	 * 利用FileChannel取到指定路径的文件大小
	 * @param path
	 * @return 文件不存在的时候，或者发生异常的时候返回0
	 */
	public static long getFileSizeByChannel(String path) {
        FileInputStream fis = null;
        FileChannel fc = null;
        long ret = 0;
        try {
			File file = new File(path);
			// A missing path or a directory leaves ret at 0 without opening anything.
			if (file.exists() && file.isFile()) {
				fis = new FileInputStream(file);
				fc = fis.getChannel();
		        ret = fc.size();
			}
       } catch (FileNotFoundException e) {
    	   LogUtils.logException(logTag, e);
       } catch (IOException e) {
    	   LogUtils.logException(logTag, e);
       } finally {
           // Closing the stream also closes its channel, so the later fc.close finds it already
           // closed.
           try {
               if (fis != null) {
                   fis.close();
               }
               if (fc != null) {
                   fc.close();
               }
           } catch (IOException e) {
        	   LogUtils.logException(logTag, e);
        	   // 关闭失败时同样返回0
        	   return 0;
           }
       }
       return ret;

	}

	/**
	 * 将fileSize按大小换算为B、KB、MB或GB的数值，保留两位小数，不带单位
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String formatFileSize(long fileSize) {
		// Because of "#.00", values below 1 print without a leading zero, so 0.5 becomes ".50". No
		// unit is appended; the caller picks it by range.
		DecimalFormat df = new java.text.DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero prints as "0" with no decimals.
		if (fileSize == 0) {
			fileSizeString = fileSize + "";
		} else if (fileSize < 1024) {
			// Under 1024 the value is in bytes: 500 becomes "500.00". Negative sizes also land
			// here.
			fileSizeString = df.format((double) fileSize) + "";
		} else if (fileSize < 1048576) {
			// Dividing by 1048576 and multiplying by 1024 equals dividing by 1024, giving KB: 1536
			// becomes "1.50".
			fileSizeString = df.format((double) fileSize / 1048576 * 1024)
					+ "";
		} else if (fileSize < 1073741824) {
			// Gives MB: 5242880 becomes "5.00".
			fileSizeString = df.format((double) fileSize / 1073741824 * 1024)
					+ "";
		} else {
			// Gives GB for sizes of 1073741824 and above.
			fileSizeString = df.format((double) fileSize / 1099511627776L * 1024) + "";
		}
		return fileSizeString;
	}

}
