/*
 * Builds the module's runtime configuration from Android string and array resources plus the
 * installed package's version name. The companion's de reads each value once, parses the
 * comma-separated extra prefixes through lerLista and composes the user agent. The derived flags
 * municipal and telaCheia are recomputed on every access from dominioFixo and modo, so they can't
 * drift from those fields.
 */
package app.norvivan.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.norvivan.core.web.AreaDoApp

/**
 * Configuração do módulo consumida em runtime, lida dos resources do app.
 */
data class ConfigApp(
    val modulo: String,
    val nomeModulo: String,
    val prefixosDemonstracao: List<String>,
    val modo: AreaDoApp.Modo,
    val dominioFixo: String? = null,
    val prefixosExtras: List<String> = emptyList(),
    val userAgent: String,
) {
    /** App municipal: há domínio fixo. */
    val municipal: Boolean get() = dominioFixo != null

    /** Tela cheia no modo autenticado ou no app municipal. */
    val telaCheia: Boolean get() = modo == AreaDoApp.Modo.AUTENTICADO || municipal

    companion object {
        /**
         * Splits on commas, trims each piece and drops empty ones, so " a, ,b " gives [a, b] and
         * an empty resource gives an empty list.
         */
        fun lerLista(valor: String): List<String> =
            valor.split(',').map { it.trim() }.filter { it.isNotEmpty() }

        fun de(context: Context): ConfigApp {
            val r = context.resources
            val modulo = r.getString(R.string.cw_modulo)
            val pm = context.packageManager
            // The PackageInfoFlags overload exists from API 33; older releases use the int-flag
            // form, which is deprecated from API 33 on, hence the suppression below.
            val versionName = if (Build.VERSION.SDK_INT >= 33) {
                pm.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0),
                ).versionName
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(context.packageName, 0).versionName
            }
            // versionName can be null, so the user agent then reports version "0".
            val versao = versionName ?: "0"
            // A blank cw_dominio_fixo becomes null, so municipal is false. Module "camara" at
            // version "1.2" gives "NorviVan-Camara/1.2 (Android)".
            return ConfigApp(
                modulo = modulo,
                nomeModulo = r.getString(R.string.cw_nome_modulo),
                prefixosDemonstracao = r.getStringArray(R.array.cw_prefixos_demonstracao).toList(),
                modo = AreaDoApp.Modo.de(r.getString(R.string.cw_modo_area)),
                dominioFixo = r.getString(R.string.cw_dominio_fixo).trim().ifEmpty { null },
                prefixosExtras = lerLista(r.getString(R.string.cw_prefixos_extras)),
                userAgent = "NorviVan-${modulo.replaceFirstChar { it.uppercase() }}/$versao (Android)",
            )
        }
    }
}
