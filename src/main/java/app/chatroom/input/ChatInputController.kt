/*
 * Drives the chat room's input bar: gift tips, sticker search, and the mute state of the edit text
 * and its buttons, all through views looked up on the activity. Several getters only expose
 * existing fields under the names the screen reads. So requestTag and the sticker search share one
 * lock object, and voiceReceiver reads and writes counter. setMuteCountDown owns
 * countDownDisposable: it starts a per-minute timer when muted and disposes it when the mute ends.
 * Every view access goes through the nullable activity, so with no activity these calls change
 * nothing.
 */
package app.chatroom.input

import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.chat.message.item.intent.ChatIntentModel
import app.chatroom.view.ChatroomView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.ChatSearchStickerData
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.views.CheckImageButton
import java.util.concurrent.TimeUnit

class ChatInputController(val view: ChatroomView, ac: ChatRoomActivity?){

    /**
     * Passed to ChatSearchStickerData and also handed out as requestTag, so both refer to the same
     * object.
     */
    val lock = Any()
    val members = ArrayList<User>()
    var countDownDisposable: io.reactivex.disposables.Disposable? = null
    var activity: ChatRoomActivity? = ac

    var counter = 0

    val stickerData = ChatSearchStickerData(lock)

    var panel: ChatIntentModel? = null

    /** The screen reads the lock, the open room's model and the last voice receiver flag under these names. */
    val requestTag: Any get() = lock
    val chatIntent: ChatIntentModel? get() = panel
    val mentionedUsers: ArrayList<User> get() = members
    val disposable: io.reactivex.disposables.Disposable? get() = countDownDisposable
    var voiceReceiver: Int
        get() = counter
        set(value) { counter = value }

    /** The sticker search, paged by the screen's sticker row. */
    val stickerLoader: ChatSearchStickerData get() = stickerData

    /** Shows the gift tips for the config the room opens with. */
    fun init() = refreshGiftTips()

    /**
     * Returns at once when gif search is off in ChatInfoData. Otherwise the keyword is set before
     * requestSearch so that the request uses it.
     */
    fun searchStickers(keyword: String) {
        if (!ChatInfoData.getInstance().gifSearch) return
        stickerData.setKeyword(keyword)
        stickerData.requestSearch()
    }

    /**
     * Reads flags from the UserExtra config, where a missing key or a value that is not a Boolean
     * counts as false. For example, newGiftProduct stored as the string "true" shows no tip.
     */
    fun refreshGiftTips(){
        activity?.apply {
            val hasTip = UserExtra.getInstance().config?.get("newPackageGift") as? Boolean ?: false
            CommonUtils.setViewGoneOrVisible(findViewById<ImageView>(R.id.imgRedDot), hasTip)
            val newUserGift = UserExtra.getInstance().config?.get("newPeopleExclusive") as? Boolean ?: false
            // The new user gift icon takes priority: when it shows, the tip text is hidden and no
            // other flag is checked.
            if (newUserGift) {
                findViewById<ImageView>(R.id.newUserGift).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.newUserGift).visibility = View.GONE
                // When showList holds a giftIcon entry, only tvRoomBoxUpdate is hidden before
                // returning, and tvNewGiftOrExpiredTip keeps whatever state it had.
                val isShow = UserExtra.getInstance().showList.firstOrNull() { it.target == "giftIcon" } != null
                if (isShow) {
                    CommonUtils.hideView(findViewById<TextView>(R.id.tvRoomBoxUpdate))
                    return
                }
                // Of the remaining flags, newGiftProduct wins over packageGiftExpired, each
                // setting its own fixed text. With both false the tip text stays hidden.
                val isNew = UserExtra.getInstance().config?.get("newGiftProduct") as? Boolean ?: false
                if (isNew) {
                    findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).text =  "礼物上新"
                }else{
                    findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
                    val isExpire = UserExtra.getInstance().config?.get("packageGiftExpired") as? Boolean ?: false
                    if (isExpire) {
                        findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).text =  "即将过期"
                    }else{
                        findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * A true isResponse locks the input, clears the text and shows the remaining mute time as the
     * hint. A false one unlocks the input, restores the normal hint and stops any running timer.
     */
    fun setMuteCountDown(isResponse: Boolean, muteCountDown: CountDown) {
        if (isResponse) {
            setInputEnabled(true)
            activity?.findViewById<EmojiEditText>(R.id.edit_text)?.setText("")
            activity?.findViewById<EmojiEditText>(R.id.edit_text)?.hint =
                CommonUtils.getStringRes(
                    AppR.string.chat_mute_count_down_prefix,
                    muteCountDown.muteCountDownTextByServers
                )
            // refresh the mute hint every minute until the server-side mute expires
            countDownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.MINUTES)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Long> {
                    // interval emits its first tick at 0, so this check runs right away and then
                    // once a minute on the main thread. When the server reports expiry, the timer
                    // disposes itself and the input is unlocked.
                    if (muteCountDown.isExpiredByServers) {
                        countDownDisposable?.dispose()
                        activity?.findViewById<EmojiEditText>(R.id.edit_text)?.hint = CommonUtils.getStringRes(
                                AppR.string.chat_edit_hint
                            )
                        setInputEnabled(false)
                    } else {
                        activity?.findViewById<EmojiEditText>(R.id.edit_text)?.hint =
                            CommonUtils.getStringRes(
                                AppR.string.chat_mute_count_down_prefix,
                                muteCountDown.muteCountDownTextByServers
                            )
                        setInputEnabled(true)
                    }
                })
        } else {
            setInputEnabled(false)
            activity?.findViewById<EmojiEditText>(R.id.edit_text)?.hint =
                CommonUtils.getStringRes(AppR.string.chat_edit_hint)
            activity?.findViewById<EmojiEditText>(R.id.edit_text)?.gravity = Gravity.START
            // Disposes only a timer that is still live, so a timer that already ended on its own
            // is left alone.
            countDownDisposable?.apply { if (!isDisposed) dispose() }
        }

    }

    // true locks the input: the buttons and the edit text get disabled and the text is centered
    fun setInputEnabled(enable: Boolean) {
        // Each control gets the inverse of the argument, so passing false re-enables them all and
        // puts the text back at the start.
        activity?.findViewById<ImageButton>(R.id.emoji)?.isEnabled = !enable
        activity?.findViewById<ImageButton>(R.id.toast_button)?.isEnabled = !enable
        activity?.findViewById<ImageButton>(R.id.gift)?.isEnabled = !enable
        activity?.findViewById<ImageButton>(R.id.red_packet)?.isEnabled = !enable
        activity?.findViewById<CheckImageButton>(R.id.gif)?.isEnabled = !enable
        activity?.findViewById<EmojiEditText>(R.id.edit_text)?.gravity = if (enable) Gravity.CENTER else Gravity.START
        activity?.findViewById<EmojiEditText>(R.id.edit_text)?.isEnabled = !enable
    }

}
