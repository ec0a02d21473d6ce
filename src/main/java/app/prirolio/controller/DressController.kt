package app.prirolio.controller

/** The dress list controller and its page-event handler, under the names the effect and ring pages use. */
typealias DressController = prirolio.controller.DressListController
typealias RingDressController = prirolio.controller.DressListController
typealias DressControllerEventHandler = prirolio.controller.DressListEventHandler
typealias RingControllerEventHandler = prirolio.controller.DressListEventHandler
