package app.family.item

import com.obvovik.lanling.event.family.ShowAirdropAnimationEvent

/**
 * The airdrop animation of one pushed airdrop.
 */
class AirdropAnimation(val event: ShowAirdropAnimationEvent) : AnimationItem() {
    val airdrop: ShowAirdropAnimationEvent get() = event
}
