package app.norvivan.core.web

import android.content.Context
import androidx.core.content.edit

/**
 * Contadores locais de diagnóstico, guardados só nas SharedPreferences do
 * próprio aparelho.
 *
 * [registrarQuedaRenderizador] conta cada queda do processo do WebView.
 */
object Diagnostico {

    private const val ARQ = "norvivan_diagnostico"

    /**
     * [travou]: o renderizador caiu por falha (conta em "falhas"); senão,
     * foi encerrado pelo sistema (conta em "encerrados").
     */
    fun registrarQuedaRenderizador(context: Context, travou: Boolean) {
        val sp = context.getSharedPreferences(ARQ, Context.MODE_PRIVATE)
        sp.edit {
            if (travou) putInt("falhas", sp.getInt("falhas", 0) + 1)
            else putInt("encerrados", sp.getInt("encerrados", 0) + 1)
            putLong("ultima_em", System.currentTimeMillis())
        }
    }

    data class Resumo(
        val falhas: Int,
        val encerradosPeloSistema: Int,
        val ultimaEm: Long
    )

    fun resumo(context: Context): Resumo {
        val sp = context.getSharedPreferences(ARQ, Context.MODE_PRIVATE)
        return Resumo(sp.getInt("falhas", 0), sp.getInt("encerrados", 0), sp.getLong("ultima_em", 0L))
    }
}
