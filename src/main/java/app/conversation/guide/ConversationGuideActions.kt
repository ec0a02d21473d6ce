/*
 * Three separate step hooks, each advancing the given guide controller by one step.
 */
package app.conversation.guide

import widget.anim.guide.GuideController

fun runFirstStep(controller: GuideController) {
    controller.next()
}

fun runSecondStep(controller: GuideController) {
    controller.next()
}

fun runThirdStep(controller: GuideController) {
    controller.next()
}
