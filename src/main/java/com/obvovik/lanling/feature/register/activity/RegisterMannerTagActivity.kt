/*
 * Follows the same flow as the "love_trait" page but for the "love_needs" label group: it loads
 * labels for the user's sex, keeps the group of that type, and on submit writes the chosen ids
 * into tagManner before opening RegisterStateTagActivity. Replies are matched to this instance by
 * requestTag, and click events of other types are dropped before the inherited onLabelSelected
 * runs.
 */
package com.obvovik.lanling.feature.register.activity

import android.content.Intent
import android.widget.TextView
import app.request.EventRequestFactory
import app.register.ui.RegisterTagsBaseActivity
import e.i0.app.config.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.label.RegisterLabelEvent
import com.obvovik.lanling.event.user.label.RegisterLabelEvent.TitleLabel
import com.obvovik.lanling.event.user.label.UserRegisterLabelClickEvent
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class RegisterMannerTagActivity : RegisterTagsBaseActivity() {
    /**
     * Compared by identity in the reply handler so only this instance's request fills the list.
     */
    private val requestTag = Any()

    public override fun submit() {
        if (selectedLabels.size() == 0) {
            return
        }
        // With no selection or no model nothing happens; tagManner is reset before the loop so
        // repeated submits do not stack ids.
        registerModel?.let { model ->
            model.tagManner = ""
            for (i in 0 until selectedLabels.size()) {
                // Each id gets a trailing comma, e.g. ids 4 and 9 become "4,9,".
                model.tagManner += selectedLabels.valueAt(i).id
                model.tagManner += ","
            }
            Router.getInstance()
            val intent = Intent(this, RegisterStateTagActivity::class.java)
            intent.putExtra(
                "key_register_model",
                model
            )
            startActivity(intent)
        }
    }

    public override fun initData() {
        registerModel?.let { model ->
            // 请求用户性格
            val request = JsonEventRequest(
                requestTag,
                RegisterLabelEvent::class.java
            )
            EventRequestFactory.loadWithQuery(
                request.requestData,
                ApiUrls.registerLabelUrl,
                "sex",
                model.sex,
                request
            )

            // Any sex other than "MAN" is logged as "girl".
            val sex = if (model.sex == "MAN") "boy" else "girl"
            EventRequestFactory.logRegisterEvent("register_tagPage_2", "sexChoice", sex)
        }
    }

    override fun initEvent() {
        AppEventBus.bindContainerAndHandler(
            this, object : SimpleEventHandler() {
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: RegisterLabelEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }

                    // If no group has type "love_needs", title is null and the adapter receives
                    // null.
                    val title =
                        event.labels.find { (it as TitleLabel).type == "love_needs" } as TitleLabel?

                    labelAdapter.setData(
                        title?.personalityLabels
                    )
                    labelAdapter.notifyDataSetChanged()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: UserRegisterLabelClickEvent) {
                    // The click event type is shared with the other label pages, hence the type
                    // filter.
                    if (event.item.type != "love_needs") {
                        return
                    }

                    onLabelSelected(event.item, event.position)
                }
            }
        )
    }

    public override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = "我的恋爱态度是"
        findViewById<TextView>(R.id.tvSubTitle).text = "相同态度的人更容易在一起"
    }
}
