/*
 * Shows a full-screen dimmed dialog listing the result items it is given. newInstance packs the
 * list, a group string and an HTML description into the arguments. onCreate reads the list back,
 * and onViewCreatedSafelyAfterAppFinishInit uses the group to pick one of two layouts, sizes it by
 * item count and binds the shared adapter with one of two view holders. The close and wish-again
 * buttons dismiss the dialog, and wish-again also posts an event. SkyLightResult is Parcelable so
 * the list can travel in the Bundle.
 */
package com.obvovik.lanling.feature.family.belvovex.fragment

import `in`.srain.cube.util.LocalDisplay

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.dialog.PriorityDialogFragment
import app.core.lib.databinding.FragmentFamilyNewLuckYouResultBinding
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.rx.silent.SilentErrorConsumer
import app.room.effect.TextViewUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishAgainClickEvent
import `in`.srain.cube.views.list.ListPositionedItemBase
import app.list.ViewHolderBase
import app.util.CommonUtils.getAppContext
import app.util.CommonUtils.hideView
import app.util.CommonUtils.showView
import app.util.ext.createLazy
import app.util.CommonUtils.setOnClickListener

class NewBelvoVexResultDialog : PriorityDialogFragment() {
    /**
     * The lambda reads the lateinit viewBinding, so these view properties must not be read before
     * onCreateView assigns it.
     */
    private val containerLazy = createLazy { viewBinding.container }
    private val container by containerLazy
    private val resultsLazy = createLazy { viewBinding.makeWishResults }
    private val results by resultsLazy
    private val makeWishAgainLazy = createLazy { viewBinding.makeWishAgain }
    private val makeWishAgain by makeWishAgainLazy
    private val closeLazy = createLazy { viewBinding.makeWishClose }
    private val close by closeLazy
    private lateinit var viewBinding: FragmentFamilyNewLuckYouResultBinding
    /**
     * A single adapter instance serves whichever RecyclerView the chosen group shows.
     */
    private val adapter = app.list.MultiTypeAdapter<SkyLightResult>()

