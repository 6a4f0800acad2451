/*
 * Lets the user type a Câmara domain, checks it with ValidadorCamara inside a coroutine, and
 * switches between an entry panel and a confirmation panel. A successful check stores the result
 * in encontrada, which confirmar reads and mostrarEntrada clears. Confirming saves the choice
 * through CamaraRepositorio and opens WebActivity or InicioActivity, depending on the configured
 * mode, as a fresh task. If the domain differs from the one already saved, the session is cleared
 * first.
 */
package app.norvivan.core.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.norvivan.core.ConfigApp
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.DescobertaCliente
import app.norvivan.core.camara.DominiosAutorizados
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.Resultado
import app.norvivan.core.camara.ValidadorCamara
import app.norvivan.core.databinding.CwActivityEscolherCamaraBinding
import app.norvivan.core.web.AreaDoApp
import app.norvivan.core.web.LimpezaSessao
import app.norvivan.core.web.WebActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tela para informar o domínio da Câmara: valida o endereço digitado, mostra
 * o nome, o domínio e o brasão encontrados e, após a confirmação, salva a
 * escolha e segue para a próxima tela.
 */
class EscolherCamaraActivity : AppCompatActivity() {

    private lateinit var binding: CwActivityEscolherCamaraBinding
    private lateinit var validador: ValidadorCamara

    /**
     * Set only while the confirmation panel is shown. When it is null, confirmar returns without
     * doing anything.
     */
    private var encontrada: InfoCamara? = null
    /**
     * The validation in progress. validar ignores new requests while it is active, so the button
     * and the keyboard's Go action cannot start two checks at once.
     */
    private var tarefa: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CwActivityEscolherCamaraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val cfg = ConfigApp.de(this)
        validador = ValidadorCamara(
            DominiosAutorizados.carregar(this),
            DescobertaCliente(cfg.userAgent),
            cfg.modulo,
        )

        binding.subtitulo.text = getString(R.string.cw_escolher_subtitulo, cfg.nomeModulo)

        binding.botaoContinuar.setOnClickListener { validar() }
        // Returning true only for IME_ACTION_GO consumes that action. Every other editor action is
        // left to default handling.
        binding.campoDominio.setOnEditorActionListener { _, acao, _ ->
            val ok = acao == EditorInfo.IME_ACTION_GO
            if (ok) validar()
            ok
        }
        binding.botaoVoltar.setOnClickListener { mostrarEntrada() }
        binding.botaoConfirmar.setOnClickListener { confirmar() }
    }

    private fun validar() {
        if (tarefa?.isActive == true) return
        binding.erro.visibility = View.GONE
        carregando(true)
        // Runs in lifecycleScope, so the check stops if the activity is destroyed. Null field text
        // is validated as an empty string.
        tarefa = lifecycleScope.launch {
            val r = validador.validar(binding.campoDominio.text?.toString().orEmpty())
            carregando(false)
            when (r) {
                is Resultado.Ok -> mostrarConfirmacao(r.info)
                is Resultado.Erro -> {
                    binding.erro.text = r.falha.mensagem(this@EscolherCamaraActivity)
                    binding.erro.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun mostrarConfirmacao(info: InfoCamara) {
        encontrada = info
        binding.painelEntrada.visibility = View.GONE
        binding.painelConfirmacao.visibility = View.VISIBLE
        binding.nomeCamara.text = info.nome
        binding.dominioCamara.text = info.dominio

        // Mostra o brasão padrão e troca pelo carregado, em segundo plano.
        binding.brasao.setImageResource(R.drawable.cw_brasao_padrao)
        // A null bitmap from Brasao.carregar leaves the default crest in place.
        lifecycleScope.launch {
            Brasao.carregar(this@EscolherCamaraActivity, info.brasaoUrl, info.dominio)
                ?.let { binding.brasao.setImageBitmap(it) }
        }
    }

    private fun mostrarEntrada() {
        encontrada = null
        binding.painelConfirmacao.visibility = View.GONE
        binding.painelEntrada.visibility = View.VISIBLE
    }

    private fun confirmar() {
        val info = encontrada ?: return
        // Disabled to block a second confirmation. It is never re-enabled because the activity
        // finishes.
        binding.botaoConfirmar.isEnabled = false

        val repo = CamaraRepositorio(this)
        // Kept as a lambda so it can run either right away or as the callback after the session is
        // cleared. NEW_TASK with CLEAR_TASK drops this screen from the back stack.
        val salvar = {
            repo.salvar(info)
            val proxima = if (ConfigApp.de(this).modo == AreaDoApp.Modo.AUTENTICADO)
                WebActivity::class.java else InicioActivity::class.java
            startActivity(
                Intent(this, proxima).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            )
            finish()
        }
        // Ao trocar de Câmara, a sessão anterior é limpa antes de salvar a nova.
        val camara = repo.atual()
        // With nothing saved yet, atual() gives null, which never equals info.dominio. A first
        // choice therefore also clears the session.
        if (camara?.dominio != info.dominio) {
            LimpezaSessao.limparTudo(this) { salvar() }
        } else {
            salvar()
        }
    }

    private fun carregando(sim: Boolean) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift.
        binding.progresso.visibility = if (sim) View.VISIBLE else View.INVISIBLE
        binding.botaoContinuar.isEnabled = !sim
        binding.campoDominio.isEnabled = !sim
    }

}
