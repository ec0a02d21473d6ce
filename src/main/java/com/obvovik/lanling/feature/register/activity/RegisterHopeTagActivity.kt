/*
 * Loads the registration labels for the user's sex, shows only the group whose type is
 * "love_trait", and on submit writes the chosen label ids into the register model before opening
 * RegisterMannerTagActivity. initData sends a query carrying this instance's requestTag, and the
 * bus handler bound in initEvent ignores any RegisterLabelEvent reply with another tag. Label
 * clicks arrive as UserRegisterLabelClickEvent and reach the inherited onLabelSelected only when
 * their type matches.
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

class RegisterHopeTagActivity : RegisterTagsBaseActivity() {
    /**
     * A plain object used only for its identity, so this instance can tell its own label reply
     * from others posting the same event class.
     */
    private val requestTag = Any()

    public override fun submit() {
        if (selectedLabels.size() == 0) {
            return
        }
        // With nothing selected or no model, submit does nothing; tagHope is cleared first so a
        // second submit does not append to earlier ids.
        registerModel?.let { model ->
            model.tagHope = ""
            // Each id is followed by a comma, so ids 3 and 7 give "3,7,"; order follows
            // selectedLabels' index order.
            for (i in 0 until selectedLabels.size()) {
                model.tagHope += selectedLabels.valueAt(i).id
                model.tagHope += ","
            }
            Router.getInstance()
            val intent = Intent(this, RegisterMannerTagActivity::class.java)
            intent.putExtra("key_register_model", model)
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
            // Sends model.sex as the "sex" query parameter; the reply comes back as a
            // RegisterLabelEvent tagged with requestTag.
            EventRequestFactory.loadWithQuery(
                request.requestData,
                ApiUrls.registerLabelUrl,
                "sex",
                model.sex,
                request
            )

            val sex = if (model.sex == "MAN") "boy" else "girl"
            EventRequestFactory.logRegisterEvent("register_tagPage_1", "sexChoice", sex)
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

                    // If no group has type "love_trait", title is null and the adapter is given
                    // null.
                    val title =
                        event.labels.find { (it as TitleLabel).type == "love_trait" } as TitleLabel?

                    labelAdapter.setData(
                        title?.personalityLabels
                    )
                    labelAdapter.notifyDataSetChanged()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: UserRegisterLabelClickEvent) {
                    // Clicks from other label groups share this event type, so only "love_trait"
                    // items are passed on.
                    if (event.item.type != "love_trait") {
                        return
                    }

                    onLabelSelected(event.item, event.position)
                }
            }
        )
    }

    public override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = "我是什么类型的"
        findViewById<TextView>(R.id.tvSubTitle).text = "展示你的气质让别人了解你"
    }
}
