package app.init2

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.gift.model.Gift
import e.f0.d.a.x.b
import e.f0.d.a.z.h_2
import e.j.a.e_2
import e.j.a.n.d

/**
 * Payload 替换
 */
class PayloadResourceFetcher(private val payloads: List<Gift.Payload>, private val view: AnimView) : b {
    override fun a(resource: h_2, handler: (Bitmap?) -> Unit) {
        val payloadKey = resource.d
        var match = false
        for (payload in payloads) {
            if (payload.type != "image") {
                continue
            }
            if (payload.key == payloadKey) {
                match = true
                val request: e_2<Bitmap> = e.j.a.b.c(view.context).b()
                request.a(payload.value)
                val target = d<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE)
                request.a(target, target, request, e.j.a.p.e_2.b)
                handler(target.get())
            } else {
                handler(null)
            }

        }
        if (!match) {
            handler(null)
        }
    }

    override fun b(resource: h_2, handler: (String?) -> Unit) {
        val payloadKey = resource.d
        var match = false
        for (payload in payloads) {
            if (payload.type != "text") {
                continue
            }
            if (payload.key == payloadKey) {
                match = true
                handler(payload.value)
            } else {
                handler(null)
            }
        }
        if (!match) {
            handler(null)
        }
    }

    override fun a(resources: List<h_2>) {
        resources.forEach {
            it.e?.recycle()
        }
    }
}
