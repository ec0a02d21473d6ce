/*
 * Declares an empty class carrying only an empty companion object.
 */
package app.report.data

class ReportDefaults {
    companion object
}
