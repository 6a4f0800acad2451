/*
 * Shows the saved câmara on the start screen and checks it again in the background. onCreate reads
 * the current câmara from CamaraRepositorio. If there is none, it sends the user to the chooser.
 * Otherwise mostrar fills the views from InfoCamara, ConfigApp and the Diagnostico summary.
 * revalidar runs ValidadorCamara in lifecycleScope: on success it saves and redraws, and on
 * failure it shows a warning. A severe failure also blocks the open button. confirmarTroca clears
 * the session before forgetting the câmara and going back to the chooser.
 */
package app.norvivan.core.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.norvivan.core.R
import app.norvivan.core.ConfigApp
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.DescobertaCliente
import app.norvivan.core.camara.DominiosAutorizados
import app.norvivan.core.camara.Falha
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.Resultado
import app.norvivan.core.camara.ValidadorCamara
import app.norvivan.core.databinding.CwActivityInicioBinding
import app.norvivan.core.web.AreaDoApp
import app.norvivan.core.web.Diagnostico
import app.norvivan.core.web.LimpezaSessao
import app.norvivan.core.web.WebActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Tela inicial: mostra a câmara atual, o módulo e as ações disponíveis
 * (abrir a área do app, trocar de câmara, revalidar). Revalida a câmara
 * em segundo plano ao ser criada.
 */
class InicioActivity : AppCompatActivity() {

    private lateinit var binding: CwActivityInicioBinding
    /**
     * Set in onCreate before any listener or coroutine uses it, so every later method can read it.
     */
    private lateinit var cfg: ConfigApp
    private lateinit var repo: CamaraRepositorio

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CwActivityInicioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cfg = ConfigApp.de(this)
        repo = CamaraRepositorio(this)

        val atual = repo.atual()
        // Without a saved câmara there is nothing to show, so this returns before any listener is
        // set or any validation starts.
        if (atual == null) {
            voltarParaEscolha()
            return
        }
        mostrar(atual)

        binding.botaoAbrirDemonstracao.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java))
        }
        binding.botaoTrocar.setOnClickListener { confirmarTroca() }
        // Captures the domain loaded at creation, so this button always revalidates that domain
        // even after a later save.
        binding.botaoRevalidar.setOnClickListener { revalidar(atual.dominio) }

        // A null bundle means a first creation, so a recreation such as a rotation does not start
        // a second validation.
        if (savedInstanceState == null) revalidar(atual.dominio)
    }

    private fun mostrar(c: InfoCamara) {
        binding.nomeCamara.text = c.nome
        binding.dominioCamara.text = c.dominio
        // Picks a pair of string ids: the module line template and the phase text. Each of the
        // three modes has its own pair.
        val (linhaModulo, fase) = when (cfg.modo) {
            AreaDoApp.Modo.PUBLICO -> R.string.cw_inicio_area_publica to R.string.cw_inicio_fase_publico
            AreaDoApp.Modo.AUTENTICADO -> R.string.cw_inicio_area_autenticada to R.string.cw_inicio_fase_autenticado
            AreaDoApp.Modo.DEMONSTRACAO -> R.string.cw_inicio_modulo to R.string.cw_inicio_fase
        }
        // The chosen template is formatted with the module name from config and the câmara's
        // module path.
        binding.modulo.text = getString(linhaModulo, cfg.nomeModulo, c.caminhoModulo)
        binding.fase.setText(fase)
        // Only the authenticated mode relabels the open button; the other modes keep the layout's
        // label.
        if (cfg.modo == AreaDoApp.Modo.AUTENTICADO) {
            binding.botaoAbrirDemonstracao.setText(R.string.cw_inicio_entrar)
        }

        val d = Diagnostico.resumo(this)
        // The block appears only when failures plus system terminations exceed zero: 0 and 2 gives
        // 2, so it is shown; 0 and 0 hides it.
        binding.diagnostico.visibility =
            if (d.falhas + d.encerradosPeloSistema > 0) View.VISIBLE else View.GONE
        if (binding.diagnostico.visibility == View.VISIBLE) {
            binding.diagnostico.text = getString(
                R.string.cw_inicio_diagnostico,
                d.falhas,
                d.encerradosPeloSistema,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(d.ultimaEm)),
            )
        }
        // A zero or negative timestamp means the câmara was never validated, so a dash is shown.
        val quando = repo.validadaEm().takeIf { it > 0 }?.let {
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it))
        } ?: "—"
        binding.validadaEm.text = getString(R.string.cw_inicio_validada_em, quando)

        // The crest loads asynchronously; a null result leaves the current image. Each call to
        // mostrar, including after a successful revalidation, starts another load.
        lifecycleScope.launch {
            Brasao.carregar(this@InicioActivity, c.brasaoUrl, c.dominio)?.let {
                binding.brasao.setImageBitmap(it)
            }
        }
    }

    private fun revalidar(dominio: String) {
        // The old warning is hidden and the button disabled, so a second tap cannot start a
        // concurrent validation until this one returns.
        binding.aviso.visibility = View.GONE
        binding.botaoRevalidar.isEnabled = false
        lifecycleScope.launch {
            val autorizados = DominiosAutorizados.carregar(this@InicioActivity)
            val validador = ValidadorCamara(autorizados, DescobertaCliente(cfg.userAgent), cfg.modulo)
            val r = validador.validar(dominio)
            // Re-enabled before the outcome is checked, so both success and failure leave
            // revalidation available again.
            binding.botaoRevalidar.isEnabled = true
            when (r) {
                is Resultado.Ok -> {
                    // The new info is persisted first, then redrawn. Re-enabling the open button
                    // undoes a block left by an earlier severe failure.
                    repo.salvar(r.info)
                    mostrar(r.info)
                    binding.botaoAbrirDemonstracao.isEnabled = true
                }
                is Resultado.Erro -> {
                    // Só as falhas graves bloqueiam a abertura; as demais
                    // apenas mostram o aviso.
                    val grave = r.falha in setOf(
                        Falha.NAO_AUTORIZADO, Falha.DOMINIO_DIVERGENTE, Falha.MODULO_INDISPONIVEL,
                        Falha.SCHEMA_INCOMPATIVEL, Falha.REDIRECIONAMENTO, Falha.CERTIFICADO,
                    )
                    // The severe or network template wraps the per-failure text from
                    // Falha.mensagem.
                    binding.aviso.text = getString(
                        if (grave) R.string.cw_inicio_aviso_grave else R.string.cw_inicio_aviso_rede,
                        r.falha.mensagem(this@InicioActivity),
                    )
                    binding.aviso.visibility = View.VISIBLE
                    // A non-severe failure leaves the open button as it was, which may still be
                    // disabled from an earlier severe result.
                    if (grave) binding.botaoAbrirDemonstracao.isEnabled = false
                }
            }
        }
    }

    private fun confirmarTroca() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.cw_trocar_titulo)
            .setMessage(R.string.cw_trocar_mensagem)
            .setNegativeButton(R.string.cw_cancelar, null)
            .setPositiveButton(R.string.cw_trocar_confirmar) { _, _ ->
                // Limpa a sessão e só então esquece a câmara atual.
                LimpezaSessao.limparTudo(this) {
                    repo.limpar()
                    voltarParaEscolha()
                }
            }
            .show()
    }

    private fun voltarParaEscolha() {
        // CLEAR_TASK together with NEW_TASK empties the task, so back does not return to this
        // screen.
        startActivity(
            Intent(this, EscolherCamaraActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        finish()
    }
}
