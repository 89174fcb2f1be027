/*
 * Holds a fixed lookup from scene path strings to the activity class that handles each one, filled
 * once when the class loads.
 */
package cn.belrerio.zslc.mob;

import android.app.Activity;

import cn.belrerio.zslc.activity.CommonWebViewActivity;
import cn.belrerio.zslc.activity.InnerWebViewActivity;
import cn.belrerio.zslc.activity.UserRegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class MobLinkUtil {

	/**
	 * A path that is not listed gives null from get.
	 */
	public static final Map<String, Class<? extends Activity>> sceneActivityMap;
	static {
		sceneActivityMap = new HashMap<>();
		sceneActivityMap.put("/scene/news", InnerWebViewActivity.class);
		sceneActivityMap.put("/scene/web",  CommonWebViewActivity.class);
		sceneActivityMap.put("/scene/region", UserRegisterActivity.class);
	}
}
