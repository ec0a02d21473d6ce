/*
 * Exposes the shared WeChat login entry unchanged under the dev.wxapi package.
 */
package com.weldeto.haitangjiaoyou.dev.wxapi

class WXEntryActivity : com.weldeto.haitangjiaoyou.wxapi.WXEntryActivity()
