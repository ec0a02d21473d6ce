package jobs.login

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.obvovik.lanling.R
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
        for (list in listOf("labelList", "areaLabelList", "wayLabelList")) {
            host.settle()
            (host.find(list) as RecyclerView).getChildAt(0).performClick()
            host.settle()
            if (list != "areaLabelList") host.tap("next")
        }
        host.request("/api/lanling/register-labels")
        host.settle()
        ((host.find("rvTags") as RecyclerView).getChildAt(0).findViewById<RecyclerView>(R.id.rvTags)).getChildAt(0).performClick()
        host.settle()
        host.tap("next")
        host.request("/api/lanling/set-profile")
        host.settle()
    }
}
