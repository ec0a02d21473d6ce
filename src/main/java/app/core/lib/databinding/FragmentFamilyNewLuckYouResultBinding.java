/*
 * Binds the views of a fragment layout to fields. inflate reads the layout, can add it to a
 * parent, and passes the root to bind. bind looks up each of the nine child views by id and builds
 * the binding from them. It fails fast with a NullPointerException that names the first view it
 * cannot find, so a layout missing any of these ids never yields a binding with a null field. Both
 * groups, the plain views and those whose names start with test, are required.
 */
package app.core.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class FragmentFamilyNewLuckYouResultBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ConstraintLayout container;
    public final TextView makeWishAgain;
    public final ImageView makeWishClose;
    public final RecyclerView makeWishResults;
    public final ConstraintLayout testContainer;
    public final TextView testMakeWishAgain;
    public final RecyclerView testMakeWishResults;
    public final TextView testTvRareGift;
    public final TextView tvRareGift;

    /**
     * Fields are set once here; bind, the only caller in this class, passes only views it has
     * checked for null.
     */
    public FragmentFamilyNewLuckYouResultBinding(FrameLayout rootView, ConstraintLayout container, TextView makeWishAgain, ImageView makeWishClose, RecyclerView makeWishResults, ConstraintLayout testContainer, TextView testMakeWishAgain, RecyclerView testMakeWishResults, TextView testTvRareGift, TextView tvRareGift) {
        this.rootView = rootView;
        this.container = container;
        this.makeWishAgain = makeWishAgain;
        this.makeWishClose = makeWishClose;
        this.makeWishResults = makeWishResults;
        this.testContainer = testContainer;
        this.testMakeWishAgain = testMakeWishAgain;
        this.testMakeWishResults = testMakeWishResults;
        this.testTvRareGift = testTvRareGift;
        this.tvRareGift = tvRareGift;
    }

    /**
     * Returns the root that bind took from the inflated layout.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentFamilyNewLuckYouResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the returned view is the layout's own root rather
        // than the parent; attaching is done by hand below when asked for.
        View root = inflater.inflate(R.layout.fragment_family_new_luck_you_result, parent, false);
        // With attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root goes to bind whether it was attached or not.
        return bind(root);
    }

    private static FragmentFamilyNewLuckYouResultBinding bind(View rootView) {
        String missingId;
        // A labeled block: before each lookup, missingId records that view's name, so breaking out
        // leaves the name of the view that was not found.
        missingId: {
            missingId = "container";
            ConstraintLayout container = rootView.findViewById(R.id.container);
            if (container == null) {
                // Leaves the block with missingId still set to "container", skipping every later
                // lookup.
                break missingId;
            }
            missingId = "makeWishAgain";
            TextView makeWishAgain = rootView.findViewById(R.id.make_wish_again);
            if (makeWishAgain == null) {
                break missingId;
            }
            missingId = "makeWishClose";
            ImageView makeWishClose = rootView.findViewById(R.id.make_wish_close);
            if (makeWishClose == null) {
                break missingId;
            }
            missingId = "makeWishResults";
            RecyclerView makeWishResults = rootView.findViewById(R.id.make_wish_results);
            if (makeWishResults == null) {
                break missingId;
            }
            missingId = "testContainer";
            ConstraintLayout testContainer = rootView.findViewById(R.id.test_container);
            if (testContainer == null) {
                break missingId;
            }
            missingId = "testMakeWishAgain";
            TextView testMakeWishAgain = rootView.findViewById(R.id.test_make_wish_again);
            if (testMakeWishAgain == null) {
                break missingId;
            }
            missingId = "testMakeWishResults";
            RecyclerView testMakeWishResults = rootView.findViewById(R.id.test_make_wish_results);
            if (testMakeWishResults == null) {
                break missingId;
            }
            missingId = "testTvRareGift";
            TextView testTvRareGift = rootView.findViewById(R.id.test_tv_rare_gift);
            if (testTvRareGift == null) {
                break missingId;
            }
            missingId = "tvRareGift";
            TextView tvRareGift = rootView.findViewById(R.id.tv_rare_gift);
            if (tvRareGift == null) {
                break missingId;
            }
            // Reached only when all nine views were found; the root is cast to FrameLayout, so a
            // root of another type throws ClassCastException here.
            return new FragmentFamilyNewLuckYouResultBinding((FrameLayout) rootView, container, makeWishAgain, makeWishClose, makeWishResults, testContainer, testMakeWishAgain, testMakeWishResults, testTvRareGift, tvRareGift);
        }
        // Reached only through a break; for example, a layout without make_wish_close gives
        // "Missing required view with ID: makeWishClose".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
