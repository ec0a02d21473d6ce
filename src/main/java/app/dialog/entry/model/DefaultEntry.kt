/*
 * Dialog entry that carries only the shared fields DialogEntryBase parses.
 */
package app.dialog.entry.model

import `in`.srain.cube.request.JsonData

class DefaultEntry(jsonData: JsonData) : DialogEntryBase(jsonData)
