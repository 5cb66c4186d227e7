/*
 * Tests ShareIntentModule by starting MainActivity with a share intent, as the system would, and
 * reading what getSharedData resolves with. The result is an array of maps holding either the
 * shared text or the uris of copies of shared streams in the cache's shared folder. Content
 * streams are served by Robolectric's shadow content resolver. A share is handed only once, files
 * from the app's own data directory are refused, and an intent with no share resolves null.
 */
package com.cytatro.messengerapp

import android.content.Intent
import android.net.Uri
import com.cytatro.messengerapp.StartExample.Companion.named
import com.cytatro.messengerapp.StartExample.Companion.startReactNative
import com.facebook.react.bridge.WritableArray
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareIntentTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts MainActivity with [intent], as Android does for a share, and asks for the share. */
    private fun sharedData(intent: Intent, calls: Int = 1): Any? {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val module: ShareIntentModule = startReactNative(main).named("ShareIntentModule")
        // Calls getSharedData on the same module the given number of times and keeps only the last
        // result; calls = 2 shows what remains after the first read.
        return (1..calls).map { RecordingPromise().also(module::getSharedData).value }.last()
    }

    private fun sharedStream(name: String, bytes: String): Uri {
        // No provider answers this authority; the shadow resolver serves the registered bytes for
        // this exact URI only.
        val uri = Uri.parse("content://com.example.gallery/$name")
        shadowOf(app.contentResolver).registerInputStream(uri, bytes.byteInputStream())
        return uri
    }

    /**
     * Reads each map's uri as a file path, so each entry must point at a file copy.
     */
    private fun copies(result: Any?) = (result as WritableArray).let { array ->
        (0 until array.size()).map { File(Uri.parse(array.getMap(it)!!.getString("uri")).path!!) }
    }

    @Test
    fun textIsHandedOnceThenTheShareIsGone() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
        val map = (sharedData(intent) as WritableArray).getMap(0)!!
        assertEquals("text", map.getString("type"))
        assertEquals("hello", map.getString("content"))
        // Inside one module, the second read resolves null because the first read took the share.
        assertNull(sharedData(intent, calls = 2))
    }

    @Test
    fun oneFileIsCopiedIntoTheCacheWithItsMimeTypesExtension() {
        val intent = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, sharedStream("1", "png bytes"))
        val copy = copies(sharedData(intent)).single()
        // Both sides are canonical paths, so links or relative parts in cacheDir do not break the
        // comparison.
        assertEquals(File(app.cacheDir, "shared").canonicalPath, copy.parentFile!!.canonicalPath)
        // The URI ".../1" has no extension, so "png" must come from the MIME type image/png.
        assertEquals("png", copy.extension)
        assertEquals("png bytes", copy.readText())
    }

    @Test
    fun severalFilesEachGetACopyOfTheirOwn() {
        val uris = (1..6).map { sharedStream("$it", "image $it") }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        // Order is kept: copy n holds "image n" for n from 1 to 6.
        assertEquals((1..6).map { "image $it" }, copies(sharedData(intent)).map { it.readText() })
    }

    @Test
    fun theAppsOwnPrivateFilesAreSkipped() {
        // The file lives under the app's own data directory and is shared by file URI. The whole
        // result must be null, not an empty array.
        val own = File(app.applicationInfo.dataDir, "secret.txt").apply { writeText("secret") }
        val intent = Intent(Intent.ACTION_SEND).setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own))
        assertNull(sharedData(intent))
    }

    @Test
    fun noShareResolvesNull() {
        assertNull(sharedData(Intent(Intent.ACTION_MAIN)))
    }
}
