/*
 * Holds a folder name and its list of UploadFile2 entries; only the two-argument constructor sets
 * them, and the no-argument constructor leaves both null.
 */
package com.zennotec.cocall.model.file;

import java.util.List;

public class FileFolder {
    private String name;

    private List<UploadFile2> items;

    public FileFolder() {
    }

    public FileFolder(String name, List<UploadFile2> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<UploadFile2> getItems() {
        return items;
    }
}
