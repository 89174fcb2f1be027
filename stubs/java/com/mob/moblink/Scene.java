// Stand-in for MobLink's com.mob.moblink.Scene: a restored link, its path and its parameters.
package com.mob.moblink;

import java.io.Serializable;
import java.util.HashMap;

public class Scene implements Serializable {

    public String path;
    public HashMap<String, Object> params;

    public Scene(String path, HashMap<String, Object> params) {
        this.path = path;
        this.params = params != null ? params : new HashMap<String, Object>();
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
