/*
 * Binds a tab screen: a MagicIndicator tab strip, a count text and a ViewPager under a
 * LinearLayout root. bind looks up all three views and throws if any is absent, so a binding it
 * returns never holds a null child.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.weldeto.haitangjiaoyou.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MagicTabsBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final MagicIndicator magicIndicator;

    public final TextView countText;
    public final ViewPager viewPager;

    public MagicTabsBinding(
            LinearLayout rootLayout,
            MagicIndicator magicIndicator,
            TextView countText,
            ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.magicIndicator = magicIndicator;
        this.countText = countText;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MagicTabsBinding bind(@NonNull View rootView) {
        // Reports the first required child view that is missing from the layout.
        String missingId;
        // The labeled block lets each failed lookup jump straight to the throw with its name,
        // while full success returns from inside and never reaches it.
        missingId:
        {
            MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
            if (magicIndicator == null) {
                // The message uses magicIndicator while the id is magic_indicator; the other two
                // messages match their ids.
                missingId = "magicIndicator";
                break missingId;
            }

            TextView countText = rootView.findViewById(R.id.tvNum);
            if (countText == null) {
                missingId = "tvNum";
                break missingId;
            }

            ViewPager viewPager = rootView.findViewById(R.id.viewpager);
            if (viewPager == null) {
                missingId = "viewpager";
                break missingId;
            }

            // The cast runs only after all three lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException rather than the missing-view error.
            return new MagicTabsBinding((LinearLayout) rootView, magicIndicator, countText, viewPager);
        }
        // Example: a layout with magic_indicator but no tvNum throws "Missing required view with
        // ID: tvNum" and never looks up viewpager.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
