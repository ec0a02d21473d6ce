/*
 * Gives typed access to the thirty-nine child views of the layout fragment_family_new_luck_you.
 * inflate creates the view tree, bind looks up each view by id under the ConstraintLayout root,
 * and the constructor stores them in final fields in a fixed order. Callers either call inflate,
 * which ends in bind, or call bind on a tree they inflated themselves. getRoot then returns the
 * root for attaching or showing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.weldeto.haitangjiaoyou.R;

public final class LiveRoomBinding2 implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * svgaBanner is filled from the id anim; it is the only field whose id differs from its name.
     */
    public final SVGAImageView svgaBanner;
    public final ImageView broardcast;
    public final ConstraintLayout clParent;
    public final ConstraintLayout layoutB;
    public final View clickView;
    public final TextView luckyMan;
    public final TextView tvRareGift;
    public final LinearLayout countLayout;
    public final TextView tvWishCount;
    public final TextView tvCoinCount;
    public final LinearLayout cpCoinLayout;
    /**
     * drawWishLayout is a RecyclerView despite its name; recyclerView and testRecyclerView are the
     * other two lists.
     */
    public final RecyclerView drawWishLayout;
    public final RecyclerView recyclerView;
    public final ImageView imgRareDesc;
    public final ImageView rank;
    public final LinearLayout layoutE;
    public final TextView record;
    public final ImageView pool;
    public final ImageView rules;
    /**
     * Fields prefixed test are looked up from their own test ids and are views distinct from the
     * unprefixed fields of similar name; several differ in type, such as testPool, a TextView,
     * against pool, an ImageView.
     */
    public final TextView testLuckyMan;
    public final TextView testSpecialCount;
    public final TextView testRank;
    public final LinearLayout layoutF;
    public final TextView testRecord;
    /**
     * A second SVGA player beside svgaBanner, bound from the id svgaOverlay.
     */
    public final SVGAImageView svgaOverlay;
    public final ImageView testBroardcast;
    public final ConstraintLayout testClParent;
    public final View testClickView;
    public final RecyclerView testRecyclerView;
    public final TextView testPool;
    public final ImageView imageG;
    public final TextView testRules;
    public final TextView textL;

    public final TextView textM;
    public final TextView textN;
    public final TextView textO;
    public final TextView textP;
    public final TextView textQ;

    /**
     * The VAP animation player, bound from the id vapAnimationView.
     */
    public final AnimView vapAnimationView;

    /**
     * Thirty-nine views pass by position, and many share the TextView, ImageView or LinearLayout
     * type, so the argument order here and in bind must stay aligned, or views land in the wrong
     * fields with no compile error.
     */
    public LiveRoomBinding2(
            ConstraintLayout rootLayout,
            SVGAImageView svgaBanner,
            ImageView broardcast,
            ConstraintLayout clParent,
            ConstraintLayout layoutB,
            View clickView,
            TextView luckyMan,
            TextView tvRareGift, LinearLayout countLayout,
            TextView tvWishCount,
            TextView tvCoinCount,
            LinearLayout cpCoinLayout, RecyclerView drawWishLayout, RecyclerView recyclerView,
            ImageView imgRareDesc, ImageView rank,
            LinearLayout layoutE,
            TextView record, ImageView pool, ImageView rules,
            TextView testLuckyMan, TextView testSpecialCount, TextView testRank, LinearLayout layoutF, TextView testRecord,
            SVGAImageView svgaOverlay,
            ImageView testBroardcast,
            ConstraintLayout testClParent,
            View testClickView, RecyclerView testRecyclerView, TextView testPool, ImageView imageG,
            TextView testRules, TextView textL,
            TextView textM, TextView textN, TextView textO, TextView textP, TextView textQ,
            AnimView vapAnimationView) {
        this.rootLayout = rootLayout;
        this.svgaBanner = svgaBanner;
        this.broardcast = broardcast;
        this.clParent = clParent;
        this.layoutB = layoutB;
        this.clickView = clickView;
        this.luckyMan = luckyMan;
        this.tvRareGift = tvRareGift;
        this.countLayout = countLayout;
        this.tvWishCount = tvWishCount;
        this.tvCoinCount = tvCoinCount;
        this.cpCoinLayout = cpCoinLayout;
        this.drawWishLayout = drawWishLayout;
        this.recyclerView = recyclerView;
        this.imgRareDesc = imgRareDesc;
        this.rank = rank;
        this.layoutE = layoutE;
        this.record = record;
        this.pool = pool;
        this.rules = rules;
        this.testLuckyMan = testLuckyMan;
        this.testSpecialCount = testSpecialCount;
        this.testRank = testRank;
        this.layoutF = layoutF;
        this.testRecord = testRecord;
        this.svgaOverlay = svgaOverlay;
        this.testBroardcast = testBroardcast;
        this.testClParent = testClParent;
        this.testClickView = testClickView;
        this.testRecyclerView = testRecyclerView;
        this.testPool = testPool;
        this.imageG = imageG;
        this.testRules = testRules;
        this.textL = textL;
        this.textM = textM;
        this.textN = textN;
        this.textO = textO;
        this.textP = textP;
        this.textQ = textQ;
        this.vapAnimationView = vapAnimationView;
    }

    @NonNull
    public static LiveRoomBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with false lets the parent build LayoutParams from the
        // root's layout_ attributes while the attach waits for the next line.
        View root = inflater.inflate(R.layout.fragment_family_new_luck_you, parent, false);
        // addView appends the root as the parent's last child; with attachToParent true, a null
        // parent throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        // Binding runs after any attach, so the lookups see the same tree either way.
        return bind(root);
    }

    @NonNull
    public static LiveRoomBinding2 bind(@NonNull View root) {
        // The cast throws ClassCastException unless the root is a ConstraintLayout. Each
        // findViewById searches the whole tree and returns null for an absent id, and its result
        // is cast to the parameter type, so an id that sits on a view of another type throws
        // ClassCastException.
        return new LiveRoomBinding2((ConstraintLayout) root,
                root.findViewById(R.id.anim),
                root.findViewById(R.id.broardcast),
                root.findViewById(R.id.clParent),
                root.findViewById(R.id.layoutB),
                root.findViewById(R.id.clickView),
                root.findViewById(R.id.luckyMan),
                root.findViewById(R.id.tvRareGift),
                root.findViewById(R.id.countLayout),
                root.findViewById(R.id.tvWishCount),
                root.findViewById(R.id.tvCoinCount),
                root.findViewById(R.id.cpCoinLayout),
                root.findViewById(R.id.drawWishLayout),
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.imgRareDesc),
                root.findViewById(R.id.rank),
                root.findViewById(R.id.layoutE),
                root.findViewById(R.id.record),
                root.findViewById(R.id.pool),
                root.findViewById(R.id.rules),
                root.findViewById(R.id.testLuckyMan),
                root.findViewById(R.id.testSpecialCount),
                root.findViewById(R.id.testRank),
                root.findViewById(R.id.layoutF),
                root.findViewById(R.id.testRecord),
                root.findViewById(R.id.svgaOverlay),
                root.findViewById(R.id.testBroardcast),
                root.findViewById(R.id.testClParent),
                root.findViewById(R.id.testClickView),
                root.findViewById(R.id.testRecyclerView),
                root.findViewById(R.id.testPool),
                root.findViewById(R.id.imageG),
                root.findViewById(R.id.testRules),
                root.findViewById(R.id.textL),
                root.findViewById(R.id.textM),
                root.findViewById(R.id.textN),
                root.findViewById(R.id.textO),
                root.findViewById(R.id.textP),
                root.findViewById(R.id.textQ),
                root.findViewById(R.id.vapAnimationView));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout. clParent, layoutB and testClParent are also ConstraintLayouts but are
        // never the root.
        return rootLayout;
    }
}
