/*
 * Static helpers for files under the external storage root and elsewhere: they create files and
 * missing parent directories, copy, move, delete, hash with MD5, save bitmaps and open files in
 * another app. createFile is the common step behind createOutputStream, saveBitmap, copyImage,
 * copyFile and moveFile. It empties any existing file and falls back to createParentDirs when the
 * first create fails. Most methods catch IO errors and report failure as null or false, or not at
 * all.
 */
package com.zennotec.cocall.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Random;

/**
 * 文件存储操作
 */
public class FileUtils {

    /**
     * 外存目录
     */
    public static final String externalDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/CoCall/";

    /**
     * log文件存放目录
     */
    public static final String logDir = externalDir + "log/";
    /**
     * Unlike logDir and FILE_DIR this path has no trailing slash, so copyImage adds "/" itself.
     */
    public static final String imgDownloadDir = externalDir + "imgDownload";

    // 缓存的文件路径
    public static final String cameraTempPath = externalDir + "Camera/temp_capture.jpg";
    public static final String FILE_DIR = externalDir + "file/";


    /**
     * 生成用于返回ID的名称(yyyyMMddHHmmssSSS|XXX).
     *
     * @param extName 扩展名
     * @return 生成的文件名称
     */
    public static String generateFileName(String extName) {
        // Year, month, day, hour, minute, second and milliseconds give 17 digits.
        String time = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", new Date());
        // nextInt(1000)+100 lies in 100–1099. Values of 1000 or more have 100 subtracted, so the
        // suffix is always three digits between 100 and 999. For example, 1050 becomes 950 and 500
        // stays 500.
        int random = new Random().nextInt(1000) + 100;
        String rand = "";
        if (random / 1000 != 0) {
            rand += (random - 100);
        } else {
            rand += random;
        }
        // extName is appended as given, so the caller must include any leading dot.
        return time + rand + extName;
    }

    /**
     * 创建一个输出文件流
     *
     * @param path 输出文件的路径
     * @return 返回输出文件流对象
     */
    public static DataOutputStream createOutputStream(String path) {
        // The stream writes through a buffer, so the caller must flush or close it before the data
        // reaches the file.
        File file = createFile(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
        }
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        return new DataOutputStream(bos);
    }

