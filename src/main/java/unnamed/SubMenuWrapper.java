/*
 * Adapts an androidx SupportSubMenu to the platform SubMenu interface. MenuWrapperICS is given the
 * same sub-menu and supplies the ordinary menu operations. The SubMenu-only calls here forward to
 * the wrapped object and return this wrapper, so chained calls stay on the framework-typed object.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

/**
 * A SupportSubMenu seen as a framework SubMenu (appcompat keeps its SubMenuWrapperICS
 * package-private). Header and icon calls go to the wrapped menu and return this wrapper.
 */
public class SubMenuWrapper extends MenuWrapperICS implements SubMenu {
    public final SupportSubMenu subMenu;
    /**
     * Kept so that getItem can wrap the header item with the same context.
     */
    public final Context context;

    public SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        super(context, subMenu);
        this.context = context;
        this.subMenu = subMenu;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        subMenu.setHeaderTitle(titleRes);
        // Returns the wrapper rather than the support sub-menu's own return value, so a caller
        // never receives the unwrapped type.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        subMenu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        subMenu.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        subMenu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        subMenu.setHeaderView(view);
        return this;
    }

    /**
     * It has no return value to wrap, so it only forwards.
     */
    @Override
    public void clearHeader() {
        subMenu.clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        subMenu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        subMenu.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // Each call creates a new MenuItemWrapperICS, so two calls give distinct objects. The cast
        // requires the sub-menu's item to be a SupportMenuItem and throws ClassCastException
        // otherwise.
        return new MenuItemWrapperICS(context, (SupportMenuItem) subMenu.getItem());
    }
}
