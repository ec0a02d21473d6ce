/*
 * Shared base for simulated chat items; each shown subclass returns a distinct view type from 0 to
 * 3.
 */
package app.alvorix.chat.model

import app.list.ViewTypeItem

abstract class FakeChatMessage: ViewTypeItem
