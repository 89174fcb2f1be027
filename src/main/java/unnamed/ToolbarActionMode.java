/*
 * Implements an ActionMode whose title, subtitle and custom view are stored in an
 * ActionBarContextView, while menu events go to the supplied ActionMode.Callback. The instance
 * registers itself as its MenuBuilder's callback. Item selections become onActionItemClicked, and
 * menu mode changes re-run onPrepareActionMode and then open the overflow. finish notifies the
 * callback only once and sends an accessibility event from the context view.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionMode implements MenuBuilder.Callback {

    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;

    public MenuBuilder menu;
    public WeakReference<View> customViewRef;

    public boolean finished;

    /**
     * The menu is built on the view's context and shows items as actions when there is room. The
     * passed context is used only to resolve string resources.
     */
    public ToolbarActionMode(Context context, ActionBarContextView view,ActionMode.Callback callback, boolean isFloating) {
        this.context = context;
        this.contextView = view;
        this.callback = callback;

        this.menu = new MenuBuilder(view.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu.setCallback(this);
    }

    @Override
    public Menu getMenu() {
        return this.menu;
    }

    @Override
    public void invalidate() {
        // Asks the callback to update the existing menu in place; nothing is rebuilt here.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public void finish() {
        // finish is idempotent: later calls send no accessibility event and no onDestroyActionMode.
        if(this.finished)
            return;

        this.finished = true;
        this.contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    /**
     * The resource id is resolved through the constructor's context and then passed to the
     * CharSequence overload.
     */
    @Override
    public void setTitle(int resId) {
        this.setTitle(this.context.getString(resId));
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        this.setSubtitle(this.context.getString(resId));
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // Both the base-class hint and the context view's flag are set, but isTitleOptional reads
        // only the view.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public View getCustomView() {
        return this.customViewRef != null ? this.customViewRef.get() : null;
    }

    @Override
    public void setCustomView(View view) {
        // Only a weak reference is kept here. getCustomView returns null after setCustomView(null)
        // or once the view is no longer reachable.
        this.contextView.setCustomView(view);
        if(view != null)
            this.customViewRef = new WeakReference(view);
        else
            this.customViewRef = null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on each call, bound to the context view's context.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    // MenuCallback

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The callback's return value is passed straight back to the menu as the click result.
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Re-runs onPrepareActionMode before the context view is updated.
        this.invalidate();
        this.contextView.showOverflowMenu();
    }

}
