/*
 * Shows a feed item's media in a frame that holds three alternative children: a single image, a
 * RecyclerView grid, and a video player created on demand. bindMoment is the entry point. For a
 * video it hides both image children and calls showVideo, waiting one layout pass if the shared
 * player width is still unknown. Otherwise it picks a column count in setGridNum and fills the
 * views in setData. The player width is a static field, so the first width measured by any
 * instance is reused by all later ones, and taps on the single image read the item stored in its
 * tag and open the photo viewer.
 */
package com.obvovik.lanling.widget.momentgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.base.view.list.SafeGridLayoutManager;
import com.obvovik.lanling.feature.moment.model.Feed;
import com.obvovik.lanling.router.Router;

import e.i0.app.init.ActivityHolder;
import com.obvovik.base.view.list.GridSpacingItemDecoration;
import app.moment.feed.item.UserFeedItem;
import app.image.AvatarBinder;
import app.moment.grid.FeedImageGridItem;
import app.moment.grid.MomentGridImageViewHolder;
import app.util.CommonUtils;
import app.track.ClickTracker;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import in.srain.cube.util.LocalDisplay;

public class MomentGridLayoutView extends FrameLayout {

    public static final String TAG = MomentGridLayoutView.class.getSimpleName();

    // 单张图片的默认大小
    public static final int videoHeight = LocalDisplay.dp2px(188f);
    // 九宫格视图总大小
    public static final int gridWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(112f);
    // 单张图时候视频View的大小
    public static final int videoWidth = videoHeight;
    // 单张图时候视频播放View的宽度,需从VIEW中获取
    public static int videoPlayerWidth = 0;

    // 2列的时候子View的大小
    public static final int twoColumnItemSize = (gridWidth - LocalDisplay.dp2px(4f)) / 2;
    // 3列的时候子View的大小
    public static final int threeColumnItemSize = (gridWidth - LocalDisplay.dp2px(6f)) / 3;

    // 间距换算,结果未使用
    static {
        LocalDisplay.dp2px(2f);
        LocalDisplay.dp2px(4f);
    }

    /**
     * Shared by every bind; for more than one image it receives the full list in setData and is
     * refreshed there.
     */
    public app.list.MultiTypeAdapter<FeedImageGridItem> adapter;
    /**
     * One decoration instance is reused for the life of the view; setGridNum updates its spanCount
     * and re-adds it on each grid bind.
     */
    public GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(0, 4, 4, false);

    public SimpleDraweeView singleImageView;
    public RecyclerView gridRecyclerView;
    /**
     * Null unless the current feed is a video; bindMoment removes it and drops the reference
     * before each new bind.
     */
    public CircleFriendVideoPlayer videoPlayer = null;

    public MomentGridLayoutView(Context context) {
        this(context, null);
    }

    public MomentGridLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentGridLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 单张图
        singleImageView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = singleImageView.getHierarchy();
        // 设置实际图片的缩放类型
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER;
        hierarchy.setActualImageScaleType(scaleType);

        // 九宫格
        gridRecyclerView = new RecyclerView(getContext());
        gridRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        adapter = new app.list.MultiTypeAdapter<>();
        adapter.setData(0, null, MomentGridImageViewHolder.class, 9);
        gridRecyclerView.setAdapter(adapter);
        // Turned off so the grid does not join nested scrolling with a scrolling parent.
        gridRecyclerView.setNestedScrollingEnabled(false);

        // The single image starts at the default square size; setData later replaces its layout
        // params with the item's own width and height.
        addView(singleImageView, new LayoutParams(videoHeight, videoHeight));
        addView(gridRecyclerView);

