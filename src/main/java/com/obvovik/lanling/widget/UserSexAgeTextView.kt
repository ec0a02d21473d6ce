/*
 * Shows a user's age as a small badge whose text colour, start icon and background depend on
 * User.isMale. The two-argument constructor replaces the six defaults from styled attributes and
 * sets size, padding and gravity. bindUser then picks the male or female set for the given user.
 */
package com.obvovik.lanling.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.R.styleable
import `in`.srain.cube.request.JsonData

class UserSexAgeTextView : AppCompatTextView {
    /**
     * This constructor reads no attributes and sets no padding, gravity or text size, so the
     * fields keep their declared defaults, including plain red and blue text colours.
     */
    constructor(context: Context) : super(context, null)

    var maleTextColor: Int = Color.RED
    var femaleTextColor: Int = Color.BLUE
    var maleBackgroundRes: Int = R.drawable.user_sex_male_background_shape
    var femaleBackgroundRes: Int = R.drawable.user_sex_female_background_shape
    var maleIconRes: Int = R.drawable.user_sex_male_icon
    var femaleIconRes: Int = R.drawable.user_sex_female_icon

    /**
     * The age argument is only a fallback: with user.age null or empty and age "25", the text is
     * "25", while user.age "32" is shown whatever age is.
     */
    fun bindUser(user: User, age: String = "") {
        setTextColor(
            if (user.isMale)
                maleTextColor
            else
                femaleTextColor
        )
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (user.isMale)
                maleIconRes
            else
                femaleIconRes
            , 0, 0, 0
        )
        setText(
            if (user.age.isNullOrEmpty())
                age
            else
                user.age
        )
        setBackgroundResource(
            if (user.isMale)
                maleBackgroundRes
            else
                femaleBackgroundRes
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a =
            context.obtainStyledAttributes(attrs, styleable.UserSexAgeTextView)
        // Attributes are read by raw index into styleable.UserSexAgeTextView, so these numbers
        // must follow that array's order; an unset attribute falls back to the given default.
        maleTextColor = a.getColor(
            5,
            CommonUtils.getColorRes(R.color.user_sex_male)
        )
        femaleTextColor = a.getColor(
            2,
            CommonUtils.getColorRes(R.color.user_sex_female)
        )
        maleBackgroundRes = a.getResourceId(
            3,
            R.drawable.user_sex_male_background_shape
        )
        femaleBackgroundRes = a.getResourceId(
            0,
            R.drawable.user_sex_female_background_shape
        )
        maleIconRes = a.getResourceId(4, R.drawable.user_sex_male_icon)
        femaleIconRes =
            a.getResourceId(1, R.drawable.user_sex_female_icon)
        a.recycle()
        setTextSize(12f)
        // Start padding is 2dp and end padding 4dp, both converted to whole pixels; vertical
        // padding is zero.
        val pladdingHPx = CommonUtils.dpToPx(2).toInt()
        val drawPaddingH = CommonUtils.dpToPx(4).toInt()
        setPadding(
            pladdingHPx,
            0,
            drawPaddingH,
            0
        )
        gravity = Gravity.CENTER
        compoundDrawablePadding = CommonUtils.dpToPx(2).toInt()
        // In the layout editor preview, a sample female user is bound so the badge renders.
        if (isInEditMode) {
            val data: JsonData = JsonData.newMap()
            data.put("id", "13331")
            data.put("sex", "WOMAN")
            data.put("age", "32")
            val user = User.fromJson(data)
            bindUser(user, "")
        }
    }

}