    /**
     * 创建新文件(径)
     *
     * @param path 文件路径
     * @return 创建完成的文件
     */
    public static File createFile(String path) {
        // An existing file is deleted first, so the result always starts empty. createNewFile
        // throws when the parent directory is missing, which leads to createParentDirs and one
        // retry. A second failure is ignored, and the returned File may not exist.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException ex) {
            createParentDirs(path);
            file = new File(path);
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * Splits on "/" and rejoins every segment except the last. "/a/b/c.txt" gives "", "a", "b" and
     * "c.txt", which become "/a/b/" and then "/a/b" once the trailing slash is removed. The path
     * must contain a "/", otherwise the builder is empty and the delete call throws.
     */
    public static void createParentDirs(String path) {
        String[] temp = path.split("/");
        int length = temp.length;
        StringBuilder finalDir = new StringBuilder();
        for (int i = 0; i < length - 1; i++) {
            finalDir.append(temp[i] + "/");
        }
        String dirName = finalDir.delete(finalDir.length() - 1, finalDir.length()).toString();
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除文件
     *
     * @param fileFullName
     * @return boolean
     */
    public static boolean deleteFile(String fileFullName) {
        // Null or empty names return false without touching the file system.
        if (null == fileFullName || fileFullName.equals("")) {
            return false;
        }
        File file = new File(fileFullName);
        // Directories and missing paths return false; only a regular file reaches delete.
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * 给文件命名 "md5_size"
     * @param filePath
     * @param cacheDir
     * @return
     */
    public static String renameByMd5(String filePath, String cacheDir) {
        // The new name is the MD5 hex, an underscore and the byte length, for example
        // "<md5>_2048". cacheDir is joined without a separator, so it must end with one. Only the
        // name is returned, not the full path.
        File file = new File(filePath);
        // 创建文件名，包括md5和文件大小
        String fileRename = getFileMd5(file) + "_" + file.length();
        File dest = new File(cacheDir + fileRename);
        file.renameTo(dest);
        return fileRename;
    }

    /**
     * 获取文件MD5值
     *
     * @param file 要计算文件
     * @return 文件MD5值
     */
    public static String getFileMd5(File file) {
        String value = null;
        // Directories and missing files return null.
        if (file.isFile()) {
            FileInputStream in = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");

                in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                //开始读取文件内容，同时进行md5算法的加密
                while (-1 != (len = in.read(buffer, 0, 1024))) {
                    digest.update(buffer, 0, len);
                }
                // BigInteger.toString(16) drops leading zeros, so this hash can be shorter than 32
                // characters. Md5Utils.getMd5 pads every byte instead.
                BigInteger bi = new BigInteger(1, digest.digest());
                value = bi.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
    }

    /**
     * 打开文件用于读写
     *
     * @param filePath
     * @return randomAccessFile
     */
    public static RandomAccessFile openRandomAccessFile(String filePath) {
        // Opens in read-only "r" mode and returns null when the file is missing or cannot be
        // opened.
        RandomAccessFile randomAccessFile = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                randomAccessFile = new RandomAccessFile(file, "r");
            } catch (FileNotFoundException e) {
            }
        }
        return randomAccessFile;
    }

    /**
     * 保存Bitmap到指定文件内
     *
     * @param bitmap
     * @param bitName
     */
    public static void saveBitmap(Bitmap bitmap, String bitName) {
        File c_file = new File(bitName);

        if (c_file.exists()) {
            c_file.delete();
        }
        FileOutputStream out = null;
        //创建本地文件
        File file = createFile(bitName);
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把图片复制到指定位置，返回复制后图片的路径
     *
     * @param oldImgPath
     * @return
     */
    public static String copyImage(String oldImgPath) {

        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        File oldFile = new File(oldImgPath);
        // Keeps the leading "/" of the last segment, so "/x/y/pic" gives "/pic.jpg"; the copy goes
        // into imgDownloadDir, and an earlier copy there is not written again.
        String tempImg = oldImgPath.substring(oldImgPath.lastIndexOf("/")) + ".jpg";

        // Returns null when a copy with the same name is already in imgDownloadDir, so an image is
        // copied at most once.
        if (new File(imgDownloadDir + tempImg).exists()) {
            return null;
        }
        try {
            if (oldFile.exists()) {
                inputStream = new FileInputStream(oldFile);
                File newFile = createFile(imgDownloadDir + "/" + tempImg);
                fileOutputStream = new FileOutputStream(newFile);

                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
            }

        } catch (FileNotFoundException e) {
            tempImg = null;
        } catch (IOException e) {
            tempImg = null;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {

            }
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {

            }
        }
        // On an IO failure tempImg was set to null, so the result is null; otherwise it is the
        // full path of the copy.
        return tempImg == null ? null : imgDownloadDir + "/" + tempImg;

    }

    /**
     * 复制文件，目标已存在时被覆盖；源与目标为同一文件时不做任何事
     *
     * @param sourceFullPath 源文件路径
     * @param targetFullPath 目标文件路径
     * @return 复制成功返回true
     */
    public static boolean copyFile(String sourceFullPath, String targetFullPath) {
        File sourceFile = new File(sourceFullPath);
        File targetFile = new File(targetFullPath);
        if (!sourceFile.exists()) {
            return false;
        }
        // Without this check, createFile would delete the source before it is read.
        if (sourceFile.getAbsoluteFile().equals(targetFile.getAbsoluteFile())) {
            return true;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(createFile(targetFullPath));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            // The finally block still closes both streams after this return.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 移动文件
     *
     * @param sourceFullPath 源文件路径
     * @param tempFullPath   目标文件路径
     */
    public static void moveFile(String sourceFullPath, String tempFullPath) {
        File sourceFile = new File(sourceFullPath);
        if (sourceFile.exists()) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            // copied is set only after the whole loop, so a failed or partial copy leaves the
            // source in place.
            boolean copied = false;

            try {
                inputStream = new FileInputStream(sourceFile);
                File newTempFile = createFile(tempFullPath);
                fileOutputStream = new FileOutputStream(newTempFile);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
                copied = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fileOutputStream != null) fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The source and its parent directory are removed after a complete copy. The directory
                // delete succeeds only if the directory is empty.
                int index = sourceFullPath.lastIndexOf("/");

                File myTempFile = new File(sourceFullPath.substring(0, index));
                if (copied && myTempFile.exists()) {
                    sourceFile.delete();
                    myTempFile.delete();

                }


            }

        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. Any exception from
     * startActivity, such as having no app for the type, shows a toast instead.
     */
    public static void openFile(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        // 跳转
        try {
            context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(context, "没有可打开该文件程序！", Toast.LENGTH_SHORT).show();
        }
    }

}
