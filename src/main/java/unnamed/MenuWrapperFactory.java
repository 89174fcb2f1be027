/*
 * Static factories that wrap androidx support menu types as framework MenuItem, SubMenu and Menu
 * objects; each call builds a new wrapper from the context and the given support object.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public final class MenuWrapperFactory {
    /**
     * Both branches use appcompat's MenuItemWrapperICS.
     */
    public static MenuItem wrapMenuItem(Context context, SupportMenuItem supportMenuItem) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new MenuItemWrapperICS(context, supportMenuItem);
        }
        return new MenuItemWrapperICS(context, supportMenuItem);
    }

    /**
     * SubMenuWrapper has no import, so it resolves within this package, unlike the two appcompat
     * wrappers used here.
     */
    public static SubMenu wrapSubMenu(Context context, SupportSubMenu supportSubMenu) {
        return new SubMenuWrapper(context, supportSubMenu);
    }

    public static Menu wrapMenu(Context context, SupportMenu supportMenu) {
        return new MenuWrapperICS(context, supportMenu);
    }
}
