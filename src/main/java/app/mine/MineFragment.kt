/*
 * Hosts the "mine" page. The fragment's root is a StatusLayout built in code, and the page layout
 * is inflated into it once an activity is present. A MainMineViewController is then created to
 * load and render the data. Data is requested when the controller is first created and again each
 * time the fragment becomes visible. onDestroyView drops the content and the controller, so the
 * next view creation builds both again.
 */
package app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.BaseFragment
import e.i0.app.init.ToastHelper
import app.mine.controller.MainMineViewController
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.view.StatusLayout

class MineFragment : BaseFragment() {

    private lateinit var rootLayout: StatusLayout
    private var contentView: View? = null
    private var presenter: MainMineViewController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootLayout = StatusLayout(CommonUtils.getAppContext())
        rootLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity there is no context to inflate with, so the page shows only an error
        // toast and stays empty.
        if (activity == null) {
            ToastHelper.getInstance().showToastRes(R.string.main_root_fragment_error)
            return
        }
        if (contentView == null) {
            val inflater = LayoutInflater.from(activity)
            contentView = rootLayout.inflateContent(inflater, R.layout.main_mine_fragment)
        }
        // The controller is created once per fragment view, and creating it issues the first
        // data request.
        if (presenter == null) {
            presenter = MainMineViewController(this).apply {
                // 进入我的页面后，刷新相关数据
                requestMineData()
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // This refresh runs on every show, not only the first. presenter is null before
        // onViewCreated and after onDestroyView, so no request is made at those times.
        if (visible) {
            presenter?.requestMineData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView = null
        presenter = null
    }
}
