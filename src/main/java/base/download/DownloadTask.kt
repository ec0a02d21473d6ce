package base.download

/** The file download the upgrader runs. */
typealias DownloadTask = app.update.DownloadTask
