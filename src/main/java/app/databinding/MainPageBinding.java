/*
 * Binds the main_page layout: inflate builds the view tree, optionally adds it to a parent and
 * passes the root to bind. bind fills the 77 constructor parameters by position, giving 18 of them
 * a value and passing null for the rest, then sets 29 further public fields by id lookups after
 * construction. Several of those later fields hold the same view as another field, so state set
 * through one name is seen through the other. Missing ids are not checked; they leave fields null.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class MainPageBinding implements ViewBinding {
    /**
     * bind casts the root view to this type, so a main_page whose root is another class fails with
     * ClassCastException before any lookup.
     */
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    /**
     * bind passes null here, so this field is always null on a binding built by inflate or bind.
     */
    public final com.opensource.svgaplayer.SVGAImageView svgaView;
    /**
     * Built by MagicTabsBinding.bind on the view with id fate_title_bar.
     */
    public final app.databinding.MagicTabsBinding titleBar;
    /**
     * Like svgaView, this receives null from bind.
     */
    public final com.airbnb.lottie.LottieAnimationView animationTop;
    /**
     * Filled from app_bar_layout, the same view later stored in appBarLayout.
     */
    public final com.google.android.material.appbar.AppBarLayout appBar;
    /**
     * This field and every one after it down to cardValueTwo, except cardLayoutThree, receive null
     * from bind, so code using them on a binding made there has to check for null first.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    public final com.airbnb.lottie.LottieAnimationView animationHeader;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.LinearLayout tabLayout;
    /**
     * animationTab is the Airbnb Lottie class, while animationTop, animationHeader,
     * animationBottom and the three footer animations use
     * com.airbnb.lottie.LottieAnimationView. The two share a simple name but are different
     * types, so code written for one must not be assumed to fit the other.
     */
    public final com.airbnb.lottie.LottieAnimationView animationTab;
    public final androidx.constraintlayout.widget.ConstraintLayout profileLayout;
    public final android.widget.ImageView profileIcon;
    public final android.widget.TextView profileName;
    public final android.widget.TextView profileInfo;
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayoutOne;
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayoutTwo;
    public final android.widget.ImageView cardIconOne;
    public final android.widget.TextView cardTitleOne;
    public final android.widget.TextView cardValueOne;
    /**
     * Receives the view with id enter_layout, the 21st constructor argument.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayoutThree;
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayoutFour;
    public final android.widget.ImageView cardIconTwo;
    public final android.widget.TextView cardTitleTwo;
    public final android.widget.TextView cardValueTwo;
    /**
     * Built by FateFlipperBinding.bind on the view with id fate_toolbar.
     */
    public final app.databinding.FateFlipperBinding toolbar;
    /**
     * bind passes null for divider, bottomLayout, bottomIcon, contentFrame, iconOne and iconTwo.
     */
    public final View divider;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final android.widget.ImageView bottomIcon;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.ImageView iconOne;
    public final android.widget.ImageView iconTwo;
    /**
     * iconThree, animationBottom, iconFour and iconFive come from lookups of icon_three,
     * animation_bottom, icon_four and icon_five; iconSix and the fields below it through
     * animationFooterThree receive null.
     */
    public final android.widget.ImageView iconThree;
    /**
     * The only constructor Lottie field that bind fills; animationTop, animationHeader,
     * animationTab and the three footer animations stay null.
     */
    public final com.airbnb.lottie.LottieAnimationView animationBottom;
    public final android.widget.ImageView iconFour;
    public final android.widget.ImageView iconFive;
    public final android.widget.ImageView iconSix;
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayoutOne;
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayoutTwo;
    public final android.widget.LinearLayout footerList;
    public final com.airbnb.lottie.LottieAnimationView animationFooterOne;
    public final com.airbnb.lottie.LottieAnimationView animationFooterTwo;
    public final com.airbnb.lottie.LottieAnimationView animationFooterThree;
    /**
     * Filled from main_fate_wrapper_magic_indicator.
     */
    public final net.lucode.hackware.magicindicator.MagicIndicator tabIndicator;
    /**
     * Filled from main_tab_fate_view_pager, the same view bind later stores in viewPager.
     */
    public final androidx.viewpager.widget.ViewPager pager;
    /**
     * tabTitle through tabCount receive null from bind.
     */
    public final androidx.appcompat.widget.AppCompatTextView tabTitle;
    public final android.widget.ImageView tabIcon;
    public final android.widget.TextView tabText;
    public final android.widget.LinearLayout tabContainer;
    public final android.widget.TextView tabCount;
    /**
     * Looked up by id progress_bar; a view of another class at that id throws ClassCastException
     * in bind.
     */
    public final android.widget.ProgressBar progressBar;
    /**
     * footerTextOne through overlayTextOne receive null; of the overlay texts only Two, Three,
     * Four, Nine, Ten and Eleven are looked up, so the rest stay null.
     */
    public final android.widget.TextView footerTextOne;
    public final android.widget.TextView footerTextTwo;
    public final androidx.constraintlayout.widget.ConstraintLayout sheetLayout;
    /**
     * The three avatars and overlayFrame receive null from bind.
     */
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatarOne;
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatarTwo;
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatarThree;
    public final android.widget.FrameLayout overlayFrame;
    public final android.widget.TextView overlayTextOne;
    public final android.widget.TextView overlayTextTwo;
    public final android.widget.TextView overlayTextThree;
    public final android.widget.TextView overlayTextFour;
    public final android.widget.TextView overlayTextFive;
    public final android.widget.TextView overlayTextSix;
    public final android.widget.TextView overlayTextSeven;
    public final android.widget.TextView overlayTextEight;
    public final android.widget.TextView overlayTextNine;
    public final android.widget.TextView overlayTextTen;
    public final android.widget.TextView overlayTextEleven;
    /**
     * From bannerLayout to bottomSheetTextTwo, the last eight parameters, bind passes null.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout bannerLayout;
    public final android.widget.ImageView bannerIcon;
    public final android.widget.TextView bannerTitle;
    public final androidx.appcompat.widget.AppCompatTextView bannerSubtitle;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomSheetLayout;
    public final android.widget.ImageView bottomSheetIcon;
    public final android.widget.TextView bottomSheetTextOne;
    public final android.widget.TextView bottomSheetTextTwo;

    /**
     * Every argument is stored by position, and many neighbours share a type, such as the eleven
     * overlay TextViews. Swapping the overlay_text_two lookup in bind with the null just before it
     * still compiles, but stores that view in overlayTextOne and leaves overlayTextTwo null.
     */
    public MainPageBinding(androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout, com.opensource.svgaplayer.SVGAImageView svgaView, app.databinding.MagicTabsBinding titleBar, com.airbnb.lottie.LottieAnimationView animationTop, com.google.android.material.appbar.AppBarLayout appBar, androidx.constraintlayout.widget.ConstraintLayout headerLayout, com.airbnb.lottie.LottieAnimationView animationHeader, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.LinearLayout tabLayout, com.airbnb.lottie.LottieAnimationView animationTab, androidx.constraintlayout.widget.ConstraintLayout profileLayout, android.widget.ImageView profileIcon, android.widget.TextView profileName, android.widget.TextView profileInfo, androidx.constraintlayout.widget.ConstraintLayout cardLayoutOne, androidx.constraintlayout.widget.ConstraintLayout cardLayoutTwo, android.widget.ImageView cardIconOne, android.widget.TextView cardTitleOne, android.widget.TextView cardValueOne, androidx.constraintlayout.widget.ConstraintLayout cardLayoutThree, androidx.constraintlayout.widget.ConstraintLayout cardLayoutFour, android.widget.ImageView cardIconTwo, android.widget.TextView cardTitleTwo, android.widget.TextView cardValueTwo, app.databinding.FateFlipperBinding toolbar, View divider, androidx.constraintlayout.widget.ConstraintLayout bottomLayout, android.widget.ImageView bottomIcon, android.widget.FrameLayout contentFrame, android.widget.ImageView iconOne, android.widget.ImageView iconTwo, android.widget.ImageView iconThree, com.airbnb.lottie.LottieAnimationView animationBottom, android.widget.ImageView iconFour, android.widget.ImageView iconFive, android.widget.ImageView iconSix, androidx.constraintlayout.widget.ConstraintLayout footerLayoutOne, androidx.constraintlayout.widget.ConstraintLayout footerLayoutTwo, android.widget.LinearLayout footerList, com.airbnb.lottie.LottieAnimationView animationFooterOne, com.airbnb.lottie.LottieAnimationView animationFooterTwo, com.airbnb.lottie.LottieAnimationView animationFooterThree, net.lucode.hackware.magicindicator.MagicIndicator tabIndicator, androidx.viewpager.widget.ViewPager pager, androidx.appcompat.widget.AppCompatTextView tabTitle, android.widget.ImageView tabIcon, android.widget.TextView tabText, android.widget.LinearLayout tabContainer, android.widget.TextView tabCount, android.widget.ProgressBar progressBar, android.widget.TextView footerTextOne, android.widget.TextView footerTextTwo, androidx.constraintlayout.widget.ConstraintLayout sheetLayout, com.obvovik.lanling.view.UserAvatarDraweeView avatarOne, com.obvovik.lanling.view.UserAvatarDraweeView avatarTwo, com.obvovik.lanling.view.UserAvatarDraweeView avatarThree, android.widget.FrameLayout overlayFrame, android.widget.TextView overlayTextOne, android.widget.TextView overlayTextTwo, android.widget.TextView overlayTextThree, android.widget.TextView overlayTextFour, android.widget.TextView overlayTextFive, android.widget.TextView overlayTextSix, android.widget.TextView overlayTextSeven, android.widget.TextView overlayTextEight, android.widget.TextView overlayTextNine, android.widget.TextView overlayTextTen, android.widget.TextView overlayTextEleven, androidx.constraintlayout.widget.ConstraintLayout bannerLayout, android.widget.ImageView bannerIcon, android.widget.TextView bannerTitle, androidx.appcompat.widget.AppCompatTextView bannerSubtitle, androidx.constraintlayout.widget.ConstraintLayout bottomSheetLayout, android.widget.ImageView bottomSheetIcon, android.widget.TextView bottomSheetTextOne, android.widget.TextView bottomSheetTextTwo) {
        this.rootLayout = rootLayout;
        this.svgaView = svgaView;
        this.titleBar = titleBar;
        this.animationTop = animationTop;
        this.appBar = appBar;
        this.headerLayout = headerLayout;
        this.animationHeader = animationHeader;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tabLayout = tabLayout;
        this.animationTab = animationTab;
        this.profileLayout = profileLayout;
        this.profileIcon = profileIcon;
        this.profileName = profileName;
        this.profileInfo = profileInfo;
        this.cardLayoutOne = cardLayoutOne;
        this.cardLayoutTwo = cardLayoutTwo;
        this.cardIconOne = cardIconOne;
        this.cardTitleOne = cardTitleOne;
        this.cardValueOne = cardValueOne;
        this.cardLayoutThree = cardLayoutThree;
        this.cardLayoutFour = cardLayoutFour;
        this.cardIconTwo = cardIconTwo;
        this.cardTitleTwo = cardTitleTwo;
        this.cardValueTwo = cardValueTwo;
        this.toolbar = toolbar;
        this.divider = divider;
        this.bottomLayout = bottomLayout;
        this.bottomIcon = bottomIcon;
        this.contentFrame = contentFrame;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.animationBottom = animationBottom;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.footerLayoutOne = footerLayoutOne;
        this.footerLayoutTwo = footerLayoutTwo;
        this.footerList = footerList;
        this.animationFooterOne = animationFooterOne;
        this.animationFooterTwo = animationFooterTwo;
        this.animationFooterThree = animationFooterThree;
        this.tabIndicator = tabIndicator;
        this.pager = pager;
        this.tabTitle = tabTitle;
        this.tabIcon = tabIcon;
        this.tabText = tabText;
        this.tabContainer = tabContainer;
        this.tabCount = tabCount;
        this.progressBar = progressBar;
        this.footerTextOne = footerTextOne;
        this.footerTextTwo = footerTextTwo;
        this.sheetLayout = sheetLayout;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.avatarThree = avatarThree;
        this.overlayFrame = overlayFrame;
        this.overlayTextOne = overlayTextOne;
        this.overlayTextTwo = overlayTextTwo;
        this.overlayTextThree = overlayTextThree;
        this.overlayTextFour = overlayTextFour;
        this.overlayTextFive = overlayTextFive;
        this.overlayTextSix = overlayTextSix;
        this.overlayTextSeven = overlayTextSeven;
        this.overlayTextEight = overlayTextEight;
        this.overlayTextNine = overlayTextNine;
        this.overlayTextTen = overlayTextTen;
        this.overlayTextEleven = overlayTextEleven;
        this.bannerLayout = bannerLayout;
        this.bannerIcon = bannerIcon;
        this.bannerTitle = bannerTitle;
        this.bannerSubtitle = bannerSubtitle;
        this.bottomSheetLayout = bottomSheetLayout;
        this.bottomSheetIcon = bottomSheetIcon;
        this.bottomSheetTextOne = bottomSheetTextOne;
        this.bottomSheetTextTwo = bottomSheetTextTwo;
    }

    /**
     * Returns the CoordinatorLayout cast in bind, which in inflate is the same view added to the
     * parent.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** The page's entries, indicators and floating views, looked up by id in bind(). */
    public androidx.constraintlayout.widget.ConstraintLayout familyEnter;
    /**
     * These fields are not final and start null; only bind assigns them, after the constructor has
     * run, so a binding built by calling the constructor directly leaves all of them null.
     */
    public androidx.constraintlayout.widget.ConstraintLayout chatroomEnter;
    public androidx.constraintlayout.widget.ConstraintLayout avRoomEnter;
    /**
     * liveEnter and layoutLive are both looked up by id layout_live, so they always hold the same
     * view, or are both null.
     */
    public androidx.constraintlayout.widget.ConstraintLayout liveEnter;
    public androidx.constraintlayout.widget.ConstraintLayout layoutLive;
    /**
     * lorsaFenEnter is filled from voice_match_enter and rallaLiaEnter from video_match_enter, so
     * these two names do not match their ids.
     */
    public androidx.constraintlayout.widget.ConstraintLayout lorsaFenEnter;
    public androidx.constraintlayout.widget.ConstraintLayout rallaLiaEnter;
    public androidx.constraintlayout.widget.ConstraintLayout congruenceFateEnter;
    /**
     * layoutInvite and inviteFriendLayout both come from layout_invite and hold one view.
     */
    public androidx.constraintlayout.widget.ConstraintLayout layoutInvite;
    public androidx.constraintlayout.widget.ConstraintLayout inviteFriendLayout;
    public android.widget.TextView familyIndicator;
    public android.widget.TextView chatroomIndicator;
    public android.widget.TextView avRoomIndicator;
    public android.widget.TextView liveIndicator;
    public android.widget.TextView congruenceFateIndicator;
    public android.widget.TextView inviteFriendIndicator;
    public android.widget.TextView goddessWithdrawGuide;
    public com.airbnb.lottie.LottieAnimationView avRoomAnim;
    public com.airbnb.lottie.LottieAnimationView liveRoomAnim;
    public com.airbnb.lottie.LottieAnimationView entryLottie;
    /**
     * awardAnim and animaAward both come from anima_award, so starting or stopping the animation
     * through one is seen through the other.
     */
    public com.airbnb.lottie.LottieAnimationView awardAnim;
    public com.airbnb.lottie.LottieAnimationView animaAward;
    public android.widget.ImageView newUserRewardIcon;
    public android.widget.ImageView floatWithdraw;
    public android.widget.FrameLayout withdrawLayout;
    /**
     * Typed as View, so the lookup of fate_top_layout accepts any view class, and callers must
     * cast to reach layout-specific methods.
     */
    public android.view.View fateTopLayout;
    public android.widget.LinearLayout llGoddessTask;
    /**
     * Holds the same ViewPager as pager, looked up again from main_tab_fate_view_pager.
     */
    public androidx.viewpager.widget.ViewPager viewPager;
    /**
     * Holds the same AppBarLayout as appBar.
     */
    public com.google.android.material.appbar.AppBarLayout appBarLayout;

    /** Inflates layout main_page; only the views that the fate page uses are bound. */
    public static MainPageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false gives the root LayoutParams from parent
        // without adding it; addView below adds it only when asked, and a null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.main_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs, so if bind throws, the view remains in the
        // parent.
        return bind(root);
    }

    public static MainPageBinding bind(View rootView) {
        // Arguments go to the constructor by position, 77 in all, and each null leaves its final
        // field null. Lookups are not null-checked, and a found view whose class differs from its
        // parameter type throws ClassCastException at this call.
        MainPageBinding binding = new MainPageBinding(
                (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
                null,
                MagicTabsBinding.bind(rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.fate_title_bar)),
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.app_bar_layout),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.enter_layout),
                null,
                null,
                null,
                null,
                FateFlipperBinding.bind(rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.fate_toolbar)),
                null,
                null,
                null,
                null,
                null,
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.icon_three),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.animation_bottom),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.icon_four),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.icon_five),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.main_fate_wrapper_magic_indicator),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.main_tab_fate_view_pager),
                null,
                null,
                null,
                null,
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.progress_bar),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.overlay_text_two),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.overlay_text_three),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.overlay_text_four),
                null,
                null,
                null,
                null,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.overlay_text_nine),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.overlay_text_ten),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.overlay_text_eleven),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
        // The 29 mutable fields are filled only now, after construction, because the constructor
        // takes no parameters for them; each lookup is unchecked, and an id that is missing leaves
        // its field null.
        binding.familyEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.family_enter);
        binding.chatroomEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.chatroom_enter);
        binding.avRoomEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.av_room_enter);
        binding.liveEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.layout_live);
        binding.layoutLive = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.layout_live);
        binding.lorsaFenEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.voice_match_enter);
        binding.rallaLiaEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.video_match_enter);
        binding.congruenceFateEnter = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.congruence_fate_enter);
        binding.layoutInvite = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.layout_invite);
        binding.inviteFriendLayout = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.layout_invite);
        binding.familyIndicator = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.family_indicator);
        binding.chatroomIndicator = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.chatroom_indicator);
        binding.avRoomIndicator = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.av_room_indicator);
        binding.liveIndicator = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.live_indicator);
        binding.congruenceFateIndicator = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.congruence_fate_indicator);
        binding.inviteFriendIndicator = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.invite_friend_indicator);
        binding.goddessWithdrawGuide = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.goddess_withdraw_guide);
        binding.avRoomAnim = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.av_room_anim);
        binding.liveRoomAnim = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.live_room_anim);
        binding.entryLottie = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.entry_lottie);
        binding.awardAnim = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.anima_award);
        binding.animaAward = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.anima_award);
        binding.newUserRewardIcon = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.new_user_reward_icon);
        binding.floatWithdraw = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.float_withdraw);
        binding.withdrawLayout = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.withdraw_layout);
        binding.fateTopLayout = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.fate_top_layout);
        binding.llGoddessTask = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.ll_goddess_task);
        binding.viewPager = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.main_tab_fate_view_pager);
        binding.appBarLayout = rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.app_bar_layout);
        // Returned with every alias set; callers of inflate receive this same object.
        return binding;
    }
}
