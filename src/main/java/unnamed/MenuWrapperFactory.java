package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class MenuWrapperFactory {
    /**
     * API 16 and above gets the JB wrapper, and older versions fall back to the ICS wrapper.
     */
    public static MenuItem wrapMenuItem(Context context, SupportMenuItem supportMenuItem) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new MenuItemWrapperJB(context, supportMenuItem);
        }
        return new MenuItemWrapperICS(context, supportMenuItem);
    }

    /**
     * Sub-menus and menus use one wrapper whatever the version.
     */
    public static SubMenu wrapSubMenu(Context context, SupportSubMenu supportSubMenu) {
        return new SubMenuWrapper(context, supportSubMenu);
    }

    public static Menu wrapMenu(Context context, SupportMenu supportMenu) {
        return new MenuWrapper(context, supportMenu);
    }
}
