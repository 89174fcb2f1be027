/*
 * Keeps all category items and, in a second list, the checked ones. The string-array constructor
 * parses each entry with CategoryItem and puts each checked item into both lists as the same
 * object. Either list can be turned into a map keyed by id.
 */
package cn.belrerio.zslc.model;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;

public class Category {

    public ArrayList<CategoryItem> cgList = null;
    public ArrayList<CategoryItem> checkedCgList = null;

    public Category() {
        this.cgList = new ArrayList<CategoryItem>();
        checkedCgList = new ArrayList<CategoryItem>();
    }

    public ArrayList<CategoryItem> getCgList() {
        return cgList;
    }

    public ArrayList<CategoryItem> getCheckedCgList() {
        return checkedCgList;
    }

    public HashMap<Integer, CategoryItem> getCheckedHashMap() {
        return getHashMap(checkedCgList);
    }

    public HashMap<Integer, CategoryItem> getHashMap() {
        return getHashMap(cgList);
    }

    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, CategoryItem> getHashMap(ArrayList<CategoryItem> modelList) {
        HashMap<Integer, CategoryItem> map = new HashMap<Integer, CategoryItem>();
        for (CategoryItem item : modelList) {
            map.put(item.getId(), item);
        }
        return map;
    }

    public Category(String[] ss) {
        this.cgList = new ArrayList<CategoryItem>();
        this.checkedCgList = new ArrayList<CategoryItem>();
        // A null array leaves both lists empty.
        if (ss != null) {
            CategoryItem item = null;
            for (int i = 0; i < ss.length; i++) {
                item = new CategoryItem(ss[i]);
                this.cgList.add(item);
                if (item.isChecked()) {
                    this.checkedCgList.add(item);
                }
            }
        }
    }
}
