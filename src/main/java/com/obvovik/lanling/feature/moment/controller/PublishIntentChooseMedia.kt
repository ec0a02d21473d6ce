/*
 * Extension on the publish controller that starts media choosing by calling chooseMedia with 9.
 */
package com.obvovik.lanling.feature.moment.controller

import app.moment.feed.list.PublishViewController

internal fun PublishViewController.processIntentChooseMedia() {
    chooseMedia(9)
}
