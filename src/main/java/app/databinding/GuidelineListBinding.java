/*
 * Holds the views of a ConstraintLayout: three guidelines, two images, a nested ConstraintLayout
 * named panel and a RecyclerView. The constructor stores what it is given; it has no inflate or
 * bind method.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class GuidelineListBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final android.widget.ImageView imageLeft;
    public final android.widget.ImageView imageRight;
    public final androidx.constraintlayout.widget.ConstraintLayout panel;
    public final androidx.constraintlayout.widget.Guideline centerGuideline;
    public final androidx.recyclerview.widget.RecyclerView list;

    /**
     * Six of the eight arguments share a type with another (rootLayout and panel, the three
     * guidelines, imageLeft and imageRight), and centerGuideline comes after panel rather than
     * with the other guidelines, so a call in the wrong order still compiles.
     */
    public GuidelineListBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.constraintlayout.widget.Guideline startGuideline, androidx.constraintlayout.widget.Guideline endGuideline, android.widget.ImageView imageLeft, android.widget.ImageView imageRight, androidx.constraintlayout.widget.ConstraintLayout panel, androidx.constraintlayout.widget.Guideline centerGuideline, androidx.recyclerview.widget.RecyclerView list) {
        this.rootLayout = rootLayout;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.panel = panel;
        this.centerGuideline = centerGuideline;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
