/*
 * Keeps two concurrent maps of animation descriptors keyed by gift key. svgaInfoMap holds every
 * entry that loadInfos reads from the JSON config. animInfoMap holds only entries whose local file
 * matched its gift_hash, or whose download finished with RESULT_OK. downloadSvgas hashes each
 * configured file and queues a DownloadTask for any entry that is missing or differs. Players ask
 * go2, through several alias methods, for a ready VAP file, or call loadSvga for a decoded SVGA
 * entity read from disk with a URL fallback. The companion owns the single shared instance and the
 * anim directory.
 */
package app.init2

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.util.CommonUtils
import app.gift.anim.GiftAnimInfo
import com.opensource.svgaplayer.SVGADynamicEntity
import app.update.DownLoadListener
import app.update.DownloadTask
import async.supplyAsync
import `in`.srain.cube.request.JsonData
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.net.URL
import java.security.MessageDigest
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import app.moment.photo.CollectionUtils.getResourceDir

/**
 * 礼物动画管理器
 */
class GiftAnimManager {

    /**
     * Svga 动画信息
     */
    val svgaInfoMap: MutableMap<String, AnimInfo> = ConcurrentHashMap<String, AnimInfo>()

    /**
     * Anim 动画信息
     */
    val animInfoMap: MutableMap<String, AnimInfo> = ConcurrentHashMap<String, AnimInfo>()

    /**
     * Sets up the shared SVGA parser and the SVGA cache with the application context before any
     * decode. Since the companion builds the one instance, this runs once, the first time the
     * companion is used.
     */
    init {
        val context = CommonUtils.getAppContext()
        val sParser: SVGAParser = SVGAParser.shareParser()
        val appContext = context.applicationContext
        sParser.init(appContext)
        SVGACache.onCreate(appContext)
    }

    /**
     * Reads animInfoMap, not svgaInfoMap, so null means the key is either unknown or not yet
     * verified or downloaded. loadSvga treats null as the cue to start downloadSvgas.
     */
    fun getAnimInfo(key: String): AnimInfo? {
        return animInfoMap.get(key)
    }

    /**
     * Same test as isReady, so it also looks only at promoted entries in animInfoMap.
     */
    fun hasLocalSvga(key: String): Boolean = isReady(key)

    /**
     * A missing key gives false rather than throwing: the safe call yields null, and Kotlin's
     * nullable equals compares that null with a non-null string.
     */
    fun isReady(key: String): Boolean {
        return animInfoMap.get(key)?.type.equals("")
    }

    /** The key names an SVGA animation, which loadSvga plays; other keys are VAP files. */
    fun isSvga(key: String): Boolean = svgaInfoMap.containsKey(key)

    /**
     * Wraps the entrance model's animKey and payload JSON in a NormalGift, so entrance animations
     * go through the same lookup in go2 as gifts. The built gift exists only for this call.
     */
    fun getFileForEnterModel(enterModel: GiftAnimInfo, animView: AnimView): File? {
        val gift: NormalGift
        val data: JsonData = JsonData.newMap()
        data.put("giftKey", enterModel.animKey)
        data.put("payload", enterModel.payloadJson)
        gift = NormalGift(0, data)
        return this.getFileForGift(gift, animView)
    }

    fun getFileForGift(normalGift: NormalGift, animView: AnimView): File? {
        return go2(normalGift.giftKey, normalGift.payloads, animView)
    }

    /** The VAP file of an animation key; without a view to play in there is nothing to fetch. */
    fun getFileForKey(giftKey: String, payloads: List<Gift.Payload>?, animView: AnimView?): File? =
        if (animView != null) go2(giftKey, payloads, animView) else null

    /** The family screen's names for getFileForGift / getFileForEnterModel. */
    fun giftVapFile(normalGift: NormalGift, animView: AnimView): File? = getFileForGift(normalGift, animView)

    /**
     * Alias kept alongside the getFileFor* methods; every one of these ends in go2, so a change
     * there affects all their callers.
     */
    fun mountVapFile(model: GiftAnimInfo, animView: AnimView): File? = getFileForEnterModel(model, animView)

    fun getVapFileForKey(giftKey: String, payloads: List<Gift.Payload>?, animView: AnimView?): File? =
        getFileForKey(giftKey, payloads, animView)

    /** A downloaded SVGA animation (see the companion's loadSvga). */
    fun loadSvga(key: String): Single<SVGAVideoEntity> = Companion.loadSvga(key)

    /** An SVGA animation shipped in the assets. */
    fun load(name: String): Single<SVGAVideoEntity> = loadSvgaByKey(name)

