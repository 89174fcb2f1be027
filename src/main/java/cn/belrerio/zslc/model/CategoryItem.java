/*
 * One category entry that round-trips through an @-separated string: toString writes
 * id@name@kind@checked@url and the string constructor reads it back. clicked is not part of the
 * string, so it comes back false.
 */
package cn.belrerio.zslc.model;

import android.text.TextUtils;

public class CategoryItem {

    public int id;
    public String name;
    //所属频道
    public int kind;
    public boolean clicked;
    public boolean checked;
    public String url;

    public CategoryItem(int id, String name, int kind, boolean clicked, boolean checked, String url) {
        super();
        this.id = id;
        this.name = name;
        this.kind = kind;
        this.clicked = clicked;
        this.checked = checked;
        this.url = url;
    }

    public static final String SPLIT_MARK = "@";

    public CategoryItem(String s) {
        try {
            // For example, 5@Sports@2@1@null gives id 5, kind 2, checked true and url null. For
            // kinds other than 2 the fifth field is not read.
            String[] temp = s.split(SPLIT_MARK);
            this.id = Integer.parseInt(temp[0]);
            this.name = temp[1];
            this.kind = Integer.parseInt(temp[2]);
            this.checked = Integer.parseInt(temp[3]) == 1;
            if (this.kind == 2) {
                this.url = temp[4];
                if ("null".equalsIgnoreCase(this.url) || TextUtils.isEmpty(this.url)) {
                    this.url = null;
                }
            } else {
                this.url = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // An empty or null url is written as the text null, which the parser turns back into null.
        return this.id + SPLIT_MARK + this.name + SPLIT_MARK + this.kind + SPLIT_MARK
                + (this.checked ? 1 : 0) + SPLIT_MARK + (TextUtils.isEmpty(this.url) ? "null" : this.url);
    }
}
