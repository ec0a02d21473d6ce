/*
 * Builds and queues the family API calls. Every public method ends in send, which aims a
 * JsonEventRequest at the lanling base path, adds the given query pairs, and installs a handler
 * that wraps the response's "data" object in the caller's event and posts it when the request
 * finishes. Several methods only forward to another method under a different name, so those names
 * reach the same endpoint with the same query.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyAppointEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.FamilyExitEvent
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.family.FamilyKickOutEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import e.i0.app.config.ApiUrls
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * The family requests. Each posts its event with the response's "data" under the caller's tag;
 * requestTag (also familyRequestTag) is the tag of the owner-transfer request.
 */
object FamilyData {

    /**
     * One shared object. familyRequestTag is the same instance, so a listener that matches either
     * tag matches both.
     */
    val requestTag = Any()
    val familyRequestTag = requestTag

    /**
     * Evaluated once, when the object is first used. Each endpoint name is appended after the
     * trailing slash, e.g. "family-exit" gives apiBase + "/lanling/family-exit".
     */
    private val BASE = ApiUrls.apiBase + "/lanling/"

    /**
     * make receives only the "data" sub-object, not the whole response. Each caller's lambda
     * captures its own tag and arguments, so the posted event carries them.
     */
    private fun <T : BaseEvent> send(tag: Any, url: String, query: Map<String, Any>, make: (JsonData) -> T) {
        // The request is typed with BaseEvent as its event class; the concrete event type comes
        // from make.
        val request = JsonEventRequest(tag, BaseEvent::class.java)
        request.requestData.requestUrl = BASE + url
        // Values are added as they are given; FamilyRole is turned into its roleName by callers
        // before it gets here.
        query.forEach { (key, value) -> request.requestData.addQueryData(key, value) }
        request.setRequestHandler(object : RequestDefaultHandler<T, JsonData>() {
            override fun processOriginData(originData: JsonData): T = make(originData.optJson("data"))

            override fun onRequestFinish(event: T) {
                event.post()
            }
        })
        // Nothing is returned; results arrive only through the posted event.
        request.enqueue()
    }

    /** From a user's page: invites that user into one's family. */
    fun applyJoinFamily(tag: Any, uid: String, familyId: String) = inviteUser(tag, uid, familyId)

    /**
     * The server gets role.roleName, while the event keeps the FamilyRole value itself.
     */
    fun applyJoinFamily(tag: Any, familyId: String, role: FamilyRole, from: String) =
        send(tag, "family-apply-join", mapOf("familyId" to familyId, "role" to role.roleName, "from" to from)) {
            FamilyApplyJoinEvent(tag, it, role)
        }

    /**
     * joinFamily, addFamily and requestJoinRole all send "family-apply-join" with the same
     * arguments as applyJoinFamily.
     */
    fun joinFamily(tag: Any, familyId: String, role: FamilyRole, from: String) = applyJoinFamily(tag, familyId, role, from)

    fun addFamily(tag: Any, familyId: String, role: FamilyRole, from: String) = applyJoinFamily(tag, familyId, role, from)

    fun requestJoinRole(tag: Any, familyId: String, role: FamilyRole, from: String) = applyJoinFamily(tag, familyId, role, from)

    /**
     * Unlike applyJoinFamily, role here is a raw string and is sent unchanged.
     */
    fun changeRole(tag: Any, uid: String, familyId: String, role: String) =
        send(tag, "family-appoint", mapOf("uid" to uid, "familyId" to familyId, "role" to role)) {
            FamilyAppointEvent(tag, it, uid, familyId, role)
        }

    fun inviteUser(tag: Any, uid: String, familyId: String) =
        send(tag, "family-invite", mapOf("uid" to uid, "familyId" to familyId)) { FamilyInviteEvent(tag, it) }

    /**
     * chatId is sent to the server but is not kept on the event, which records only familyId and
     * uid.
     */
    fun kickOutFamily(tag: Any, familyId: String, chatId: String, uid: String) =
        send(tag, "family-kick-out", mapOf("familyId" to familyId, "chatId" to chatId, "uid" to uid)) {
            FamilyKickOutEvent(tag, it, familyId, uid)
        }

    fun removeMember(tag: Any, familyId: String, chatId: String, uid: String) = kickOutFamily(tag, familyId, chatId, uid)

    fun leaveFamily(tag: Any, familyId: String) =
        send(tag, "family-exit", mapOf("familyId" to familyId)) { FamilyExitEvent(tag, it) }

    fun dismiss(tag: Any, familyId: String) =
        send(tag, "family-dismiss", mapOf("familyId" to familyId)) { FamilyDismissEvent(tag, it, familyId) }

    fun checkIn(tag: Any, familyId: String) =
        send(tag, "family-check-in", mapOf("familyId" to familyId)) { FamilyCheckInEvent(tag, it, familyId) }

    /**
     * Both keys are always sent, so an id the caller omits goes out with its default value.
     */
    fun fetchFamilyProfile(tag: Any, familyId: String = "", chatId: String = "") =
        send(tag, "family-profile", mapOf("familyId" to familyId, "chatId" to chatId)) { FamilyProfileEvent(tag, it) }

    /**
     * fetchFamilyInfo, loadFamilyInfo and loadFamilyDetailInfoData pass only familyId, so chatId
     * keeps its default.
     */
    fun fetchFamilyInfo(tag: Any, familyId: String) = fetchFamilyProfile(tag, familyId)

    fun loadFamilyInfo(tag: Any, familyId: String) = fetchFamilyProfile(tag, familyId)

    fun loadFamilyDetailInfoData(tag: Any, familyId: String) = fetchFamilyProfile(tag, familyId)

    /**
     * Unlike the other calls, the result is a generic BaseJsonEvent with no family-specific
     * fields.
     */
    fun deleteConversation(tag: Any, familyId: String) =
        send(tag, "family-delete-conversation", mapOf("familyId" to familyId)) { BaseJsonEvent(tag, it) }
}
