/*
 * Sends registration requests for an invite-code check and for a random avatar or name by sex.
 * Each function builds a JSON request tied to a caller tag and an event class, fills in URL and
 * query data, then enqueues it.
 */
package app.register

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.register.CheckInviteCodeEvent
import com.obvovik.lanling.event.register.RandomAvatarEvent
import com.obvovik.lanling.event.register.RandomNameEvent

object RegisterRequests {

fun checkInviteCode(requestTag: Any, inviteCode: String) {
    JsonEventRequest(requestTag, CheckInviteCodeEvent::class.java).apply {
        requestData.requestUrl = ApiUrls.CHECK_INVITE_CODE_URL
        // Only this request also posts its event when the call fails.
        setPostEventWhenFail(true)
        requestData.addQueryData("inviteCode", inviteCode)
        enqueue()
    }
}

/** 请求随机形象 */
fun requestRandomAvatar(requestTag: Any, sex: String ) {
    JsonEventRequest(requestTag, RandomAvatarEvent::class.java).apply {
        requestData.requestUrl = ApiUrls.RANDOM_AVATAR_URL
        requestData.addQueryData("sex", sex)

        enqueue()
    }
}

/** 请求随机名称 */
fun  requestRandomName(requestTag: Any, sex: String ) {
    JsonEventRequest(requestTag, RandomNameEvent::class.java).apply {
        requestData.requestUrl = ApiUrls.RANDOM_NAME_URL
        requestData.addQueryData("sex", sex)

        enqueue()
    }
}
}
