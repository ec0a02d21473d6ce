package lib.app.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TopicDetailBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    public final Placeholder placeholder;
    public final ImageView publishButton;
    public final MagicIndicator tabIndicator;
    public final TextView title;
    public final Toolbar toolbar;
    public final TextView topicDesc;
    public final ImageView topicImage;
    public final TextView topicTitle;
    public final ViewPager viewPager;

    public TopicDetailBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, Placeholder placeholder, ImageView publishButton, MagicIndicator tabIndicator, TextView title, Toolbar toolbar, TextView topicDesc, ImageView topicImage, TextView topicTitle, ViewPager viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.placeholder = placeholder;
        this.publishButton = publishButton;
        this.tabIndicator = tabIndicator;
        this.title = title;
        this.toolbar = toolbar;
        this.topicDesc = topicDesc;
        this.topicImage = topicImage;
        this.topicTitle = topicTitle;
        this.viewPager = viewPager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /** The names the topic detail event handler reads these views by. */
    public TextView getTopicName() {
        return topicTitle;
    }

    public TextView getToolbarTitle() {
        return title;
    }

    public ImageView getHeaderBackground() {
        return topicImage;
    }

    public ImageView getTopicView() {
        return publishButton;
    }
}
