package app.norvivan.core.camara

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Busca `https://<dominio>/.well-known/norvivan.json` com estas regras de
 * rede:
 *
 * - HTTPS obrigatório, sem HTTP
 * - sem seguir redirecionamentos
 * - timeout curto (8 s)
 * - `User-Agent` próprio do app
 * - sem caches
 * - resposta limitada a [LIMITE] bytes
 */
class DescobertaCliente(private val userAgent: String) {

    /**
     * Consulta `dominio` (já normalizado por [Dominio.normalizar]) e
     * interpreta a descoberta para o [modulo] pedido.
     *
     * Roda em Dispatchers.IO.
     */
    suspend fun buscar(dominio: String, modulo: String): Resultado = withContext(Dispatchers.IO) {
        val conexao = URL("https://$dominio${Descoberta.CAMINHO}").openConnection() as HttpsURLConnection
        try {
            conexao.apply {
                instanceFollowRedirects = false
                connectTimeout = 8000
                readTimeout = 8000
                useCaches = false
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", userAgent)
            }
            when (val codigo = conexao.responseCode) {
                200 -> {}
                in 300..399 -> return@withContext Resultado.Erro(Falha.REDIRECIONAMENTO)
                404 -> return@withContext Resultado.Erro(Falha.NAO_ENCONTRADA)
                else -> return@withContext Resultado.Erro(
                    if (codigo >= 500) Falha.SEM_CONEXAO else Falha.RESPOSTA_INVALIDA,
                )
            }
            // Lê um byte além do limite para detectar respostas grandes demais.
            val bytes = conexao.inputStream.use { it.readNBytesCompat(LIMITE + 1) }
            if (bytes.size > LIMITE) {
                Resultado.Erro(Falha.RESPOSTA_INVALIDA)
            } else {
                Descoberta.interpretar(String(bytes, Charsets.UTF_8), dominio, modulo)
            }
        } catch (e: UnknownHostException) {
            Resultado.Erro(Falha.NAO_ENCONTRADA)
        } catch (e: SSLException) {
            Resultado.Erro(Falha.CERTIFICADO)
        } catch (e: IOException) {
            Resultado.Erro(Falha.SEM_CONEXAO)
        } finally {
            conexao.disconnect()
        }
    }

    private fun InputStream.readNBytesCompat(max: Int): ByteArray {
        val saida = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (saida.size() < max) {
            val n = read(buf, 0, minOf(buf.size, max - saida.size()))
            if (n < 0) break
            saida.write(buf, 0, n)
        }
        return saida.toByteArray()
    }

    companion object {
        /** Bytes máximos aceitos da descoberta. */
        const val LIMITE = 64 * 1024 // 64 KiB
    }
}
