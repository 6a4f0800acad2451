/*
 * Turns the discovery document's JSON text into a Resultado for one expected domain and module.
 * interpretar checks schema, echoed domain, chamber name and module path in that order and returns
 * the first failure. The optional crest URL and colour never cause a failure; they become null
 * when they fail textoOuNull, mesmoDominioHttps or the colour pattern. Malformed JSON becomes
 * RESPOSTA_INVALIDA.
 */
package app.norvivan.core.camara

import org.json.JSONException
import org.json.JSONObject
import java.net.URI

/**
 * Interpreta a descoberta (/.well-known/norvivan.json) e valida domínio, schema,
 * nome, caminho do módulo, brasão e cor.
 */
object Descoberta {
    const val CAMINHO = "/.well-known/norvivan.json"
    const val SCHEMA = 1
    /**
     * Accepts one or more lowercase slash-led segments: "/painel/v2" passes, while "/", "/Painel"
     * and "/painel/" fail.
     */
    private val CAMINHO_VALIDO = Regex("^/[a-z0-9_-]+(/[a-z0-9_-]+)*$")
    private val COR = Regex("^#[0-9a-fA-F]{6}$")

    fun interpretar(json: String, dominioEsperado: String, modulo: String): Resultado =
        try {
            val o = JSONObject(json)
            when {
                o.optInt("schema", -1) != SCHEMA -> Resultado.Erro(Falha.SCHEMA_INCOMPATIVEL)
                o.optString("dominio") != dominioEsperado -> Resultado.Erro(Falha.DOMINIO_DIVERGENTE)
                // The name must be non-blank and at most 150 characters after trimming, and that
                // trimmed text is what gets stored.
                o.optString("nome_camara").trim().let { it.isEmpty() || it.length > 150 } ->
                    Resultado.Erro(Falha.RESPOSTA_INVALIDA)
                !CAMINHO_VALIDO.matches(
                    o.optJSONObject("modulos")?.optJSONObject(modulo)?.optString("caminho").orEmpty(),
                ) -> Resultado.Erro(Falha.MODULO_INDISPONIVEL)
                else -> Resultado.Ok(
                    InfoCamara(
                        dominio = dominioEsperado,
                        nome = o.optString("nome_camara").trim(),
                        brasaoUrl = textoOuNull(o, "brasao_url")?.takeIf {
                            mesmoDominioHttps(it, dominioEsperado)
                        },
                        corPrimaria = textoOuNull(o, "cor_primaria")?.takeIf { COR.matches(it) },
                        caminhoModulo = o.optJSONObject("modulos")!!.optJSONObject(modulo)!!.optString("caminho"),
                    ),
                )
            }
        } catch (_: JSONException) {
            Resultado.Erro(Falha.RESPOSTA_INVALIDA)
        }

    // JSON null viraria o texto "null" via optString; null ou em branco vira null.
    private fun textoOuNull(o: JSONObject, chave: String): String? =
        if (o.isNull(chave)) null else o.optString(chave).ifBlank { null }

    // Só https no mesmo domínio exato, porta padrão e sem userinfo.
    fun mesmoDominioHttps(url: String, dominio: String): Boolean = try {
        // Parse errors fall to the catch as false, and a relative URL has a null scheme and host,
        // so it fails too.
        val u = URI(url)
        u.scheme == "https" && u.host == dominio && (u.port == -1 || u.port == 443) && u.userInfo == null
    } catch (_: Exception) {
        false
    }
}
