package app.av.agora

class SingletonHolder private constructor() {
    companion object {
        @JvmField
        val INSTANCE: AgoraHub = AgoraHub()
    }
}
