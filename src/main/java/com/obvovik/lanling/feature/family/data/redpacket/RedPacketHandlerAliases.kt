package com.obvovik.lanling.feature.family.data.redpacket

// The request handlers of this package under the names their callers use.
typealias SendJoinRedPacketCallback = SendJoinRedPacketHandler
typealias RedPacketDataSendRedPacket = SendRedPacketHandler
typealias RedPacketDataOpenRedPacketHandler = OpenRedPacketHandler
typealias CheckRedPacketCallback = CheckRedPacketHandler
