package start

import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The host: the manifest's Application (Robolectric makes it), then the MAIN/LAUNCHER activity; prints
 * each screen and reads commands from stdin: tap <id>, hold <id>, type <id> <text>, back, show, quit; allow / deny
 * answer a system permission request. Runs only with -Dshell=true.
 */
@RunWith(ShellRunner::class)
class AppShell {

    @Test
    fun run() {
        assumeTrue(System.getProperty("shell") == "true")
        println("application: ${RuntimeEnvironment.getApplication().javaClass.name}")
        val host = Host().launch()
        print(host.show())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val parts = line.split(" ", limit = 3)
            try {
                when (parts[0]) {
                    "quit" -> break
                    "show", "" -> host.settle()
                    "tap" -> host.tap(parts.getOrNull(1) ?: "")
                    "hold" -> host.hold(parts.getOrNull(1) ?: "")
                    "type" -> host.type(parts.getOrNull(1) ?: "", parts.getOrNull(2) ?: "")
                    "back" -> host.back()
                    "allow", "deny" -> if (!host.answerPermissions(parts[0] == "allow")) println("no permission request")
                    else -> println("commands: tap <id>, hold <id>, type <id> <text>, back, allow, deny, show, quit")
                }
            } catch (e: AssertionError) {
                println(e.message)
            }
            print(host.show())
        }
        host.close()
    }
}
