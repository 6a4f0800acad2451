/*
 * Validates the configured fixed domain on first launch and hands off to the web screen on
 * success. onCreate exits at once if there is no fixed domain. Otherwise it wires the retry
 * button, starts a validation and registers a default-network callback. confirmar runs one
 * validation at a time and has two outcomes. On Ok it saves the result and opens WebActivity; on
 * Erro it shows the failure and the retry button. That button's visibility also marks the failed
 * state that lets the network callback retry by itself.
 */
package app.norvivan.core.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.norvivan.core.ConfigApp
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.DescobertaCliente
import app.norvivan.core.camara.DominiosAutorizados
import app.norvivan.core.camara.Resultado
import app.norvivan.core.camara.ValidadorCamara
import app.norvivan.core.databinding.CwActivityPrimeiraAberturaBinding
import app.norvivan.core.web.WebActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Validação da câmara a partir do domínio fixo.
 *
 * Valida o domínio e, se der certo, salva a câmara e abre a WebActivity;
 * em caso de erro, mostra a mensagem e o botão para tentar de novo.
 */
class PrimeiraAberturaActivity : AppCompatActivity() {

    private lateinit var b: CwActivityPrimeiraAberturaBinding
    private lateinit var cfg: ConfigApp
    /**
     * Current validation job. confirmar checks it so that taps and network callbacks never start
     * overlapping runs.
     */
    private var tarefa: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cfg = ConfigApp.de(this)
        val dominio = cfg.dominioFixo
        if (dominio == null) {
            // Sem domínio fixo não há o que validar: encerra.
            finish()
            return
        }
        b = CwActivityPrimeiraAberturaBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.botaoTentar.setOnClickListener { confirmar(dominio) }
        confirmar(dominio)

        // Rede voltou: tenta de novo sozinho se o botão estiver à mostra.
        val cm = ContextCompat.getSystemService(this, ConnectivityManager::class.java)
        if (cm != null) {
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    runOnUiThread {
                        // The callback arrives off the main thread, hence runOnUiThread. The
                        // button is visible only after a failed attempt, so a network appearing
                        // during a run, or right at registration, does not restart it.
                        if (b.botaoTentar.visibility == View.VISIBLE) {
                            confirmar(dominio)
                        }
                    }
                }
            }
            cm.registerDefaultNetworkCallback(cb)
            redeCallback = cb
        }
    }

    /**
     * Kept only so onDestroy can unregister it. It stays null when there is no fixed domain or no
     * ConnectivityManager.
     */
    private var redeCallback: ConnectivityManager.NetworkCallback? = null

    private fun confirmar(dominio: String) {
        if (tarefa?.isActive == true) return
        b.botaoTentar.visibility = View.GONE
        b.progresso.visibility = View.VISIBLE
        b.mensagem.setText(R.string.cw_abertura_conectando)

        // Running in lifecycleScope means the job is cancelled with the activity, so it never
        // touches the views after destruction.
        tarefa = lifecycleScope.launch {
            val validador = ValidadorCamara(
                autorizados = DominiosAutorizados.carregar(this@PrimeiraAberturaActivity),
                cliente = DescobertaCliente(cfg.userAgent),
                modulo = cfg.modulo,
            )
            when (val r = validador.validar(dominio)) {
                is Resultado.Ok -> {
                    CamaraRepositorio(this@PrimeiraAberturaActivity).salvar(r.info)
                    startActivity(
                        Intent(this@PrimeiraAberturaActivity, WebActivity::class.java)
                            // Nova tarefa, sem volta para esta tela.
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    finish()
                }
                is Resultado.Erro -> {
                    // Hides the spinner but keeps its space, then shows the failure text and the
                    // button that both a tap and the network callback use to retry.
                    b.progresso.visibility = View.INVISIBLE
                    b.mensagem.text = r.falha.mensagem(this@PrimeiraAberturaActivity)
                    b.botaoTentar.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        redeCallback?.let {
            ContextCompat.getSystemService(this, ConnectivityManager::class.java)
                ?.unregisterNetworkCallback(it)
        }
        super.onDestroy()
    }
}
