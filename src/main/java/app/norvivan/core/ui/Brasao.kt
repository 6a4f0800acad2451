/*
 * Keeps one cached copy of the câmara's brasão in filesDir, as an image file paired with a file
 * holding its source URL. carregar rejects URLs that are not HTTPS on the câmara's domain. It
 * reuses the file only when the stored URL matches exactly, and otherwise downloads, decodes and
 * stores the image. apagarCache deletes both files.
 */
package app.norvivan.core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.norvivan.core.camara.Descoberta
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Cache local do brasão. Baixa a imagem por HTTPS, só do mesmo domínio da
 * câmara e até 1 MB, e grava junto a URL de origem; o que já foi gravado
 * é reaproveitado enquanto a URL não mudar.
 */
object Brasao {

    /**
     * Size in bytes (1024 × 1024).
     */
    private const val LIMITE = 1_048_576 // 1 MB

    private fun arquivo(context: Context) = File(context.filesDir, "brasao.img")
    private fun origem(context: Context) = File(context.filesDir, "brasao.url")

    /** Bitmap (gravado antes ou agora). Nulo se não houver/der erro. */
    suspend fun carregar(context: Context, url: String?, dominio: String?): Bitmap? =
        withContext(Dispatchers.IO) {
            // A failed check skips both the cache and the download.
            if (url == null || dominio == null || !Descoberta.mesmoDominioHttps(url, dominio)) return@withContext null
            val arq = arquivo(context)
            // Já gravado a partir de exatamente esta URL → usa o cache.
            if (arq.exists() && origem(context).takeIf { it.exists() }?.readText() == url) {
                // If the cached file no longer decodes, execution falls through to a new download.
                BitmapFactory.decodeFile(arq.path)?.let { return@withContext it }
            }
            // Ainda não temos: baixa agora.
            var con: HttpsURLConnection? = null
            try {
                con = (URL(url).openConnection() as HttpsURLConnection).apply {
                    // With redirects disabled, a 3xx reply fails the HTTP_OK check, so the image
                    // can only come from the URL that was checked.
                    instanceFollowRedirects = false
                    connectTimeout = 8000
                    readTimeout = 8000
                }
                if (con.responseCode != HttpURLConnection.HTTP_OK) return@withContext null
                val bytes = con.inputStream.use { it.readBytes() }
                // The limit is applied after the whole body has been read into memory.
                if (bytes.size > LIMITE) return@withContext null
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    ?: return@withContext null // formato não decodificável → sem brasão
                // Files are written only after decoding succeeds, so the cache never holds an
                // image that could not be decoded.
                arq.writeBytes(bytes)
                origem(context).writeText(url)
                bmp
            } catch (_: Exception) {
                null
            } finally {
                // Runs on every exit, including the early returns inside try.
                con?.disconnect()
            }
        }

    /** Apaga o brasão gravado e a URL de origem. */
    fun apagarCache(context: Context) {
        arquivo(context).delete()
        origem(context).delete()
    }
}
