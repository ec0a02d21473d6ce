package com.obvovik.lanling.widget.photo

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the full-screen photo pages (PhotoActivity, MomentPhotoActivity).
 */
class PhotoViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
