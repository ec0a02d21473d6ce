/*
 * Sends the user-profile and label requests. Label requests report through an RxJava
 * ObservableEmitter: the whole response becomes one LabelsEvent, which is emitted and then
 * completed, and a failure calls onError. Most profile setters go through createProfileRequest,
 * add their fields as post data and enqueue, so their results are UserSetProfileEvent under the
 * caller's tag. Avatar checking uses its own request and event instead.
 */
package com.obvovik.lanling.feature.user.data

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import io.reactivex.ObservableEmitter

object UserInfoData {

    @Suppress("UNCHECKED_CAST")
    @JvmName("requestLabelsOfAny")
    fun requestLabels(requestTag: Any, emitter: ObservableEmitter<Any>) = requestLabels(requestTag, emitter as ObservableEmitter<LabelsEvent>)

    @Suppress("UNCHECKED_CAST")
    @JvmName("requestLabelGroupOfAny")
    fun requestLabelGroup(requestTag: Any, emitter: ObservableEmitter<Any>) = requestLabelGroup(requestTag, emitter as ObservableEmitter<LabelsEvent>)

    fun requestLabels(requestTag: Any, emitter: ObservableEmitter<LabelsEvent>) {
        JsonEventRequest(requestTag, LabelsEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.LABELS)
            setRequestHandler(object: RequestDefaultHandler<LabelsEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): LabelsEvent {
                    // The event wraps the entire response, not only its data field.
                    return LabelsEvent(requestTag, originData)
                }

                override fun onRequestFail(failData: FailData?) {
                    // A null failData still produces an error, just with a null cause.
                    emitter.onError(Exception(failData?.exception))
                }


                override fun onRequestFinish(event: LabelsEvent) {
                    emitter.onNext(event)
                    // Completing right after onNext gives each subscriber exactly one value per
                    // request.
                    emitter.onComplete()
                }
            })
            enqueue()
        }
    }


    /**
     * Works the same as requestLabels but calls the label-group URL.
     */
    fun requestLabelGroup(requestTag: Any, emitter: ObservableEmitter<LabelsEvent>) {
        JsonEventRequest(requestTag, LabelsEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.LABEL_GROUP)
            setRequestHandler(object: RequestDefaultHandler<LabelsEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): LabelsEvent {
                    return LabelsEvent(requestTag, originData)
                }

                override fun onRequestFail(failData: FailData?) {
                    emitter.onError(Exception(failData?.exception))
                }


                override fun onRequestFinish(event: LabelsEvent) {
                    emitter.onNext(event)
                    emitter.onComplete()
                }
            })
            enqueue()
        }
    }

    /**
     * Sends only the profession field, keyed "profession".
     */
    fun setProfession(requestTag: Any, subProfessionName: String) {
        createProfileRequest(requestTag).also {
            it.requestData.addPostData("profession", subProfessionName)
        }.request.enqueue()
    }

    /**
     * 上传个人信息
     */
    fun updateProfile(
        requestTag: Any,
        name: String?,
        avatar: String?,
        sex: String?,
        birthday: String?,
        inviteCode:String?
    ) {
        // Sends all five fields in one request, so a partial update means passing values for the
        // fields to keep as well.
        createProfileRequest(requestTag).apply {
            request.setPostEventWhenFail(true)
            requestData.addPostData("name", name)
            requestData.addPostData("avatar", avatar)
            requestData.addPostData("sex", sex)
            requestData.addPostData("birthday", birthday)
            requestData.addPostData("inviteCode", inviteCode)
        }.request.enqueue()
    }

    /** Has the server check an uploaded avatar; the answer comes back as RegisterCheckAvatarEvent. */
    fun registerCheckAvatar(requestTag: Any, avatar: String) {
        // Unlike the profile setters, this sends the avatar as a query parameter. Its handler
        // posts RegisterCheckAvatarEvent rather than a profile event.
        com.obvovik.base.net.request.JsonEventRequest(requestTag, com.obvovik.lanling.event.user.RegisterCheckAvatarEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.PROFILE_CHECK_AVATAR)
            requestData.addQueryData("avatar", avatar)
            setRequestHandler(RegisterCheckAvatarHandler(requestTag, avatar))
        }.enqueue()
    }

    fun setRegion(requestTag: Any, province: String?, city: String?, county: String?) {
        createProfileRequest(requestTag).apply {
            requestData.addPostData("province", province)
            requestData.addPostData("city", city)
            requestData.addPostData("county", county)
        }.request.enqueue()
    }

    /**
     * The key goes out unchanged as the post field name, so it must match a field the profile
     * endpoint accepts.
     */
    fun setProfileField(requestTag: Any, key: String, value: String) {
        createProfileRequest(requestTag).apply {
            requestData.addPostData(key, value)
        }.request.enqueue()
    }

    /**
     * The profile setters above start here, then add their fields and enqueue. Because failures
     * also post an event, listeners get a UserSetProfileEvent for either outcome.
     */
    fun createProfileRequest(requestTag: Any): RequestBuilder<UserSetProfileEvent> {
        return RequestBuilder(requestTag, UserSetProfileEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.USER_SET_PROFILE)
            request.setPostEventWhenFail(true)
        }
    }
}
