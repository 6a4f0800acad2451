/*
 * Stores the chosen chamber in a private preferences file as separate string keys plus a
 * validation timestamp. salvar writes every field and stamps the current time. atual rebuilds the
 * record only when domain, name and module path are all present. limpar wipes the file, after
 * which atual returns null and validadaEm returns 0.
 */
package app.norvivan.core.camara

import android.content.Context
import androidx.core.content.edit

/** Câmara selecionada, persistida em SharedPreferences pelo applicationContext. */
class CamaraRepositorio(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences("norvivan_camara", Context.MODE_PRIVATE)

    fun atual(): InfoCamara? {
        val dominio = prefs.getString(K_DOMINIO, null) ?: return null
        val nome = prefs.getString(K_NOME, null) ?: return null
        val caminho = prefs.getString(K_CAMINHO, null) ?: return null
        return InfoCamara(
            dominio = dominio,
            nome = nome,
            brasaoUrl = prefs.getString(K_BRASAO, null),
            corPrimaria = prefs.getString(K_COR, null),
            caminhoModulo = caminho,
        )
    }

    fun salvar(info: InfoCamara) = prefs.edit {
        putString(K_DOMINIO, info.dominio)
        putString(K_NOME, info.nome)
        // A null brasaoUrl or corPrimaria is written as null, which removes that key, so atual
        // reads it back as null.
        putString(K_BRASAO, info.brasaoUrl)
        putString(K_COR, info.corPrimaria)
        putString(K_CAMINHO, info.caminhoModulo)
        putLong(K_VALIDADA_EM, System.currentTimeMillis())
    }

    fun validadaEm(): Long = prefs.getLong(K_VALIDADA_EM, 0L)

    fun limpar() = prefs.edit { clear() }

    private companion object {
        const val K_DOMINIO = "dominio"
        const val K_NOME = "nome"
        const val K_BRASAO = "brasao_url"
        const val K_COR = "cor_primaria"
        const val K_CAMINHO = "caminho_modulo"
        const val K_VALIDADA_EM = "validada_em"
    }
}
