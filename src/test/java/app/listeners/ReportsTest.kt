/*
 * Robolectric tests that use a local TestServer as the backend. The first queues a JSON config, a
 * statistics row and a job in the activity's database and runs PeriodicTask. It then waits until
 * all three tables are empty, checks what each endpoint received, and checks that the Volley
 * NetworkDispatcher thread count is back where it started. The second feeds job targets through
 * MainResponseListener, runs the test service for each started intent, and waits for both results
 * to be stored.
 */
package app.listeners

import com.android.volley.NetworkDispatcher
import com.belvetec.ang.service.V2RayTestService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestServer
import testutil.addServer
import testutil.idleUntil
import testutil.launchMain
import testutil.prefs
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val backend = TestServer().useAsBackend()

    @Test
    fun periodicTaskReportsConfigsStatisticsAndJobsAndClearsThemOnSuccess() {
        // Every endpoint the task calls answers with success, because the test waits for the rows
        // to be cleared, which its name ties to success.
        for (path in listOf("send_json_configs", "jobs_result")) backend.answers["/$path"] = 200 to "{}"
        backend.answers["/get_global_ip"] = 200 to """{"ip":"127.0.0.1"}"""
        backend.answers["/add_statistics"] = 200 to """{"status":201}"""
        val guid = addServer(1001, "one")
        // Maps the server's guid to backend id 7, the id the reports must carry.
        prefs.edit().putString("application_server_id_$guid", "7").commit()
        val activity = launchMain()
        val db = activity.databaseHelper
        db.addJsonConfig(guid, "config-one")
        db.addServerStatistics(7, 10, 12, "operator", 1000L, 1, 1)
        db.addJob("job-1", "15")
        // Counts live Volley dispatcher threads so the test can check the task leaves none behind.
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        val before = dispatchers()
        PeriodicTask(activity, 0).run()
        idleUntil { db.getJsonConfigs().isEmpty() && db.getServerStatistics().isEmpty() && db.getJobs().isEmpty() }
        assertEquals("config-one", backend.call("/send_json_configs")!!.form["server_id_7"])
        val stats = JSONObject(backend.call("/add_statistics")!!.body).getJSONArray("statistics").getJSONObject(0)
        // The stored 7, 10 and 12 come back as strings for server_id, tcp_ping and real_ping,
        // while selected_server_id comes back as the number 7.
        assertEquals(listOf("7", "10", "12", 7), listOf("server_id", "tcp_ping", "real_ping", "selected_server_id").map { stats.get(it) })
        val job = JSONObject(backend.call("/jobs_result")!!.body).getJSONArray("jobs").getJSONObject(0)
        assertEquals("job-1" to "15", job.getString("job_id") to job.getString("ping"))
        assertEquals(before, dispatchers())
    }

    @Test
    fun testJobsAreMeasuredByTheTestServiceAndTheirResultsStored() {
        val activity = launchMain()
        assertTrue(activity.databaseHelper.getJobs().isEmpty())
        // Port 0 lets the system pick a free port; the socket stays open until the end so both
        // jobs find something listening.
        val open = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        // Both configs hold the token PORT, and each target's job_item maps PORT to the socket's
        // real port as a string.
        fun target(id: String) = JSONObject().put("job_id", id).put("job_item", JSONObject().put("PORT", open.localPort.toString()))
        val jobs = JSONArray().put(JSONObject().put("config", "vless://id@127.0.0.1:PORT#job").put("targets", JSONArray().put(target("j1"))))
            .put(JSONObject().put("config", """{"outbounds":[{"settings":{"servers":[{"address":"127.0.0.1","port":PORT}]}}]}""").put("targets", JSONArray().put(target("j2"))))
        MainResponseListener(activity, 11).onResponse(JSONObject().put("data", JSONObject().put("jobs", jobs)).toString())
        // One started-service intent is queued per job; each is run through the service's create
        // and startCommand.
        repeat(2) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            Robolectric.buildService(V2RayTestService::class.java, intent).create().startCommand(0, 1)
        }
        idleUntil { activity.databaseHelper.getJobs().size == 2 }
        val results = activity.databaseHelper.getJobs().associate { it["_key"] to (it["_value"] as String).toInt() }
        // Any non-negative value passes, since the measured time varies from run to run.
        assertTrue(results["j1"]!! >= 0 && results["j2"]!! >= 0)
        open.close()
    }
}
