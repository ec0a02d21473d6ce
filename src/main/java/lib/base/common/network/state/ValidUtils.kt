package lib.base.common.network.state

import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ToastHelper

object ValidUtils {

    /** Whether the device is online; when it is not, says so in a toast. */
    @JvmStatic
    fun checkNetWorkAndShowToast(): Boolean {
        if (CollectionUtils.isNetworkConnected(CommonUtils.getAppContext())) return true
        ToastHelper.getInstance().showToastRes(R.string.no_net)
        return false
    }
}
