/*
 * Dialog entry that uses only the common fields DialogEntryBase reads.
 */
package app.dialog.entry.model

import `in`.srain.cube.request.JsonData

class TipEntry(jsonData: JsonData) : DialogEntryBase(jsonData)
