package jobs.login

import backend.BackendStandIn
import jobs.JobSetup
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

    /**
     * A new user of the new register group (register_process_optimization_v3) logs in and walks flow A:
     * basics, purpose, area and way, one tag; the profile is set and MainActivity opens (RegisterFlowAJobsTest).
     */
    fun flowA(host: Host) {
        BackendStandIn.answer("/api/lanling/register-labels", """{"code":0,"message":"","data":{"labels":[{"type":"love_trait",
            "typeTitle":"性格","personalityLabels":[{"id":"7","labelName":"温柔"}]}]}}""")
        BackendStandIn.answer("/api/lanling/set-profile", """{"code":0,"message":"","data":{"hasSetProfile":true,"user":${JobSetup.USER}}}""")
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"},
            "userGroup":{"register_process_optimization_v3":"1"},"purposeLabel":[{"type":"friend","text":"交友"}],
            "areaLabel":[{"type":"local","text":"同城"}],"wayLabel":[{"type":"voice","text":"语音"}]}""")
        basics(host)
        for (label in listOf("交友", "同城", "语音")) {
            host.settle()
            host.tap(label)
            if (label != "同城") host.tap("next")
        }
        host.request("/api/lanling/register-labels")
        host.settle()
        host.tap("温柔")
        host.tap("next")
        host.request("/api/lanling/set-profile")
        host.settle()
    }
}
