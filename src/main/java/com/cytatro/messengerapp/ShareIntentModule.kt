package com.cytatro.messengerapp

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareIntentModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "ShareIntentModule"

    @Throws(IOException::class)
    private fun copyToLocal(uri: Uri, mimeType: String): String? {
        // Returns null, so the item is dropped, for the app's own URIs or when the resolver gives
        // no stream.
        if (isOwnPrivateUri(uri)) return null
        val stream = reactApplicationContext.contentResolver.openInputStream(uri) ?: return null
        // Resolve extension from the MIME type
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "bin"
        val dir = File(reactApplicationContext.cacheDir, "shared")
        // The result of mkdirs is not checked. An unusable dir makes creating the file throw, and
        // getSharedData rejects.
        if (!dir.exists()) dir.mkdirs()
        // A new file of its own inside the cache's "shared" directory, so items never overwrite
        // each other
        val file = File.createTempFile("share_", ".$ext", dir)
        // use closes both streams even if the copy throws; an IOException goes up to
        // getSharedData's catch, which rejects the whole share.
        stream.use { input -> FileOutputStream(file).use { out -> input.copyTo(out) } }
        return file.absolutePath
    }

    // True for URIs that point into this app's own storage or its own content providers
    private fun isOwnPrivateUri(uri: Uri): Boolean {
        val ctx = reactApplicationContext
        // The scheme is lowercased first, so "FILE" and "file" are handled alike.
        return when (uri.scheme?.lowercase()) {
            ContentResolver.SCHEME_CONTENT -> {
                // A content URI with no authority counts as the app's own and is skipped.
                val authority = uri.authority ?: return true
                // True only when the provider belongs to this package; an unknown authority
                // resolves to null, and null never equals the package name, so it gives false.
                ctx.packageManager.resolveContentProvider(authority, 0)?.packageName == ctx.packageName
            }
            ContentResolver.SCHEME_FILE -> {
                val path = uri.path ?: return true
                // canonicalPath resolves ".." and symlinks, so a path that climbs out of a data
                // root through ".." no longer matches that root.
                val target = File(path).canonicalPath
                val roots = mutableListOf(ctx.applicationInfo.dataDir)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Device-protected storage only exists from API 24 on, so it is added as a
                    // second root there.
                    ctx.applicationInfo.deviceProtectedDataDir?.let { roots.add(it) }
                }
                roots.any { root ->
                    val base = File(root).canonicalPath
                    // The separator is appended so a sibling such as ".../pkg2" does not match the
                    // root ".../pkg".
                    target == base || target.startsWith(base + File.separator)
                }
            }
            else -> false
        }
    }

    @ReactMethod
    fun getSharedData(promise: Promise) {
        // With no current activity there is no intent to read, so this resolves null.
        val activity = reactApplicationContext.currentActivity ?: run { promise.resolve(null); return }
        val intent = activity.intent
        val action = intent.action
        val type = intent.type

        // Shares without a MIME type, and any other action, resolve null and leave the intent
        // untouched.
        if (type == null || (action != Intent.ACTION_SEND && action != Intent.ACTION_SEND_MULTIPLE)) {
            promise.resolve(null)
            return
        }

        try {
            val array = Arguments.createArray()

            when (action) {
                Intent.ACTION_SEND -> {
                    // Only a single send of exactly "text/plain" is read as text, from EXTRA_TEXT
                    // rather than a stream.
                    if (type == "text/plain") {
                        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
                        if (text != null) {
                            array.pushMap(Arguments.createMap().apply {
                                putString("type", "text")
                                putString("content", text)
                            })
                        }
                    } else {
                        // copyToLocal(uri, type) — pass MIME type for correct extension
                        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                        if (uri != null) {
                            // A null path means the item was skipped, and nothing is added for it.
                            val path = copyToLocal(uri, type)
                            if (path != null) {
                                array.pushMap(Arguments.createMap().apply {
                                    putString("type", type)
                                    putString("uri", "file://$path")
                                })
                            }
                        }
                    }
                }

                Intent.ACTION_SEND_MULTIPLE -> {
                    // Every item gets the one outer MIME type, which also picks each file's
                    // extension.
                    val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                    // A missing list leaves the array empty, and the call then resolves null.
                    uris?.forEach { uri ->
                        // copyToLocal(uri, type) — use the outer MIME type for every file
                        val path = copyToLocal(uri, type)
                        if (path != null) {
                            array.pushMap(Arguments.createMap().apply {
                                putString("type", type)
                                putString("uri", "file://$path")
                            })
                        }
                    }
                }
            }

            // Reset intent to prevent re-processing the same share on next getSharedData() call.
            activity.intent = Intent()

            // An empty array resolves null, the same as no share at all.
            if (array.size() > 0) promise.resolve(array) else promise.resolve(null)
        } catch (e: Exception) {
            // Rejects with the message only; the intent was not reset, so a later call reads the
            // same share again.
            promise.reject("SHARE_ERROR", e.message)
        }
    }
}
