/*
 * A DialogEntryBase subtype with no fields or behavior of its own.
 */
package app.dialog.entry.model

import `in`.srain.cube.request.JsonData

class OptionEntry(jsonData: JsonData) : DialogEntryBase(jsonData)
