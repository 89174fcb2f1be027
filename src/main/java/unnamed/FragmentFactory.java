/*
 * Abstract base that builds a Fragment from a class name and arguments through a deprecated
 * helper, and leaves view lookup by id and the activity check to subclasses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {
    @Deprecated
    public Fragment instantiateFragment(Context context, String className,
                                        Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }

    public abstract View findView(int id);

    public abstract boolean isActive();
}
