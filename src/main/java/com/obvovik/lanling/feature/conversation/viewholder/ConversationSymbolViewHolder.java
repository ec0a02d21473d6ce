/*
 * List row holder that shows an optional image badge on a conversation row, with the image chosen
 * by the model's countdown state. createView inflates the row and keeps a reference to the image
 * view. showData then sizes that view and loads an image into it through AvatarBinder each time a
 * row is bound.
 */
package com.obvovik.lanling.feature.conversation.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

import user.profile.card.CountDownBanner;
import app.image.ImageRequestConfig;
import app.image.AvatarBinder;

import display.DisplayUtil;
import app.list.DataRowHolder;

@Keep
public class ConversationSymbolViewHolder extends DataRowHolder<CountDownBanner> {
    public SimpleDraweeView mSymbolView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_conversation_symbol, parent, false);
        mSymbolView = (SimpleDraweeView) rootView.findViewById(R.id.card_symbol);
        return rootView;
    }

    /**
     * Makes the view visible and converts the model's dp size to pixels, e.g. a width of 24 dp
     * becomes dpToPx(24) pixels; the existing layout params object is edited in place and then set
     * back on the view.
     */
    private void setImageViewParams(SimpleDraweeView mContentView, CountDownBanner countDownBanner) {
        mContentView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        layoutParams.width = DisplayUtil.dpToPx(countDownBanner.widthInDp);
        layoutParams.height = DisplayUtil.dpToPx(countDownBanner.heightInDp);
        mContentView.setLayoutParams(layoutParams);
    }

    @Override
    public void showData(int position, CountDownBanner model) {
        // Hidden first because holders are reused: a row whose type is not "image", or whose
        // countdown fails both checks below, must not keep the previous row's badge.
        mSymbolView.setVisibility(View.GONE);
        if (TextUtils.equals(model.type, "image")) {

            // Binds iconUrl while the countdown has not expired, and also whenever the countdown
            // is not valid.
            if (!model.countDown.isExpired() || !model.countDown.isValid()) {
                setImageViewParams(mSymbolView, model);
                AvatarBinder imageBinder = AvatarBinder.INSTANCE;
                ImageRequestConfig.Builder builder = new ImageRequestConfig.Builder<>();
                builder.setUrl(model.iconUrl);
                // The image request receives the dp values, while the view itself was sized in
                // pixels.
                builder.setWidth(model.widthInDp);
                builder.setHeight(model.heightInDp);
                imageBinder.bind(mSymbolView, builder.build());
            }

            // After expiry, the end image replaces the icon when a URL is given; if the countdown
            // is both expired and invalid, both blocks run and this later bind wins. An expired,
            // valid countdown with no end URL leaves the view hidden.
            if (model.countDown.isExpired() && !TextUtils.isEmpty(model.durationEndUrl)) {
                setImageViewParams(mSymbolView, model);
                AvatarBinder imageBinder = AvatarBinder.INSTANCE;
                ImageRequestConfig.Builder builder = new ImageRequestConfig.Builder<>();
                builder.setUrl(model.durationEndUrl);
                builder.setWidth(model.widthInDp);
                builder.setHeight(model.heightInDp);
                imageBinder.bind(mSymbolView, builder.build());
            }
        }
    }
}
