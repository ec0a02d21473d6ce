/*
 * Shows a truth-or-risk game invite dialog. The button is wired to GameRiskSendInviteClick, and
 * GameRiskEventHandler is bound to this fragment through AppEventBus. show() packs the game id and
 * target uid as arguments, and onViewCreatedSafely copies them into companion fields shared by
 * every instance. With no game id, the button is set to its enabled invite state. With an id, a
 * progress request typed as GameRiskProgress is sent, tagged with this instance's requestTag.
 */
package app.im.conversation

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.FragmentManager

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gameRisk.GameRiskProgress
import com.obvovik.lanling.feature.im.GameRiskSendInviteClick
import com.obvovik.lanling.feature.im.GameRiskEventHandler

import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.util.CommonUtils

class GameRiskDialog : BaseFragment() {
    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        val button = requireView().findViewById<View>(com.obvovik.lanling.R.id.button)
        CommonUtils.setOnClickListener(button, GameRiskSendInviteClick(this))
        AppEventBus.bindContainerAndHandler(this, GameRiskEventHandler(this))

        // Missing arguments become empty strings. Being companion fields, these values stay after
        // the dialog closes until the next dialog overwrites them.
        currentGameId = arguments?.getString("key_game_id")?:""
        currentUid = arguments?.getString("uid")?:""
        // An empty game id means no game exists yet, so the button is given the invite title,
        // enabled, and given the enabled gradient background.
        if(TextUtils.isEmpty(currentGameId)){
            requireView().findViewById<Button>(com.obvovik.lanling.R.id.button).setText(R.string.im_dare_you_challenge_risk_game_invite_title)
            requireView().findViewById<Button>(com.obvovik.lanling.R.id.button).isEnabled = true
            requireView().findViewById<Button>(com.obvovik.lanling.R.id.button).setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
        }else{
            //获取风险信息详情
            val request = JsonEventRequest(requestTag, GameRiskProgress::class.java)
            // Sends the stored game id as the "truthRiskId" parameter to the progress URL, so the
            // request carries this dialog's requestTag.
            EventRequestFactory.send(
                request.requestData,
                ApiUrls.truthRiskGameProgress, "truthRiskId", currentGameId!!,
                request
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.im_game_risk_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }


    /**
     * A new object for each dialog instance, used only to tag this dialog's requests.
     */
    val requestTag: Any = Any()


    companion object {
        val NO_INSTANCE: GameRiskDialog? = null
        private val TAG: String = GameRiskDialog::class.java.simpleName
        // Shared across all instances rather than kept per dialog.
        var currentUid: String? = null

        var currentGameId: String? = null

        // Uses the same argument keys that onViewCreatedSafely reads back, and the class simple
        // name as the fragment tag.
        fun show(
            fragmentManager: FragmentManager,
            gameId: String,
            toUid: String
        ){
            val data = Bundle()
            data.putString("key_game_id",gameId)
            data.putString("uid",toUid)

            val dialog = GameRiskDialog()
            dialog.arguments = data
            dialog.show(fragmentManager, TAG)
        }
    }
}
