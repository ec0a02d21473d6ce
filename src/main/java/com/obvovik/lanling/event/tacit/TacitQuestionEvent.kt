/*
 * Builds a tacit question from its JSON at construction: answer options, id, sender, text,
 * goddessType and two UserAnswerInfo slots. getMyAnswer matches the session user id against the
 * slots. getOtherAnswer and both computed properties are derived from it on each call, so they
 * follow the current session user.
 */
package com.obvovik.lanling.event.tacit

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import app.user.UserSession
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class TacitQuestionEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData),Serializable {

    /**
     * Each element of "answers" becomes one AnswerData holding its key and content.
     */
    var answers:List<AnswerData> = jsonData.optJson("answers").asList { AnswerData(it) }
    var id:String = jsonData.optString("id")
    var from:String = jsonData.optString("from")
    var questionContent:String = jsonData.optString("questionContent")
    var answerOne: TacitQuestionAnswerEvent.UserAnswerInfo = TacitQuestionAnswerEvent.UserAnswerInfo(jsonData.optJson("answerOne"))

    var answerTwo: TacitQuestionAnswerEvent.UserAnswerInfo = TacitQuestionAnswerEvent.UserAnswerInfo(jsonData.optJson("answerTwo"))

    /** The current user's answer and the other side's (see getMyAnswer). */
    val myAnswer @JvmName("myAnswerValue") get() = getMyAnswer()
    val otherAnswer @JvmName("otherAnswerValue") get() = getOtherAnswer()

    var goddessType:String? = jsonData.optString("goddessType")

    class AnswerData(jsonData: JsonData) : Serializable {
        var key:String = jsonData.optString("key")
        var content:String = jsonData.optString("content")

    }

    // The current user's answer; falls back to an empty slot, then to answerOne
    fun getMyAnswer():TacitQuestionAnswerEvent.UserAnswerInfo{
        // The session id is checked against answerOne first, so if both slots carry that id,
        // answerOne wins.
        return when (UserSession.instance.userId){
            answerOne.userId ->{
                answerOne
            }
            answerTwo.userId ->{
                answerTwo
            }
            else ->{
                // Example: the user is in neither slot, answerOne is filled and answerTwo is
                // empty, so answerTwo is returned.
                if (answerOne.isEmpty()) answerOne else if (answerTwo.isEmpty()) answerTwo else answerOne
            }
        }
    }
    fun getOtherAnswer():TacitQuestionAnswerEvent.UserAnswerInfo{
        // Returns whichever slot getMyAnswer did not pick. If the two slots compare equal,
        // answerTwo is returned.
        return if (answerOne != getMyAnswer()) answerOne else answerTwo
    }
}
