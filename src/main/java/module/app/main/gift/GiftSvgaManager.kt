package module.app.main.gift

import app.init2.GiftAnimManager
import com.obvovik.lanling.feature.gift.model.Gift

/** The gift animations, as the user page asks for them. */
object GiftSvgaManager {
    val instance: GiftSvgaManager get() = this

    fun createDynamicEntity(gift: Gift) = GiftAnimManager.buildPayloadsFromGift(gift)

    fun hasSvga(giftKey: String) = GiftAnimManager.instance.isReady(giftKey)

    fun loadSvga(giftKey: String) = GiftAnimManager.loadSvga(giftKey)
}
