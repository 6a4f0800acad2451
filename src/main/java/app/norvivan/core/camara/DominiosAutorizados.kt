/*
 * Decides whether a host is authorized, either by exact match against a set of domains or as one
 * label directly under a listed suffix that is not reserved. Instances come from JSON through
 * deJson, which carregar feeds from a bundled asset.
 */
package app.norvivan.core.camara

import android.content.Context
import org.json.JSONObject

/**
 * Lista bundlada de domínios autorizados.
 */
class DominiosAutorizados(
    private val sufixos: List<Sufixo>,
    private val dominios: Set<String>,
) {
    data class Sufixo(val sufixo: String, val reservados: Set<String>)

    /** `true` se `host` está na lista (e não é um rótulo reservado direto). */
    fun autoriza(host: String): Boolean {
        val h = host.lowercase()
        if (h in dominios) return true
        /**
         * A suffix match needs exactly one extra label: with suffix "gov.br", "porto.gov.br"
         * leaves "porto" and passes, while "a.porto.gov.br" leaves "a.porto" and "gov.br" leaves
         * itself, so both fail.
         */
        return sufixos.any { s ->
            val rotulo = h.removeSuffix(".${s.sufixo}")
            rotulo != h && rotulo.isNotEmpty() && '.' !in rotulo && rotulo !in s.reservados
        }
    }

    companion object {
        const val ARQUIVO = "dominios_autorizados.json"

        fun deJson(json: String): DominiosAutorizados {
            val raiz = JSONObject(json)
            // Missing arrays become empty collections, but a malformed entry makes getJSONObject
            // or getString throw JSONException.
            val sufixos = raiz.optJSONArray("sufixos")?.let { arr ->
                List(arr.length()) { i ->
                    val o = arr.getJSONObject(i)
                    val reservados = o.optJSONArray("reservados")?.let { r ->
                        List(r.length()) { j -> r.getString(j).lowercase() }.toSet()
                    } ?: emptySet()
                    Sufixo(o.getString("sufixo").lowercase(), reservados)
                }
            } ?: emptyList()
            // Entries are passed through Dominio.normalizar and invalid ones are dropped, whereas
            // suffixes and reserved labels are only lowercased.
            val dominios = raiz.optJSONArray("dominios")?.let { arr ->
                List(arr.length()) { i -> arr.getJSONObject(i).getString("dominio") }
                    .mapNotNull(Dominio::normalizar)
                    .toSet()
            } ?: emptySet()
            return DominiosAutorizados(sufixos, dominios)
        }

        fun carregar(context: Context): DominiosAutorizados =
            context.assets.open(ARQUIVO).bufferedReader().use { deJson(it.readText()) }
    }
}
