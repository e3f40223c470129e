/*
 * Pairs a display name with a file on disk, built either through the setters or through the create
 * factory.
 */
package com.zennotec.cocall.model.dto;

import java.io.File;

public class FileAttachment {
    private String name;
    private File file;

    /**
     * Builds an instance with both fields set. Neither argument is checked, so nulls are stored as
     * given.
     */
    public static FileAttachment create(String name, File file) {
        FileAttachment fileAttachment = new FileAttachment();
        fileAttachment.setName(name);
        fileAttachment.setFile(file);
        return fileAttachment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
