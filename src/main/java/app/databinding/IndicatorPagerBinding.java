/*
 * Binds the fragment_main_moment layout: inflate builds the view tree, optionally adds it to a
 * parent, then looks up ten children by id and passes them by position to the constructor, which
 * stores them in final fields. Most field names differ from the ids that fill them, so tracing a
 * view means following the argument order in inflate rather than the names.
 */
package app.databinding;

import android.view.View;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class IndicatorPagerBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.ImageView icon;
    public final androidx.constraintlayout.widget.ConstraintLayout tabLayout;
    public final android.widget.LinearLayout tabList;
    public final android.widget.ImageButton backButton;
    public final net.lucode.hackware.magicindicator.MagicIndicator momentTabMagicIndicator;
    public final androidx.viewpager.widget.ViewPager momentViewPager;
    public final android.widget.ImageView closeIcon;
    public final android.widget.TextView countText;

    /**
     * The indicator and pager arguments are stored in momentTabMagicIndicator and momentViewPager.
     */
    public IndicatorPagerBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView titleText, android.widget.FrameLayout contentFrame, android.widget.ImageView icon, androidx.constraintlayout.widget.ConstraintLayout tabLayout, android.widget.LinearLayout tabList, android.widget.ImageButton backButton, net.lucode.hackware.magicindicator.MagicIndicator indicator, androidx.viewpager.widget.ViewPager pager, android.widget.ImageView closeIcon, android.widget.TextView countText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.icon = icon;
        this.tabLayout = tabLayout;
        this.tabList = tabList;
        this.backButton = backButton;
        this.momentTabMagicIndicator = indicator;
        this.momentViewPager = pager;
        this.closeIcon = closeIcon;
        this.countText = countText;
    }

    public static IndicatorPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false gives the root LayoutParams from the parent;
        // addView then attaches it only on request, and a null parent with attachToParent true
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_main_moment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // By position, titleText gets bottom_moment_new_notice_count, icon gets
        // iv_uploading_video, tabLayout gets ll_main_moment_uploading_video, tabList gets
        // main_moment_ll_receive_coin, backButton gets moment_notice, closeIcon gets
        // publish_button and countText gets tv_uploading_percent. None of the lookups is
        // null-checked, and a found view whose class does not match its parameter type throws
        // ClassCastException here.
        return new IndicatorPagerBinding((androidx.constraintlayout.widget.ConstraintLayout) root,
                root.findViewById(R.id.bottom_moment_new_notice_count), root.findViewById(R.id.moment_content_frame),
                root.findViewById(R.id.iv_uploading_video), root.findViewById(R.id.ll_main_moment_uploading_video),
                root.findViewById(R.id.main_moment_ll_receive_coin), root.findViewById(R.id.moment_notice),
                root.findViewById(R.id.moment_tab_magic_indicator), root.findViewById(R.id.moment_view_pager),
                root.findViewById(R.id.publish_button), root.findViewById(R.id.tv_uploading_percent));
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
