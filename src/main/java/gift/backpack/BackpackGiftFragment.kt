/*
 * Pager of backpack gifts. Each page is a NormalGiftFragment that gets its slice of gifts and its
 * page index through arguments. The handler bound in onViewCreated fills the pager and keeps the
 * selected gift.
 */
package gift.backpack

import android.os.Bundle
import android.view.View
import app.base.dialog.BaseFragment
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.gift.model.BackpackGift

class BackpackGiftFragment : GiftPagerFragment<BackpackGift>() {

    var selectedBackpackGift: BackpackGift? = null

    override fun createPageFragment(index: Int, giftList: List<BackpackGift>): BaseFragment {
        val fragment = NormalGiftFragment()
        val bundle = Bundle()
        // The slice is copied into an ArrayList so that it can be stored as a Serializable
        // argument.
        bundle.putSerializable("key_gift_list", ArrayList(giftList))
        // The index comes from createPages and counts from 1. GiftListFragment auto-selects a gift
        // only when this value is 1.
        bundle.putInt("index", index)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return AppR.layout.gift_back_packet_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, BackpackEventHandler(this))
    }
}
