package module.app.main.image.icon

/** How an icon image is loaded. */
typealias IconLoadParam = app.image.ImageRequestConfig
