package app.av.agora

class SingletonHolder private constructor() {
    companion object {
        val INSTANCE: AgoraHub = AgoraHub()
    }
}