    /**
     * Returns the on-disk file only when three things hold: the key has been promoted into
     * animInfoMap, its type passes the same check as isReady, and the file is still present. Any
     * other case returns null and leaves the view untouched.
     */
    fun go2(giftKey: String, payloads: List<Gift.Payload>?, animView: AnimView): File? {
        val info: AnimInfo? = animInfoMap.get(giftKey)
        // info?.type.equals comes first and copes with a null info; the later info != null lets
        // the compiler smart-cast info for fileExists.
        if (info?.type.equals("") && info != null && info.fileExists()) {
            //only set the fetcher when there are payloads
            if (payloads != null && payloads.size > 0) {
                // The fetcher answers the view's mix requests from these payloads. This method
                // never clears it, so a call without payloads leaves whatever fetcher the view
                // already had.
                animView.setFetchResource(PayloadResourceFetcher(payloads, animView))
            }
            return info.getFile()
        }
        return null
    }

    /**
     * The lock is held while supplyAsync is called. The lambda's result, the number of queued
     * tasks, is passed to onDownloadDone.
     */
    @Synchronized
    fun downloadSvgas() {
        supplyAsync({
            val list = LinkedList<DownloadTask>()

            // Keys of a ConcurrentHashMap are iterated weakly consistently, so entries that
            // loadInfos adds meanwhile may be missed. A key removed after iteration reached it
            // yields null and is skipped.
            for (elKey in svgaInfoMap.keys) {
                val info: AnimInfo = svgaInfoMap.get(elKey) ?: continue
                // fileHash stays null when the file is absent, is not a regular file, or reading
                // throws. The check below then fails and the entry goes to the download branch.
                var fileHash: String? = null
                val file = info.getFile()
                if (file != null) {
                    val md: MessageDigest = MessageDigest.getInstance("")
                    if (CommonUtils.isFile2(file.getAbsolutePath())) {
                        try {
                            // The file is hashed in 8192-byte chunks, and the digest is written as
                            // two lowercase hex digits per byte; for example, bytes 0x0A and 0xFF
                            // give "0aff". gift_hash must be in exactly this form because the
                            // comparison below is case-sensitive.
                            FileInputStream(file).use { `is` ->
                                val bytes = ByteArray(8192)
                                var nRead: Int
                                while (`is`.read(bytes).also { nRead = it } != -1) {
                                    md.update(bytes, 0, nRead)
                                }
                                val digest = md.digest()
                                fileHash = digest.joinToString("") { "%02x".format(it) }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // A present file whose hash matches is promoted straight into animInfoMap with no
                // download, which makes go2, isReady and loadSvga treat it as ready.
                if (info.fileExists() && fileHash == info.giftHash) {
                    animInfoMap.put(elKey, info)
                    info.getFile()?.absoluteFile
                } else {
                    // This save path must match the one that AnimInfo.getFilePath, fileExists and
                    // getFile build for the same type, or a finished download would never be
                    // found. A blank path queues no task for this entry.
                    val savePath: String =
                        if (info.type == "") {
                            animDir + File.separator + info.key + ""
                        } else if (info.type == "") {
                            animDir + File.separator + info.key + ""
                        } else {
                            ""
                        }
                    if (savePath.isBlank()) {
                        info.toString()
                    } else {
                        info.getUrl()
                        // The listener promotes the entry into animInfoMap only when the task
                        // reports RESULT_OK. Any other result, or a cancel, leaves it out, so the
                        // key stays unavailable until a later downloadSvgas succeeds.
                        list.add(
                            DownloadTask(
                                object : DownLoadListener {
                                    override fun onDone(completed: Boolean, state: Int) {
                                        if (state == DownloadTask.RESULT_OK) {
                                            animInfoMap.put(elKey, info)
                                        } else {
                                            info.toString()
                                        }
                                    }

                                    override fun onCancel() {}

                                    override fun onProgress(progress: Double, current: Int, total: Int) {}
                                },
                                info.getUrl(),
                                savePath,
                                true
                            )
                        )
                    }
                }
            }
            // Queued tasks are started by calling run directly, one after another, in the order
            // they were added.
            for (el in list) {
                el.run()
            }
            list.size
        }, ::onDownloadDone)
    }

    private fun onDownloadDone(size: Int?) {
    }

    companion object {

        val tag: String = GiftAnimManager::class.java.getSimpleName()

        /**
         * All animation files live under animDir, the anim folder inside this resource directory.
         * Every path AnimInfo builds starts there; for example, with a filesPath of /data/res and
         * key rose, the path begins /data/res/anim/rose.
         */
        val filesPath: String = getResourceDir(CommonUtils.getAppContext(), false)

        val animDir: String = filesPath + File.separator + "anim"

        /**
         * Built eagerly when the companion is initialised, after tag, filesPath and animDir;
         * building it runs the class's init block.
         */
        val instance: GiftAnimManager = GiftAnimManager()

        /**
         * The JvmName is needed because the instance property already compiles to a getInstance
         * getter. Java callers reach this function as instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance(): GiftAnimManager = instance

        /** The shared manager, under the name the animation players use. */
        val helper: GiftAnimManager
            get() = instance

        /**
         * The same shareParser parser that init prepares; loadSvgaByKey and loadSvga both decode
         * through it.
         */
        val mSVGAParser: SVGAParser = SVGAParser.shareParser()

        /**
         * Each top-level key of the config becomes an AnimInfo built from that key's nested JSON,
         * replacing any entry with the same key. Keys missing from a new config stay in both maps.
         * downloadSvgas then runs over the whole map, so call this only once the config has
         * arrived.
         */
        fun loadInfos(jsonData: JsonData, manager: GiftAnimManager) {
            var ite: MutableIterator<String>
            var item: JSONObject = jsonData.optMapOrNew()
            ite = item.keys()
            while (ite.hasNext()) {
                val key: String = ite.next()
                val info: AnimInfo = AnimInfo(key, jsonData.optJson(key))
                manager.svgaInfoMap[key] = info
            }
            manager.downloadSvgas()
        }

        fun createDynamicEntity(normalGift: Gift): SVGADynamicEntity = buildPayloadsFromGift(normalGift)

        fun buildPayloadsFromGift(normalGift: Gift): SVGADynamicEntity {
            return buildPayloads(normalGift.payloads)
        }

        /** The gift's dynamic texts and images for its SVGA (as buildPayloadsFromGift). */
        fun getSvgaParser(normalGift: Gift): SVGADynamicEntity = buildPayloadsFromGift(normalGift)

        /**
         * Drops null entries so that buildPayloads sees only real payloads.
         */
        fun createPayloadsDynamicEntity(payloads: List<Gift.Payload?>): SVGADynamicEntity =
            buildPayloads(payloads.filterNotNull())

        /**
         * Every payload gets a fresh TextPaint, centered and antialiased, with a default color and
         * a default size of 14 passed through applyDimension. An empty list gives an entity with
         * nothing bound.
         */
        fun buildPayloads(payloads: List<Gift.Payload>): SVGADynamicEntity {
            val svgaPayloads: SVGADynamicEntity = SVGADynamicEntity()
            if (payloads.size > 0) {
                for (payload in payloads) {
                    val textPaint: TextPaint = TextPaint()

                    textPaint.color = Color.parseColor("")
                    textPaint.setTextSize(
                        TypedValue.applyDimension(
                            0,
                            14f,
                            Resources.getSystem().getDisplayMetrics()
                        )
                    )
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.isAntiAlias = true
                    val payloadType = payload.type
                    // The two parses fail independently: a bad color keeps the color set above
                    // while a valid size still applies, and a bad size keeps the default size
                    // while a valid color still applies.
                    if (payloadType == "text") {
                        try {
                            textPaint.color = Color.parseColor(payload.textColor)
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                        try {
                            textPaint.textSize = TypedValue.applyDimension(
                                0,
                                payload.textSize.toFloat(),
                                Resources.getSystem().getDisplayMetrics()
                            )
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                        val bindStr = payload.value
                        val textPainterKey: String = payload.key
                        // Binds the text under the payload key with this paint. Image payloads
                        // bind their value under their key, and payloads of any other type are
                        // ignored.
                        svgaPayloads.setDynamicText(bindStr, textPaint, textPainterKey)
                    } else if (payloadType == "image") {
                        val src = payload.value
                        val textPainterKey: String = payload.key
                        svgaPayloads.setDynamicImage(src, textPainterKey)
                    }
                }
            }
            return svgaPayloads
        }

        /**
         * The Single is cold: each subscription decodes the asset again and emits once, from the
         * parser callback. The asset path ends with File.separator followed by the key.
         */
        fun loadSvgaByKey(key: String): Single<SVGAVideoEntity> {
            return Single.create(SingleOnSubscribe<SVGAVideoEntity> { emitter ->
                val svgaPath: String = key
                val path: String = "" + File.separator + svgaPath
                mSVGAParser.decodeFromAssets(path, object : SVGAParser.ParseCompletion {

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        emitter.onSuccess(videoItem)
                    }

                    override fun onError() {
                        emitter.onError(Throwable("SvgaTask execute failed."))
                    }

                })
            })
        }

        /**
         * Only keys present in svgaInfoMap can load; any other key fails at once. A key promoted
         * into animInfoMap with its file on disk is decoded from that file. Otherwise
         * downloadSvgas is started, and this subscription does not wait for it but tries the URL
         * below, so a later call may find the file.
         */
        fun loadSvga(key: String): Single<SVGAVideoEntity> {
            return Single.create(SingleOnSubscribe<SVGAVideoEntity> { emitter ->
                val it = instance.svgaInfoMap[key] ?: return@SingleOnSubscribe emitter.onError(Throwable("SvgaInfo not find"))
                val fileExists = it.fileExists()
                val animInfo = instance.getAnimInfo(key)
                if (animInfo == null || !fileExists) {
                    instance.downloadSvgas()
                } else {
                    try {
                        val path = it.getFilePath()
                        val parser = mSVGAParser
                        val input = FileInputStream(File(path))
                        val callback = object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                emitter.onSuccess(videoItem)
                            }

                            override fun onError() {
                                emitter.onError(Throwable("SvgaInfo excute from stream failed"))
                            }
                        }
                        parser.decodeFromInputStream(input, key, callback, true)
                        // Returning here keeps the URL fallback below from running as well; the
                        // emitter is completed from the callback.
                        return@SingleOnSubscribe
                    } catch (e: Exception) {
                        e.printStackTrace()
                        emitter.onError(e)
                        return@SingleOnSubscribe
                    }
                }

                // Each flag is true when the type fails its comparison or the matching URL is null
                // or empty; TextUtils.isEmpty counts both as empty. The URL decode runs when
                // either flag is false.
                val hasOriginSrc = it.type != "" || TextUtils.isEmpty(it.url)
                val hasBackupSrc = it.type != "" || TextUtils.isEmpty(it.backupUrl)

                if (!hasOriginSrc || !hasBackupSrc) {

                    val parser = mSVGAParser
                    // The decode always reads url, never backupUrl. A malformed url throws here,
                    // and Single.create delivers that to the subscriber as an error.
                    val url = URL(it.url)
                    val callback = object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            emitter.onSuccess(videoItem)
                        }

                        override fun onError() {
                            emitter.onError(Throwable("SvgaInfo excute from URL failed"))

                        }
                    }
                    parser.decodeFromURL(url, callback)
                } else {
                    emitter.onError(Throwable("Svga file not find"))
                }
            })
        }
    }

    /**
     * Holds one config entry. Every field is read once in init and never changes, and key doubles
     * as the file name inside animDir.
     */
    class AnimInfo(key: String, jsonData: JsonData) {
        val key: String
        val id: String
        val giftHash: String
        val type: String?
        @JvmField val url: String?
        val backupUrl: String?

        init {
            this.key = key
            id = jsonData.optString("")
            giftHash = jsonData.optString("gift_hash")
            type = jsonData.optString("type")
            url = jsonData.optString("")
            backupUrl = jsonData.optString("")
        }

        /**
         * getFilePath, fileExists and getFile build the same path from animDir and key for the
         * same types, and downloadSvgas saves to that path. Any type outside those checks gives
         * null or false.
         */
        fun getFilePath(): String? {
            if (type == "") {
                val ext: String? = animDir + File.separator + key + ""
                return ext
            }
            if (type == "") {
                val ext: String? = animDir + File.separator + key + ""
                return ext
            }
            return null
        }

        fun fileExists(): Boolean {
            if (type == "") {
                return CommonUtils.isFile2(animDir + File.separator + key + "")
            }
            if (type == "") {
                return CommonUtils.isFile2(animDir + File.separator + key + "")
            }
            return false
        }

        fun getFile(): File? {
            var path: String? = null
            if (type == "") {
                val ext: String? = animDir + File.separator + key + ""
                path = ext
                return File(path)
            }
            if (type == "") {
                val ext: String? = animDir + File.separator + key + ""
                path = ext
                return File(path)
            }

            return null
        }

        /**
         * Picks url or backupUrl depending on type. The !! throws a NullPointerException when the
         * chosen field is null, and other types fall through to a constant.
         */
        fun getUrl(): String {
            if (type == "") {
                return url!!
            } else if (type == "") {
                return backupUrl!!
            }
            return ""
        }

        override fun toString(): String {
            val builder: StringBuilder = StringBuilder()
            builder.append("AnimInfo {key:").append(key).append("").append(id)
                .append(",hash:").append(giftHash).append(",type:").append(type).append("")
                .append(url).append("").append(backupUrl).append("}")
            return builder.toString()
        }
    }
}