    /**
     * The empty default is replaced in onCreate.
     */
    private var skyLightResults: ArrayList<SkyLightResult> = arrayListOf()
    /**
     * Null when the argument is absent; null matches neither experiment string, so it takes the
     * else branch and shows no rare-gift text.
     */
    private val groupLazy = createLazy { arguments?.getString("group") }
    private val group by groupLazy
    private val descLazy = createLazy { arguments?.getString("desc") }
    private val desc by descLazy
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // The !! throws if the arguments or the "list" entry are missing, so the dialog has to be
        // built through newInstance.
        skyLightResults = arguments?.getParcelableArrayList<SkyLightResult>("list")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the root is returned, so the later callbacks and the lazy
        // view properties can use it.
        return FragmentFamilyNewLuckYouResultBinding.inflate(inflater, container, false).apply {
            viewBinding = this
        }.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        with(viewBinding) {
            if (group == "experiment_group_b") {
                // These params objects are mutated in place, and the requestLayout calls further
                // down make the new heights take effect.
                val containerLayoutParams = testContainer.layoutParams
                val resultsLayoutParams = testMakeWishResults.layoutParams
                // group b ends up showing only the test container
                container.showView()
                testContainer.hideView()
                container.hideView()
                testContainer.showView()
                // The threshold is strict: 4 items get the 499dp container and the 275dp list with
                // a wrapping flexbox, while 3 items get the 354dp container and a single
                // horizontal row.
                if (skyLightResults.size > 3) {
                    containerLayoutParams.height = LocalDisplay.dp2px(499f)
                    resultsLayoutParams.height = LocalDisplay.dp2px(275f)
                    testContainer.setBackgroundResource(R.drawable.luck_bg_result_dialog_bg)
                    val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
                    flexboxLayoutManager.setFlexWrap(1)
                    flexboxLayoutManager.setJustifyContent(2)
                    testMakeWishResults.layoutManager = flexboxLayoutManager
                    testMakeWishResults.itemAnimator = null
                    testMakeWishResults.adapter = adapter
                } else {
                    containerLayoutParams.height = LocalDisplay.dp2px(354f)
                    resultsLayoutParams.height = LocalDisplay.dp2px(134f)
                    testContainer.setBackgroundResource(R.drawable.luck_bg_short_result_dialog_bg)
                    // The adapter for this short layout is attached after the data is set, a few
                    // lines below.
                    testMakeWishResults.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                }
                testMakeWishResults.requestLayout()
                testContainer.requestLayout()
                // The holder is registered under key 0, which is the value every SkyLightResult
                // returns from getViewType.
                adapter.register(0, null, GiftViewHolder::class.java, 6)
                adapter.setData(skyLightResults)
                testMakeWishResults.adapter = adapter
                // desc is rendered as HTML with spans in the group b text view.
                TextViewUtil.setHtmlWithSpans(testTvRareGift, desc)
            } else {
                // Inside with(viewBinding) a bare container resolves on the binding, and this@
                // picks the fragment's lazy property instead; both end at viewBinding.container.
                val containerLayoutParams = this@NewBelvoVexResultDialog.container.layoutParams
                val resultsLayoutParams = results.layoutParams
                container.showView()
                testContainer.hideView()
                // Worked sizes: 5 items fall in 4..6 and give 434dp/275dp with the medium
                // background; 9 items give 462dp/300dp with the big one; 0 to 3 items fall to the
                // final else.
                if (skyLightResults.size in 4..6) {
                    containerLayoutParams.height = LocalDisplay.dp2px(434f)
                    resultsLayoutParams.height = LocalDisplay.dp2px(275f)
                    this@NewBelvoVexResultDialog.container.setBackgroundResource(R.drawable.bg_family_luck_you_result_medium)
                    val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
                    flexboxLayoutManager.setFlexWrap(1)
                    flexboxLayoutManager.setJustifyContent(2)
                    results.layoutManager = flexboxLayoutManager
                    results.itemAnimator = null
                    results.adapter = adapter
                } else if (skyLightResults.size > 6) {
                    containerLayoutParams.height = LocalDisplay.dp2px(462f)
                    resultsLayoutParams.height = LocalDisplay.dp2px(300f)
                    this@NewBelvoVexResultDialog.container.setBackgroundResource(R.drawable.bg_family_luck_you_result_big)
                    val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
                    flexboxLayoutManager.setFlexWrap(1)
                    flexboxLayoutManager.setJustifyContent(2)
                    results.layoutManager = flexboxLayoutManager
                    results.itemAnimator = null
                    results.adapter = adapter
                } else {
                    containerLayoutParams.height = LocalDisplay.dp2px(320f)
                    resultsLayoutParams.height = LocalDisplay.dp2px(134f)
                    this@NewBelvoVexResultDialog.container.setBackgroundResource(R.drawable.bg_family_luck_you_result_small)
                    results.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                }
                results.requestLayout()
                this@NewBelvoVexResultDialog.container.requestLayout()
                // Every group other than b uses the simpler holder, which has no animation,
                // background image or corner label.
                adapter.register(0, null, SkyLightResultViewHolder::class.java, 6)
                adapter.setData(skyLightResults)
                results?.adapter = adapter
                // Only group a gets the description, and any other group leaves tvRareGift as the
                // layout defines it.
                if (group == "experiment_group_a") TextViewUtil.setHtmlWithSpans(tvRareGift, desc)
            }
        }
        // Listeners are attached for both layouts' buttons whatever the group is.
        setOnClickListener(close) {
            dismiss()
        }
        setOnClickListener(makeWishAgain) {
            // The dialog is dismissed first, then an event with no payload is posted for the room
            // to handle the repeat wish.
            dismiss()
            AVRoomMakeWishAgainClickEvent().post()
        }
        setOnClickListener(viewBinding.testMakeWishAgain) {
            dismiss()
            AVRoomMakeWishAgainClickEvent().post()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment view's parent is made transparent and clickable, so a tap on the area
        // around the content dismisses the dialog.
        val cur = view?.parent as View
        cur.setBackgroundColor(Color.TRANSPARENT)
        // tapping outside the content dismisses the dialog
        setOnClickListener(cur) { dismiss() }
    }

    companion object {
        /**
         * The simple class name is exposed as a tag for callers that show the dialog.
         */
        val TAG = NewBelvoVexResultDialog::class.java.simpleName

        fun newInstance(
            list: List<SkyLightResult>,
            group: String, desc: String
        ) = NewBelvoVexResultDialog().apply {
            arguments = Bundle().also {
                // The list is copied into an ArrayList because putParcelableArrayList takes only
                // that type.
                it.putParcelableArrayList("list", ArrayList(list))
                it.putString("group", group)
                it.putString("desc", desc)
            }
        }
    }

    /**
     * The group b holder shows a background image, a corner label and either an animation or a
     * static icon for each result.
     */
    class GiftViewHolder : ViewHolderBase() {
        private var itemView: View? = null
        private var bgView: ImageView? = null
        private var cornerView: ImageView? = null
        private var titleView: TextView? = null
        private var priceView: TextView? = null
        private var iconView: ImageView? = null
        private var svgaView: SVGAImageView? = null
        override fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): View? {
            // The subviews are looked up once here and cached in fields, so showData does no
            // lookup on each bind.
            itemView = layoutInflater.inflate(R.layout.item_new_family_luck_you_result, parent, false)
            bgView = itemView?.findViewById(R.id.bg)
            cornerView = itemView?.findViewById(R.id.imgGiftLabel)
            titleView = itemView?.findViewById(R.id.tvName)
            priceView = itemView?.findViewById(R.id.tvPrice)
            iconView = itemView?.findViewById(R.id.ivIcon)
            svgaView = itemView?.findViewById(R.id.svgaAnima)
            return itemView
        }

