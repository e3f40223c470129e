/*
 * The values are fixed by the constructor and never change, since the class has no setters.
 */
package com.library.android.widget.browser.download;

/**
 * 页面历史项：回退到该页面时重新注册的标题、菜单与回退步数
 */
public class HistoryItem {

    private String title;

    private String menuNames;

    private int go;

    /**
     * go is stored as passed; zero or negative step counts are not rejected here.
     */
    public HistoryItem(String title, String menuNames, int go) {
        this.title = title;
        this.menuNames = menuNames;
        this.go = go;
    }

    public String getTitle() {
        return title;
    }

    public String getMenuNames() {
        return menuNames;
    }

    public int getGo() {
        return go;
    }
}
