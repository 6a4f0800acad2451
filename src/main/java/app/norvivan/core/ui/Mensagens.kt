/*
 * Maps each failure case to its user-facing string resource and resolves it through the given
 * context. The when is used as a value with no else branch, so every Falha case needs an entry.
 */
package app.norvivan.core.ui

import android.content.Context
import app.norvivan.core.R
import app.norvivan.core.camara.Falha

/** Mensagem de usuário correspondente a cada falha. */
fun Falha.mensagem(context: Context): String {
    val id = when (this) {
        Falha.DOMINIO_INVALIDO -> R.string.cw_erro_dominio_invalido
        Falha.NAO_AUTORIZADO -> R.string.cw_erro_nao_autorizado
        Falha.SEM_CONEXAO -> R.string.cw_erro_sem_conexao
        Falha.NAO_ENCONTRADA -> R.string.cw_erro_nao_encontrada
        Falha.REDIRECIONAMENTO -> R.string.cw_erro_redirecionamento
        Falha.CERTIFICADO -> R.string.cw_erro_certificado
        Falha.RESPOSTA_INVALIDA -> R.string.cw_erro_resposta_invalida
        Falha.SCHEMA_INCOMPATIVEL -> R.string.cw_erro_schema
        Falha.DOMINIO_DIVERGENTE -> R.string.cw_erro_dominio_divergente
        Falha.MODULO_INDISPONIVEL -> R.string.cw_erro_modulo_indisponivel
    }
    // Resolved through the caller's context, so the text follows that context's resources and
    // locale.
    return context.getString(id)
}