        override fun showData(position: Int, data: Any?) {
            val skyLightResult = data as SkyLightResult?
            if (skyLightResult != null) {
                titleView?.let {
                    it.text = skyLightResult.title
                    // An empty textColor keeps the layout's colour, while a non-empty value that
                    // Color.parseColor cannot read makes it throw.
                    if (skyLightResult.textColor.isNotEmpty()) it.setTextColor(
                        Color.parseColor(
                            skyLightResult.textColor
                        )
                    )
                }
                priceView?.let {
                    it.text = skyLightResult.desc
                }
                // A non-empty dynamic URL swaps the static icon for an animation. Both views are
                // toggled in each branch because holders are reused, so a row that once showed an
                // animation must show the icon again.
                if (skyLightResult.dynamic.isNotEmpty()) {
                    svgaView?.showView()
                    iconView?.hideView()
                    // Load errors go to SilentErrorConsumer.INSTANCE, and the success callback
                    // builds a drawable with an empty dynamic entity and starts it.
                    GiftAnimManager.loadSvga(
                        skyLightResult.dynamic
                    ).subscribe(
                        {
                            val svgaParser = com.opensource.svgaplayer.SVGADynamicEntity()
                            val svgaDrawable = com.opensource.svgaplayer.SVGADrawable(
                                it, svgaParser
                            )
                            // With this false, the player keeps its drawable when the view
                            // detaches, for example while the list scrolls.
                            svgaView?.clearsAfterDetached = false
                            svgaView?.setImageDrawable(svgaDrawable)
                            svgaView?.startAnimation()
                        }, SilentErrorConsumer.INSTANCE
                    )
                } else {
                    svgaView?.hideView()
                    iconView?.showView()
                    iconView?.let {
                        // Glide is bound to the application context, so these loads are not tied
                        // to the dialog's lifecycle.
                        val request = com.bumptech.glide.Glide.with(getAppContext()).asDrawable()
                        // set the model to load before targeting the view
                        request.load(skyLightResult.imageUrl)
                        request.into(it)
                    }
                }
                // The background and corner mark are loaded on every bind, whichever icon branch
                // ran.
                bgView?.let {
                    val request = com.bumptech.glide.Glide.with(getAppContext()).asDrawable()
                    request.load(skyLightResult.background)
                    request.into(it)
                }
                cornerView?.let {
                    val request = com.bumptech.glide.Glide.with(getAppContext()).asDrawable()
                    request.load(skyLightResult.cornerMark)
                    request.into(it)
                }
            }
        }
    }

    /**
     * Binds only the title, the description and an icon loaded through AvatarBinder with an 88 by
     * 88 request.
     */
    class SkyLightResultViewHolder : ViewHolderBase() {
        private var itemView: View? = null
        private var iconView: SimpleDraweeView? = null
        private var nameView: TextView? = null
        private var descView: TextView? = null
        override fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): View? {
            itemView = layoutInflater.inflate(R.layout.item_family_luck_you_result, parent, false)
            nameView = itemView?.findViewById(R.id.name)
            descView = itemView?.findViewById(R.id.desc)
            iconView = itemView?.findViewById(R.id.icon)
            return itemView
        }

        override fun showData(position: Int, data: Any?) {
            val skyLightResult = data as SkyLightResult?
            if (skyLightResult != null) {
                nameView?.let {
                    it.text = skyLightResult.title
                    if (skyLightResult.textColor.isNotEmpty()) it.setTextColor(
                        Color.parseColor(
                            skyLightResult.textColor
                        )
                    )
                }
                descView?.let {
                    it.text = skyLightResult.desc
                }
                iconView?.let {
                    AvatarBinder.bind(
                        it,
                        ImageRequestConfig.Builder(
                        ).apply {
                            setUrl(
                                skyLightResult.imageUrl
                            )
                            setWidth(88)
                            setHeight(88)
                        }.build()
                    )
                }
            }
        }
    }

    /**
     * A parcelable result row that also carries a list position from ListPositionedItemBase.
     */
    class SkyLightResult(
        val imageUrl: String,
        val title: String,
        val desc: String,
        val special: String,
        val textColor: String,
        val dynamic: String,
        val background: String,
        val cornerMark: String,
        position: Int
    ) : ListPositionedItemBase(
        position
    ), Parcelable {
        /**
         * Kept outside the constructor, so the parcel constructor restores it after the primary
         * constructor runs.
         */
        var isChecked = false
        /**
         * The read order must match writeToParcel field for field; the !! holds because the
         * non-null properties are always written as non-null strings.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        ) {
            // This reads back the single byte written last, where 1 means checked and 0 means not.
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
            // position comes from the base class and is passed back as the last constructor
            // argument when the row is read.
            parcel.writeInt(position)
            parcel.writeByte(if (isChecked) 1 else 0)
        }

        override fun describeContents() = 0
        /**
         * Every item reports view type 0, so the adapter uses the one holder registered under 0.
         */
        override fun getViewType() = 0
        /**
         * Naming the companion CREATOR gives the static CREATOR field that Android uses to rebuild
         * Parcelables from a Bundle.
         */
        companion object CREATOR : Parcelable.Creator<SkyLightResult> {
            override fun createFromParcel(parcel: Parcel) = SkyLightResult(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SkyLightResult?>(size)
        }
    }
}
