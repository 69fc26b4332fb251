/*
 * Runs the update code against an HTTP server on the loopback interface, inside the test process.
 * One test parses release announcements in two JSON shapes. The other walks through the
 * install-permission and download flow by invoking the same action objects the update offer uses,
 * and records every status they set.
 */
package app.update

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.home.ApkInstallAction
import app.home.SettingsLauncher
import app.home.StateUpdateAction
import app.ui.DownloadProgress
import app.ui.Failure
import app.ui.Missing
import app.ui.PermissionNeeded
import app.ui.Unavailable
import com.sun.net.httpserver.HttpServer
import com.valronia.player.App
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** The announcement reader and the APK downloader against a local server answering [bodies] by path. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * Each test fills this before making requests; a path missing here gets a 404 with no body.
     */
    private val bodies = mutableMapOf<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port, which is read back into base. The server starts as
     * soon as the test instance is built.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = bodies[exchange.requestURI.path]
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    /**
     * Stopping the server after each test frees that instance's port.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun theAnnouncementIsReadInBothFormsAndOneWithoutAnApkIsRejected() {
        // The GitHub release form: the version comes from the tag's digits, the notes are trimmed,
        // and only the .apk asset supplies the URL and size, giving 12, Doce, app.apk, notas and
        // 5.
        bodies["/github"] = """{"tag_name":"v12","name":"Doce","body":" notas ","assets":[{"name":"notas.txt","browser_download_url":"$base/n"},{"name":"app.apk","browser_download_url":"$base/app.apk","size":5}]}""".toByteArray()
        // The flat form, where each field maps straight across.
        bodies["/old"] = """{"versionCode":7,"versionName":"1.7","url":"$base/app.apk","notes":"arreglos","size":9}""".toByteArray()
        bodies["/noapk"] = """{"tag_name":"v13","assets":[{"name":"notas.txt","browser_download_url":"$base/n"}]}""".toByteArray()
        assertEquals(ReleaseInfo(12, "Doce", "$base/app.apk", "notas", 5), UpdateHelper.fetchLatestRelease("$base/github"))
        assertEquals(ReleaseInfo(7, "1.7", "$base/app.apk", "arreglos", 9), UpdateHelper.fetchLatestRelease("$base/old"))
        // An announcement whose assets include no .apk yields null.
        assertNull(UpdateHelper.fetchLatestRelease("$base/noapk"))
    }

    @Test
    fun updatingAsksForTheInstallPermissionThenFindsNoFileDownloadsWithProgressAndTheSignerCheckRefusesTheApk() = runBlocking {
        // A 600 000-byte payload with a four-byte header and no signature, large enough to report
        // progress several times.
        val apk = ByteArray(600_000).also { byteArrayOf(0x50, 0x4b, 3, 4).copyInto(it) }
        bodies["/app.apk"] = apk
        val context = ApplicationProvider.getApplicationContext<App>()
        // The offer's status, with every value it is given.
        val shown = mutableListOf<Any?>()
        // A hand-written MutableState, so every assignment lands in shown, not only the last one.
        val status = object : MutableState<Any?> {
            override var value: Any? = Missing
                set(v) { field = v; shown += v }
            override fun component1() = value
            override fun component2(): (Any?) -> Unit = { value = it }
        }
        // Receives the download Job, which the test joins before checking the outcome.
        val download = mutableStateOf<Any?>(null)
        // "Actualizar ahora", as the offer runs it.
        val release = ReleaseInfo(99, "99", "$base/app.apk", "", apk.size.toLong())
        val file = mutableStateOf<Any?>(null)
        // this is the runBlocking scope, handed to the action as the scope it launches the
        // download in.
        val update = StateUpdateAction(context, this, file, release, mutableStateOf(null), status, download)
        // Back from the settings, as the offer runs it.
        val back = ApkInstallAction(context, file, release, mutableStateOf(null), status)
        // Without install permission, the first attempt stops at PermissionNeeded.
        update.invoke()
        assertEquals(PermissionNeeded, status.value)
        // Opens the settings screen for unknown sources; the shadow records the started intent.
        SettingsLauncher(context, status, 2).invoke()
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(context).nextStartedActivity.action)
        // Coming back while permission is still denied gives Unavailable; once permission is
        // granted, the status returns to Missing, ready for another attempt.
        back.invoke()
        assertEquals(Unavailable, status.value)
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        back.invoke()
        assertEquals(Missing, status.value)
        // With permission granted, the download starts and its Job is stored in download.
        update.invoke()
        (download.value as Job).join()
        // More than two progress values, all within 0 to 1 apart from the first, show that
        // progress was reported while the download ran.
        val progress = shown.filterIsInstance<DownloadProgress>().map { it.progress }
        assertTrue(progress.size > 2 && progress.drop(1).all { it in 0f..1f })
        // The file downloads completely but is refused because it carries no signature.
        assertTrue((status.value as Failure).motivo.contains("no esta firmada"))
    }
}
