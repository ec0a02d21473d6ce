/*
 * Answers an AnimView's mix requests from gift payloads. Each resource's tag is looked up among
 * payloads of the requested type: matching images are loaded with Glide, texts are handed over as
 * they are, and a tag with no match gets null.
 */
package app.init2

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.gift.model.Gift
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.bumptech.glide.Glide

/**
 * Payload 替换
 */
class PayloadResourceFetcher(private val payloads: List<Gift.Payload>, private val view: AnimView) : IFetchResource {
    /**
     * submit().get() blocks the calling thread until Glide finishes and throws if the load fails.
     * Every payload with this key calls handler, so duplicate keys call it more than once.
     */
    override fun fetchImage(resource: Resource, handler: (Bitmap?) -> Unit) {
        val payloadKey = resource.tag
        var match = false
        for (payload in payloads) {
            if (payload.type != "image") {
                continue
            }
            if (payload.key == payloadKey) {
                match = true
                val request = Glide.with(view.context).asBitmap()
                request.load(payload.value)
                val target = request.submit()
                handler(target.get())
            }

        }
        if (!match) {
            handler(null)
        }
    }

    override fun fetchText(resource: Resource, handler: (String?) -> Unit) {
        val payloadKey = resource.tag
        var match = false
        for (payload in payloads) {
            if (payload.type != "text") {
                continue
            }
            if (payload.key == payloadKey) {
                match = true
                handler(payload.value)
            }
        }
        if (!match) {
            handler(null)
        }
    }

    /**
     * Recycles each released resource's bitmap, so none of them may be drawn or reused afterwards.
     */
    override fun releaseResource(resources: List<Resource>) {
        resources.forEach {
            it.bitmap?.recycle()
        }
    }
}
