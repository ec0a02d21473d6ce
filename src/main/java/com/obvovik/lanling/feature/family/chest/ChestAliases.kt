/*
 * Exposes app.family.chest's RoomUserPanelEventHandler under the same name here.
 */
package com.obvovik.lanling.feature.family.chest

typealias RoomUserPanelEventHandler = app.family.chest.RoomUserPanelEventHandler
