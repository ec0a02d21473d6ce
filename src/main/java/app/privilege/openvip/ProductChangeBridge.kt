/*
 * Passes each product picked in MemberTypeAdapter to the dialog's showProduct, which stores it and
 * relabels the pay button.
 */
package app.privilege.openvip

import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import app.privilege.adapter.MemberTypeAdapter

class ProductChangeBridge(
    val dialog :PrivilegeOpenVipDialog
) : MemberTypeAdapter.SwitchMemberTypeListener {

    override fun onMemberTypeSelected(productBean: ProductBean) {
        this.dialog.showProduct(productBean)
    }
}
