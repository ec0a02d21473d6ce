package com.obvovik.lanling.event.sollatix

import android.view.View
import android.widget.ImageView
import com.obvovik.base.event.BaseEvent

/**
 *  des:疯狂认识点击用户事件
 **/
class ValriFenUserClickEvent(val clickView: View,val checkView: ImageView):BaseEvent()
