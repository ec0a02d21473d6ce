/*
 * Holds the 52 views of one large layout in public final fields, each assigned once by the single
 * constructor. Nothing here looks views up: the caller must find every view and pass them in the
 * exact parameter order, and getRoot() hands back frameTop. Because LottieAnimationView is
 * imported from com.airbnb.lottie, lottieView, airbnbLottieView and airbnbView all have the same
 * airbnb type; the last two only spell the name out in full.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class ChatInputBinding implements ViewBinding {
    /**
     * This is the view getRoot() returns; constraintRoot is another held view and is never
     * returned as the root.
     */
    public final FrameLayout frameTop;
    public final LinearLayout linearTop;
    public final TextView textTop;
    public final FrameLayout frameBottom;
    public final LinearLayout linearBottom;
    public final ConstraintLayout constraintRoot;
    public final TextView titleText;
    public final ImageButton closeButton;
    public final FrameLayout frameInput;
    /**
     * EmojiEditText draws emoji through the EmojiCompat library, which has to be initialised for
     * that to work.
     */
    public final EmojiEditText inputEdit;
    public final TextView textA;
    public final TextView textB;
    /**
     * This field uses the imported com.obvovik.lanling.view class. airbnbLottieView and airbnbView
     * must spell out the airbnb type in full, because the import already claims the simple name.
     */
    public final LottieAnimationView lottieView;
    public final com.airbnb.lottie.LottieAnimationView airbnbLottieView;
    /**
     * Setting a ConstraintLayout Group's visibility sets the visibility of every view it
     * references, and this can override visibility set directly on those views.
     */
    public final Group group;
    /**
     * The four SimpleDraweeView avatars load images through Fresco, which must be initialised
     * before these views are inflated.
     */
    public final SimpleDraweeView avatarA;
    public final ImageView imageA;
    public final SimpleDraweeView avatarB;
    public final ImageView imageB;
    public final ImageView imageC;
    public final SimpleDraweeView avatarC;
    public final ImageView imageD;
    public final SimpleDraweeView avatarD;
    public final ImageView imageE;
    public final LinearLayout linearA;
    public final LinearLayout linearB;
    public final com.airbnb.lottie.LottieAnimationView airbnbView;
    public final ImageView imageF;
    public final RecyclerView recyclerView;
    public final ImageView imageG;
    public final TextView textC;
    public final TextView textD;
    public final LinearLayout linearC;
    public final ImageView imageH;
    public final TextView textE;
    public final TextView textF;
    public final TextView textG;
    public final ConstraintLayout constraintTwo;
    public final TextView textH;
    public final ImageButton moreButton;
    /**
     * svgaA and svgaB are SVGA players that are only held here; this class does not start or stop
     * their animations.
     */
    public final SVGAImageView svgaA;
    public final SVGAImageView svgaB;
    public final ImageView imageI;
    public final ConstraintLayout constraintThree;
    public final TextView textI;
    public final TextView textJ;
    public final ImageView imageJ;
    public final TextView textK;
    public final TextView textL;
    /**
     * animA and animB are AnimView players from the imported animplayer library. They are only
     * held here.
     */
    public final AnimView animA;
    public final AnimView animB;
    public final TextView textM;

    /**
     * Arguments are assigned strictly by position, and many neighbours share a type, such as textC
     * and textD, textE to textG, svgaA and svgaB, or animA and animB. A swapped pair compiles and
     * silently binds the wrong view.
     */
    public ChatInputBinding(FrameLayout frameTop, LinearLayout linearTop, TextView textTop,
            FrameLayout frameBottom, LinearLayout linearBottom, ConstraintLayout constraintRoot,
            TextView titleText, ImageButton closeButton, FrameLayout frameInput,
            EmojiEditText inputEdit, TextView textA, TextView textB, LottieAnimationView lottieView,
            com.airbnb.lottie.LottieAnimationView airbnbLottieView, Group group,
            SimpleDraweeView avatarA, ImageView imageA, SimpleDraweeView avatarB, ImageView imageB,
            ImageView imageC, SimpleDraweeView avatarC, ImageView imageD,
            SimpleDraweeView avatarD, ImageView imageE, LinearLayout linearA, LinearLayout linearB,
            com.airbnb.lottie.LottieAnimationView airbnbView, ImageView imageF,
            RecyclerView recyclerView, ImageView imageG, TextView textC, TextView textD,
            LinearLayout linearC, ImageView imageH, TextView textE, TextView textF, TextView textG,
            ConstraintLayout constraintTwo, TextView textH, ImageButton moreButton,
            SVGAImageView svgaA, SVGAImageView svgaB, ImageView imageI,
            ConstraintLayout constraintThree, TextView textI, TextView textJ, ImageView imageJ,
            TextView textK, TextView textL, AnimView animA, AnimView animB, TextView textM) {
        this.frameTop = frameTop;
        this.linearTop = linearTop;
        this.textTop = textTop;
        this.frameBottom = frameBottom;
        this.linearBottom = linearBottom;
        this.constraintRoot = constraintRoot;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.frameInput = frameInput;
        this.inputEdit = inputEdit;
        this.textA = textA;
        this.textB = textB;
        this.lottieView = lottieView;
        this.airbnbLottieView = airbnbLottieView;
        this.group = group;
        this.avatarA = avatarA;
        this.imageA = imageA;
        this.avatarB = avatarB;
        this.imageB = imageB;
        this.imageC = imageC;
        this.avatarC = avatarC;
        this.imageD = imageD;
        this.avatarD = avatarD;
        this.imageE = imageE;
        this.linearA = linearA;
        this.linearB = linearB;
        this.airbnbView = airbnbView;
        this.imageF = imageF;
        this.recyclerView = recyclerView;
        this.imageG = imageG;
        this.textC = textC;
        this.textD = textD;
        this.linearC = linearC;
        this.imageH = imageH;
        this.textE = textE;
        this.textF = textF;
        this.textG = textG;
        this.constraintTwo = constraintTwo;
        this.textH = textH;
        this.moreButton = moreButton;
        this.svgaA = svgaA;
        this.svgaB = svgaB;
        this.imageI = imageI;
        this.constraintThree = constraintThree;
        this.textI = textI;
        this.textJ = textJ;
        this.imageJ = imageJ;
        this.textK = textK;
        this.textL = textL;
        this.animA = animA;
        this.animB = animB;
        this.textM = textM;
    }

    @Override
    public View getRoot() {
        // Always the first constructor argument. frameBottom and frameInput, the other two
        // FrameLayouts, are never returned here.
        return frameTop;
    }
}
