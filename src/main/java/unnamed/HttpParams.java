/*
 * Gathers request parameters in two ordered maps, one for text values and one for files, each key
 * holding a list.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 请求参数：普通参数和文件参数
 */
public class HttpParams implements Serializable {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<String, List<String>>();
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<String, List<File>>();

    /**
     * isReplace swaps in a fresh list; otherwise values pile up. Example: put a=1 and then a=2
     * gives [1, 2], and a later put a=3 with replace gives [3]. LinkedHashMap keeps the key in its
     * first position either way.
     */
    public void put(String key, String value, boolean isReplace) {
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace) {
            values = new ArrayList<String>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    /** 同一个 key 可以放多个文件 */
    public void put(String key, File file) {
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<File>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }
}
