/*
 * Holds the two menu actions that act on the current câmara. Switching câmara asks for
 * confirmation, then clears the session and the saved câmara, and restarts the task at
 * EscolherCamaraActivity. The "Sobre" dialog gathers several values into one formatted message:
 * the version from ConfigApp, the last validation time from CamaraRepositorio, and the counters
 * from Diagnostico.
 */
package app.norvivan.core.ui

import android.app.Activity
import android.content.Intent
import app.norvivan.core.ConfigApp
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.web.Diagnostico
import app.norvivan.core.web.LimpezaSessao
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.DateFormat
import java.util.Date

/**
 * Ações da câmara: troca de câmara e diálogo "Sobre".
 */
object AcoesDaCamara {

    /**
     * Troca de câmara: limpa a sessão e a câmara salva e volta para a tela
     * "Escolher câmara".
     */
    fun confirmarTroca(activity: Activity) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.cw_trocar_titulo)
            .setMessage(R.string.cw_trocar_mensagem)
            .setNegativeButton(R.string.cw_cancelar, null)
            .setPositiveButton(R.string.cw_trocar_confirmar) { _, _ ->
                LimpezaSessao.limparTudo(activity) {
                    CamaraRepositorio(activity).limpar()
                    // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back
                    // cannot return to screens of the previous câmara.
                    val destino = Intent(
                        activity,
                        EscolherCamaraActivity::class.java,
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK,
                    )
                    activity.startActivity(destino)
                    activity.finish()
                }
            }
            .show()
    }

    fun mostrarSobre(activity: Activity, camara: InfoCamara) {
        val cfg = ConfigApp.de(activity)
        // A versão vem do userAgent: o trecho entre a primeira '/' e o
        // espaço seguinte.
        val versao = cfg.userAgent.substringAfter('/').substringBefore(' ')
        val validadaEm = CamaraRepositorio(activity).validadaEm()
        // A value of zero or less is treated as never validated and shown as "—".
        val quando = validadaEm.takeIf { it > 0 }?.let {
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it))
        } ?: "—"
        // Só aparece quando houve falhas ou encerramentos pelo sistema.
        val d = Diagnostico.resumo(activity)
        // When both counters are zero the argument is an empty string, so the message carries no
        // diagnostic line.
        val diagnostico = if (d.falhas + d.encerradosPeloSistema > 0) {
            activity.getString(
                R.string.cw_sobre_diagnostico,
                d.falhas,
                d.encerradosPeloSistema,
            )
        } else {
            ""
        }
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.cw_menu_sobre)
            .setMessage(
                activity.getString(
                    if (cfg.municipal) R.string.cw_sobre_texto_publico else R.string.cw_sobre_texto,
                    // nome do app lido em runtime
                    activity.applicationInfo.loadLabel(activity.packageManager).toString(),
                    versao,
                    camara.nome,
                    camara.dominio,
                    quando,
                    diagnostico,
                ),
            )
            .setPositiveButton(R.string.cw_fechar, null)
            .show()
    }
}