        // 点击监听
        singleImageView.setOnClickListener(clickListener);
    }

    public void bindMoment(UserFeedItem userFeedItem, int itemPosition) {
        Feed feed = userFeedItem.feed;
        List<FeedImageGridItem> data = feed.getImageGridList();

        // A player left from an earlier bind is removed first, so binding an image post or another
        // video never leaves an old player in the frame.
        if (videoPlayer != null) {
            Log.w("BuglyLogUtil", "class: " + "MomentGridLayoutView" + "  ," + "key" + ": " + "NullPointerException" + "  ,line: " + 137);
            removeView(videoPlayer);
            videoPlayer = null;
        }

        // 视频
        if (feed.isVideo()) {
            gridRecyclerView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.GONE);
            // 显示视频
            setVisibility(View.VISIBLE);

            // 可能View的宽度为0
            if (videoPlayerWidth == 0) {
                // The width is read after the next layout pass, when getWidth can be non-zero; the
                // return below keeps showVideo from also running now, which would add two players.
                post(() -> {
                    if (getContext() == null) {
                        return;
                    }
                    // Another instance may have set the shared width before this runnable ran, so
                    // it is only filled if still zero.
                    if (videoPlayerWidth == 0) {
                        // 获取View的宽度
                        videoPlayerWidth = getWidth();
                    }
                    showVideo(userFeedItem, itemPosition);
                });
                return;
            }
            showVideo(userFeedItem, itemPosition);

        } else {
            // 设置九宫格
            setGridNum(data.size());
            // setGridNum runs first so visibility and layout manager match the image count before
            // data arrives; with an empty list setData then hides the whole frame.
            setData(data);
        }
    }

    /**
     * The argument is the image count, not a column count: 1 shows the single image, 2 and 4 give
     * a two-column grid (4 images form 2x2), and any other count, including 0 or 9, gives three
     * columns.
     */
    private void setGridNum(int column) {
        // 显示单个
        if (column == 1) {
            gridRecyclerView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.VISIBLE);
        } else {    // 显示九宫格列表
            gridRecyclerView.setVisibility(View.VISIBLE);
            singleImageView.setVisibility(View.GONE);

            // 设置滚动区域的Tag
            gridRecyclerView.setTag(getTag());

            int spanCount = 3;
            switch (column) {
                case 4:
                case 2:
                    spanCount = 2;
                    break;
                default:
                    spanCount = 3;
                    break;

            }
            final SafeGridLayoutManager manager = new SafeGridLayoutManager(getContext(), spanCount);

            // 先删除之前的RecyclerView.ItemDecoration,再重新添加
            gridRecyclerView.removeItemDecoration(itemDecoration);
            // Changed while the decoration is detached, so the re-added instance spaces items for
            // the new span count.
            itemDecoration.spanCount = spanCount;
            gridRecyclerView.addItemDecoration(itemDecoration);

            gridRecyclerView.setLayoutManager(manager);
        }
    }

    private void setData(List<FeedImageGridItem> datas) {
        // Null or empty data hides the whole frame; a later non-empty bind makes it visible again.
        if (datas == null || datas.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // 单个
        if (datas.size() == 1) {
            FeedImageGridItem item = datas.get(0);
            // The size comes straight from the item's width and height fields instead of the
            // default square.
            LayoutParams params = new LayoutParams(item.width, item.height);
            singleImageView.setLayoutParams(params);
            AvatarBinder.instance.bind(singleImageView, item.image);

            // Stored as the view's tag so clickListener can read the item back with getTagOfType.
            CommonUtils.setViewTagSimple(singleImageView, item);

        } else {
            // All grid cells are redrawn, since the new list may differ in length and content from
            // the last bind.
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Attached only to the single image in this class; it opens nothing unless both a tagged
     * FeedImageGridItem and a current activity are found.
     */
    public final OnClickListener clickListener = v -> {
        ClickTracker.trackClick(v);
        FeedImageGridItem item = CommonUtils.getTagOfType(v, FeedImageGridItem.class);
        FragmentActivity activity = ActivityHolder.getInstance().getActivity();

        if (item != null && activity != null) {
            Router.getInstance().openPhotoViewer(activity, item.imageUrl, item.imageList);
        }
    };

    /**
     * The player is added as a child even when curItem is null, but bound only when it is
     * non-null; its width is the shared videoPlayerWidth and its height a fixed 150dp.
     */
    public final void showVideo(UserFeedItem curItem, int position) {
        int videoPlayerHeight = LocalDisplay.dp2px(150f);

        videoPlayer = new CircleFriendVideoPlayer(getContext());
        addView(videoPlayer);
        if (curItem != null) {
            Feed curFeed = curItem.feed;
            videoPlayer.bindVideo(
                    videoPlayerWidth,
                    videoPlayerHeight,
                    position,
                    curFeed.getVideoUrl(),
                    curFeed.getVideoImage(),
                    curFeed.getId(),
                    curFeed.getW(),
                    curFeed.getH());
        }
    }

}
