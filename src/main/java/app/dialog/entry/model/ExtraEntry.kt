/*
 * Dialog entry type that adds no fields to those DialogEntryBase parses.
 */
package app.dialog.entry.model

import `in`.srain.cube.request.JsonData

class ExtraEntry(jsonData: JsonData) : DialogEntryBase(jsonData)
