/*
 * Holds typed views of a user panel dialog with a ConstraintLayout root. These are the avatar and
 * its decoration, name, sexAndAge, locationDesc, soliloquy, charmingLayout and generosityLayout
 * texts, an action text with its RecyclerView, a more button, a LinearLayout row, an auction
 * result area and a line view. inflate builds the layout, attaches it only if asked, and passes it
 * to bind. bind looks up all fourteen children by id in field order; the holder is built only if
 * every lookup succeeds, otherwise a NullPointerException names the first absent field. Because
 * bind is private, inflate and the constructor are the only ways to get an instance.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;
import com.obvovik.lanling.widget.UserSexAgeTextView;
import com.weldeto.haitangjiaoyou.R;

public final class UserPanelDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView action;
    public final RecyclerView actionRecyclerview;
    /**
     * auctionResultLayout, avatarDecoration and vLine are plain View fields, so bind accepts a
     * widget of any class under those ids.
     */
    public final View auctionResultLayout;
    public final UserAvatarDraweeView avatar;
    public final View avatarDecoration;
    /**
     * charmingLayout and generosityLayout are TextViews whatever their names suggest, so their
     * lookups throw ClassCastException if those ids belong to views that are not text views.
     */
    public final TextView charmingLayout;
    public final TextView generosityLayout;
    public final LinearLayout linSendGiftAddFriend;
    public final TextView locationDesc;
    public final ImageView moreButton;
    public final UserNameTextView name;
    public final UserSexAgeTextView sexAndAge;
    public final TextView soliloquy;
    public final View vLine;

    public UserPanelDialogBinding(ConstraintLayout rootView, TextView action, RecyclerView actionRecyclerview, View auctionResultLayout, UserAvatarDraweeView avatar, View avatarDecoration, TextView charmingLayout, TextView generosityLayout, LinearLayout linSendGiftAddFriend, TextView locationDesc, ImageView moreButton, UserNameTextView name, UserSexAgeTextView sexAndAge, TextView soliloquy, View vLine) {
        this.rootView = rootView;
        this.action = action;
        this.actionRecyclerview = actionRecyclerview;
        this.auctionResultLayout = auctionResultLayout;
        this.avatar = avatar;
        this.avatarDecoration = avatarDecoration;
        this.charmingLayout = charmingLayout;
        this.generosityLayout = generosityLayout;
        this.linSendGiftAddFriend = linSendGiftAddFriend;
        this.locationDesc = locationDesc;
        this.moreButton = moreButton;
        this.name = name;
        this.sexAndAge = sexAndAge;
        this.soliloquy = soliloquy;
        this.vLine = vLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UserPanelDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout parameters, and the view is attached by hand only when
        // attachToParent is true, so the binding's root is the inflated layout either way. A null
        // parent works only with attachToParent false.
        View root = inflater.inflate(R.layout.user_panel_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static UserPanelDialogBinding bind(View rootView) {
        String missingId;
        // If action and actionRecyclerview are found but auction_result_layout is absent,
        // missingId is "auctionResultLayout" at the break and the remaining eleven ids are never
        // searched.
        missingId: {
            missingId = "action";
            TextView action = rootView.findViewById(R.id.action);
            if (action == null) {
                break missingId;
            }
            missingId = "actionRecyclerview";
            RecyclerView actionRecyclerview = rootView.findViewById(R.id.action_recyclerview);
            if (actionRecyclerview == null) {
                break missingId;
            }
            missingId = "auctionResultLayout";
            View auctionResultLayout = rootView.findViewById(R.id.auction_result_layout);
            if (auctionResultLayout == null) {
                break missingId;
            }
            missingId = "avatar";
            // The assignment casts to the project's own view types here and for name and
            // sexAndAge, so a view of another class under these ids throws ClassCastException
            // instead of the missing-id message.
            UserAvatarDraweeView avatar = rootView.findViewById(R.id.avatar);
            if (avatar == null) {
                break missingId;
            }
            missingId = "avatarDecoration";
            View avatarDecoration = rootView.findViewById(R.id.avatar_decoration);
            if (avatarDecoration == null) {
                break missingId;
            }
            missingId = "charmingLayout";
            TextView charmingLayout = rootView.findViewById(R.id.charming_layout);
            if (charmingLayout == null) {
                break missingId;
            }
            missingId = "generosityLayout";
            TextView generosityLayout = rootView.findViewById(R.id.generosity_layout);
            if (generosityLayout == null) {
                break missingId;
            }
            missingId = "linSendGiftAddFriend";
            // This id is spelled the same as the field, unlike most ids here, which use
            // underscores; the message always uses the field name either way.
            LinearLayout linSendGiftAddFriend = rootView.findViewById(R.id.linSendGiftAddFriend);
            if (linSendGiftAddFriend == null) {
                break missingId;
            }
            missingId = "locationDesc";
            TextView locationDesc = rootView.findViewById(R.id.location_desc);
            if (locationDesc == null) {
                break missingId;
            }
            missingId = "moreButton";
            ImageView moreButton = rootView.findViewById(R.id.more_button);
            if (moreButton == null) {
                break missingId;
            }
            missingId = "name";
            UserNameTextView name = rootView.findViewById(R.id.name);
            if (name == null) {
                break missingId;
            }
            missingId = "sexAndAge";
            UserSexAgeTextView sexAndAge = rootView.findViewById(R.id.sex_and_age);
            if (sexAndAge == null) {
                break missingId;
            }
            missingId = "soliloquy";
            TextView soliloquy = rootView.findViewById(R.id.soliloquy);
            if (soliloquy == null) {
                break missingId;
            }
            missingId = "vLine";
            View vLine = rootView.findViewById(R.id.vLine);
            if (vLine == null) {
                break missingId;
            }
            // This line runs only when all fourteen lookups succeed; the inflated root must be a
            // ConstraintLayout for the cast to hold.
            return new UserPanelDialogBinding((ConstraintLayout) rootView, action, actionRecyclerview, auctionResultLayout, avatar, avatarDecoration, charmingLayout, generosityLayout, linSendGiftAddFriend, locationDesc, moreButton, name, sexAndAge, soliloquy, vLine);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
