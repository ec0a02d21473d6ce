package jobs.login

import start.Host

/** The register basics (JOBS.md L12) a new user walks before the label pages. */
object RegisterSetup {

    /** Sex, nickname, birthday, then the avatar page's skip: the app hands on to Router.openRegisterFlow. */
    fun basics(host: Host) {
        host.settle()
        host.tap("ivWomenAvatar").tap("next")
        host.settle()
        host.type("name_edit_text", "Ann").tap("next")
        host.settle()
        host.tap("next")
        host.settle()
        host.tap("tvJump")
        host.settle()
    }
}
