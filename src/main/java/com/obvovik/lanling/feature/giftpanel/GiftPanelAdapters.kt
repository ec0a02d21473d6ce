package com.obvovik.lanling.feature.giftpanel

import app.list.DataAdapter

/** Registers the holder class of a view type; colSpan is the number of its holders kept for reuse. */
fun DataAdapter<*>.registerClass(viewType: Int, type: Any?, holderClass: Class<*>, colSpan: Int) =
    registerClass(viewType, type, holderClass, colSpan)
