/*
 * Pager host for normal gifts: it builds one NormalGiftListFragment per page and passes each
 * page's gifts through arguments. Its onViewCreated binds a NormalGiftPagerHandler to this
 * fragment on the app event bus.
 */
package gift.backpack

import android.os.Bundle
import android.view.View
import app.base.dialog.BaseFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.gift.model.NormalGift

class NormalGiftPagerFragment : GiftPagerFragment<NormalGift>() {
    var selectedGift: NormalGift? = null

    override fun getLayoutId() = R.layout.gift_normal_fragment

    override fun createPageFragment(index: Int, normalGifts: List<NormalGift>): BaseFragment {
        // Copied into an ArrayList because putSerializable needs a Serializable value and
        // ArrayList is one.
        val giftList = ArrayList(normalGifts)
        val args = Bundle()
        args.putSerializable("key_gift_list", giftList)
        // The page index travels with the list under "index".
        args.putInt("index", index)
        val f = NormalGiftListFragment()
        f.arguments = args
        return f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The handler gets this fragment, and it is tied to the fragment's lifecycle through
        // bindContainerAndHandler.
        AppEventBus.bindContainerAndHandler(this, NormalGiftPagerHandler(this))
    }

    companion object {
        fun newInstance(): NormalGiftPagerFragment {
            // Starts with an empty arguments bundle.
            val args = Bundle()
            val f = NormalGiftPagerFragment()
            f.arguments = args
            return f
        }
    }
}
