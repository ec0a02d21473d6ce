/*
 * Full-screen image viewer: reads an image URL list and a selected URL from the launching intent,
 * hands the list to a pager adapter and opens on the selected image's page, falling back to the
 * first page.
 */
package com.obvovik.lanling.widget.photo;

import android.os.Build;
import android.os.Bundle;

import com.weldeto.haitangjiaoyou.R;

import app.base.dialog.ToolbarActivity;
import app.client.core.widget.photo.PhotoPageChangeListener;
import app.moment.photo.PhotoPagerAdapter;

import java.util.List;

import kotlin.collections.EmptyList;

public class PhotoActivity extends ToolbarActivity {

    public PhotoViewPager viewPager;
    public String selectedImageUrl;
    public List<String> imageUrls;
    public PhotoPagerAdapter photoAdapter;

    @Override
    public boolean isSetRequestedOrientationPortrait() {
        // Portrait is requested on every SDK level except API 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreateSafelyAfterAppFinishInit(Bundle savedInstanceState) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState);
        setContentView(R.layout.activity_photo);

        viewPager = (PhotoViewPager)findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));

        selectedImageUrl = getIntent().getStringExtra("key_photo_selected_image_url");
        imageUrls = this.getIntent().getStringArrayListExtra("key_photo_image_url_list");
        photoAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(photoAdapter);

        // A missing list extra becomes an empty list for the adapter; the double cast turns
        // Kotlin's EmptyList into a List<String>.
        photoAdapter.imageUrls = imageUrls == null ? (List<String>) (List<?>) EmptyList.INSTANCE : imageUrls;
        photoAdapter.notifyDataSetChanged();

        int index;
        // If the list extra was missing, indexOf on the null list throws and the catch leaves the
        // pager on its default page.
        try {
            // 设置当前预览的图片的position
            index = imageUrls.indexOf(selectedImageUrl);
            // A null or unmatched selected URL opens the first page.
            if (index == -1) {
                index = 0;
            }
            viewPager.setCurrentItem(index, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system UI flags are applied again each time the window regains focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                3846);
        }
    }

}
