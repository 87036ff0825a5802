package app.files

import android.webkit.CookieManager
import android.webkit.URLUtil
import com.elvolia.crm.MainActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

// Sends the WebView cookies, resolves the filename, and streams the bytes into a cache/shared/ file;
// returns null when any step fails.
internal fun MainActivity.fileDownloadCoroutine(url: String): File? {
            var connection: HttpURLConnection? = null
            return try {
                connection = (URL(url).openConnection() as HttpURLConnection).apply {
                    setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url).orEmpty())
                }
                val name = URLUtil.guessFileName(url, connection.getHeaderField("Content-Disposition"), connection.contentType)
                val dir = File(cacheDir, "shared").apply { mkdirs() }
                val file = File(dir, name)
                connection.inputStream.use { input -> file.outputStream().use { output -> input.copyTo(output) } }
                file
            } catch (_: Throwable) { null } finally { connection?.disconnect() }
        }
