/*
 * Shows a full-screen dimmed dialog that lists wish results passed in as a parcelable list under
 * the "list" argument. onCreate reads that list. Once the view exists, the number of results picks
 * the container height, the background and the layout manager, and then the shared adapter is
 * bound with ResultViewHolder rows. Tapping the dimmed area or the close icon dismisses the
 * dialog, while the again icon dismisses it and then posts AVRoomMakeWishAgainClickEvent. The
 * nested SkyLightResult writes its fields to a parcel and reads them back in the same fixed order.
 */
package com.obvovik.lanling.feature.family.belvovex.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishAgainClickEvent
import display.DisplayUtil
import `in`.srain.cube.views.list.ListPositionedItemBase
import app.list.MultiTypeAdapter
import app.list.ViewHolderBase
import app.util.ext.createLazy

class BelvoVexResultDialog : PriorityDialogFragment() {

    /**
     * These views are resolved through createLazy from the fragment's view, so the lookup gives
     * null while view is null. They are only read in onViewCreatedSafelyAfterAppFinishInit, after
     * inflation, which is what the !! uses there depend on.
     */
    private val mContainer: ConstraintLayout? by createLazy { view?.findViewById(R.id.container) }
    private val mResults: RecyclerView? by createLazy { view?.findViewById(R.id.make_wish_results) }
    private val mMakeWishAgain: ImageView? by createLazy { view?.findViewById(R.id.make_wish_again) }
    private val mClose: ImageView? by createLazy { view?.findViewById(R.id.make_wish_close) }
    /**
     * One adapter serves all three layouts, and its single view type 0 is registered after the
     * layout branch.
     */
    private val adapter = MultiTypeAdapter<NewBelvoVexResultDialog.SkyLightResult>()
    /**
     * Starts empty and is replaced in onCreate by the "list" argument.
     */
    private var resultList: ArrayList<NewBelvoVexResultDialog.SkyLightResult> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_luck_you_result, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // The caller must supply "list", because a missing argument or a missing key makes this
        // cast to a non-null ArrayList throw.
        resultList = arguments?.getParcelableArrayList<NewBelvoVexResultDialog.SkyLightResult>("list") as ArrayList<NewBelvoVexResultDialog.SkyLightResult>
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            CommonUtils.setOnClickListener(this) {
                dismiss()
            }
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val lp = mContainer!!.layoutParams
        val lpResults = mResults!!.layoutParams
        // With 5 results this branch gives a 414dp container, a 275dp list and the medium
        // background. With 3 results, or with 0, the else branch applies: 300dp and 134dp with a
        // horizontal list.
        if (resultList.size in 4..6) {
            lp.height = DisplayUtil.dpToPx(414f)
            lpResults.height = DisplayUtil.dpToPx(275f)
            mContainer!!.setBackgroundResource(R.drawable.bg_family_luck_you_result_medium)

            // The medium and big branches build identical flexbox managers and differ only in
            // heights and background.
            val flexboxLayoutManager = FlexboxLayoutManager(activity)
            flexboxLayoutManager.setFlexWrap(1)
            flexboxLayoutManager.setJustifyContent(2)
            mResults!!.layoutManager = flexboxLayoutManager
            // Item animations are switched off only in the flexbox branches.
            mResults!!.itemAnimator = null
            mResults!!.adapter = adapter
        } else if (resultList.size > 6) {
            lp.height = DisplayUtil.dpToPx(442f)
            lpResults.height = DisplayUtil.dpToPx(300f)
            mContainer!!.setBackgroundResource(R.drawable.bg_family_luck_you_result_big)

            val flexboxLayoutManager = FlexboxLayoutManager(activity)
            flexboxLayoutManager.setFlexWrap(1)
            flexboxLayoutManager.setJustifyContent(2)
            mResults!!.layoutManager = flexboxLayoutManager
            mResults!!.itemAnimator = null
            mResults!!.adapter = adapter
        } else {
            lp.height = DisplayUtil.dpToPx(300f)
            lpResults.height = DisplayUtil.dpToPx(134f)
            mContainer!!.setBackgroundResource(R.drawable.bg_family_luck_you_result_small)
            // This branch sets no adapter itself; the assignment after the branches covers it.
            mResults!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        }
        // Layout is requested so that the heights changed on the existing layout params take
        // effect.
        mResults!!.requestLayout()
        mContainer!!.requestLayout()
        // Type 0 is the only registered type; the nested SkyLightResult also reports 0 from
        // getViewType.
        adapter.registerViewHolder(0, ResultViewHolder::class.java)
        adapter.setList(resultList)
        // Set again after the list is filled so that every branch, including the horizontal one,
        // ends up bound to the adapter.
        mResults?.adapter = adapter
        CommonUtils.setOnClickListener(mClose!!) {
            dismiss()
        }

        CommonUtils.setOnClickListener(mMakeWishAgain!!) {
            // Dismisses first, then posts the event that tells listeners a new wish was requested.
            dismiss()
            AVRoomMakeWishAgainClickEvent().post()
        }
    }

    /**
     * Parcelable result item. The parcel constructor reads eight strings, then the position int,
     * then the checked byte, which is exactly the order writeToParcel writes them, so any field
     * change must be made on both sides.
     */
    class SkyLightResult(val imageUrl: String,
                         val title: String,
                         val desc: String,
                         val special: String,
                         val textColor: String,
                         val dynamic: String,
                         val background: String,
                         val cornerMark: String,
                         position: Int) : ListPositionedItemBase(position), Parcelable {
        var isChecked: Boolean = false

        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()) {
            // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
            isChecked = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imageUrl)
            parcel.writeString(title)
            parcel.writeString(desc)
            parcel.writeString(special)
            parcel.writeString(textColor)
            parcel.writeString(dynamic)
            parcel.writeString(background)
            parcel.writeString(cornerMark)
            parcel.writeInt(position)
            parcel.writeByte(if (isChecked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Always 0, matching the one holder type registered on the adapter.
         */
        override fun getViewType(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SkyLightResult> {
            override fun createFromParcel(parcel: Parcel): SkyLightResult {
                return SkyLightResult(parcel)
            }

            override fun newArray(size: Int): Array<SkyLightResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Row holder that inflates the item layout once and keeps its name, description and icon views
     * for showData.
     */
    class ResultViewHolder : ViewHolderBase() {
        private var itemView: View? = null
        private var iconView: SimpleDraweeView? = null
        private var nameView: TextView? = null
        private var descView: TextView? = null

        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
            itemView = layoutInflater.inflate(R.layout.item_family_luck_you_result, parent, false)
            nameView = itemView?.findViewById(R.id.name)
            descView = itemView?.findViewById(R.id.desc)
            iconView = itemView?.findViewById(R.id.icon)
            return itemView
        }

        /**
         * The item is cast to the SkyLightResult type the dialog's adapter holds. A null item
         * leaves the row as it was, and the icon is requested at 88 by 88.
         */
        override fun showData(position: Int, o: Any?) {
            val item = o as NewBelvoVexResultDialog.SkyLightResult?
            item?.let {
                nameView?.text = it.title
                descView?.text = it.desc
                iconView?.let {
                    // The inner it here is the icon view, so the URL is taken from item rather
                    // than it.
                    AvatarBinder.bind(it, ImageRequestConfig.Builder()
                            .setUrl(item.imageUrl)
                            .setWidth(88)
                            .setHeight(88)
                            .build())
                }
            }
        }
    }

    companion object {
        /**
         * The simple class name, exposed on the companion object.
         */
        val TAG: String = BelvoVexResultDialog::class.java.simpleName
    }
}
