/*
 * Exposes the shared WeChat Pay entry unchanged under the dev.wxapi package.
 */
package com.weldeto.haitangjiaoyou.dev.wxapi

class WXPayEntryActivity : com.weldeto.haitangjiaoyou.wxapi.WXPayEntryActivity()
