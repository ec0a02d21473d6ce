/*
 * Gives this package ChatStickerHelper from the shared base list-view package, same name.
 */
package app.core.base.ui.list

typealias ChatStickerHelper = app.shared.base.view.list.ChatStickerHelper
