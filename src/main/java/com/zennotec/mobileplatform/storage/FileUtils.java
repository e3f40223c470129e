/*
 * Returns the size of the file at a path as reported by FileInputStream.available. A missing or
 * unreadable file raises an IOException, which is printed, and the method returns 0.
 */
package com.zennotec.mobileplatform.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
	//指定路径，读取文件大小
    public static int getFileSize(String path) {

        // 1.准备文件
        File f = new File(path);
        // 2.建立输入流
        FileInputStream is = null;
        int size = 0;
        try {

            is = new FileInputStream(f);
            // 3.读取文件
            size = is.available();

        } catch (IOException e) {

            System.out.println("IO出错！");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return size;
    }
}
