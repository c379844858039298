/*
 * A course category that holds its child categories as a tree. The whole tree is Serializable
 * because the children are a concrete ArrayList of the same type.
 */
package com.galmetra.android.defaults.els.constants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course category; its children are handed to the category's course list ("childcategories").
 */
public class ElsCategory implements Serializable {

    private String categoryId;
    private String categoryName;
    /**
     * Starts as an empty list, so a category built with the default constructor has no null
     * children; setChildren can still set null.
     */
    private ArrayList<ElsCategory> children = new ArrayList<>();

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<ElsCategory> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ElsCategory> children) {
        this.children = children;
    }
}
