package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import app.dialog.entry.model.OptionEntry

import `in`.srain.cube.request.JsonData

class RallaLiaCheckEntryStatusEvent(requestTag: Any, jsonData: JsonData, val from: String) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Only the rallaLia object feeds the entry; from is stored as given.
     */
    val entry = OptionEntry(jsonData.optJson("rallaLia"))
}
