/*
 * Runs the Câmara's web area in one WebView and controls where every navigation goes. onCreate
 * loads the saved Câmara or hands off to EntradaActivity. It then builds the area, its
 * NavegacaoGuard and the optional voice bridge, creates the WebView, opens the start page and
 * starts a background revalidation. The inner Cliente asks the guard about each request and
 * reports failures on the shared error panel. The flags suspenso, falhaFoiPost and jaReabriu carry
 * state between these callbacks.
 */
package app.norvivan.core.web

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.norvivan.core.ConfigApp
import app.norvivan.core.R
import app.norvivan.core.camara.Abertura
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.DescobertaCliente
import app.norvivan.core.camara.DominiosAutorizados
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.Resultado
import app.norvivan.core.camara.ValidadorCamara
import app.norvivan.core.databinding.CwActivityWebBinding
import app.norvivan.core.ui.ConfiguracoesActivity
import app.norvivan.core.ui.EntradaActivity
import app.norvivan.core.voz.ProtocoloVoz
import app.norvivan.core.voz.VozNativa
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * Painel da Câmara: abre a área do app ([AreaDoApp]) num WebView e passa cada navegação pelo
 * [NavegacaoGuard]. O que é da área carrega por dentro; o resto abre fora, com aviso, ou é recusado.
 */
class WebActivity : AppCompatActivity() {

    private companion object {
        /** Extra que as Configurações mandam na volta: "recarregar" ou "sair". */
        const val EXTRA_ACAO = "app.norvivan.acao"
    }

    /**
     * All of these are set in onCreate. With no saved Câmara it returns before any is assigned.
     * With an invalid area it returns before area and guarda are set, leaving webView null, and
     * that null is what onNewIntent and voltar check.
     */
    private lateinit var binding: CwActivityWebBinding
    private lateinit var cfg: ConfigApp
    private lateinit var camara: InfoCamara
    private lateinit var area: AreaDoApp.Area
    private lateinit var guarda: NavegacaoGuard
    /**
     * Null until criarWebView runs, and it stays null when the area is invalid. After a renderer
     * crash it is replaced by a new instance, so read it again each time rather than keeping a
     * copy.
     */
    private var webView: WebView? = null

    // A navegação principal que falhou era um POST: "tentar" não repete o envio.
    private var falhaFoiPost = false
    // Já reabriu o painel depois do login; volta a false quando uma página da área carrega.
    private var jaReabriu = false
    // Revalidação suspendeu a câmara: o painel não carrega mais nada.
    private var suspenso = false

    /** Ponte de voz da página (bool cw_voz_luiz); null quando o build não tem voz. */
    internal var voz: VozNativa? = null
        private set

    /**
     * Registered while the activity is being constructed, because the Activity Result API needs it
     * registered before the activity starts. A denial when no rationale is to be shown is passed
     * to the voice bridge as bloqueada.
     */
    private val pedidoMicrofone = registerForActivityResult(ActivityResultContracts.RequestPermission()) { concedida ->
        voz?.permissaoRespondida(
            concedida,
            bloqueada = !concedida && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sem uma Câmara salva o painel não tem o que abrir: a Entrada decide o destino.
        camara = CamaraRepositorio(this).atual() ?: run {
            startActivity(Intent(this, EntradaActivity::class.java))
            finish()
            return
        }
        cfg = ConfigApp.de(this)
        binding = CwActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.barra)
        // Numa tela estreita o título não cabe ao lado de Sair e Configurações.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // With this behaviour the bars come back only for a moment after a swipe and then hide
        // again.
        if (cfg.telaCheia) {
            WindowCompat.getInsetsController(window, window.decorView)?.apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }

        binding.botaoConfiguracoes.visibility =
            if (resources.getBoolean(R.bool.cw_tem_configuracoes)) View.VISIBLE else View.GONE
        binding.botaoConfiguracoes.setOnClickListener {
            startActivity(Intent(this, ConfiguracoesActivity::class.java))
            ConfiguracoesActivity.publicarAtalho(this)
        }
        binding.botaoSair.setOnClickListener { sair() }
        binding.botaoTentarNovamente.setOnClickListener { tentarNovamente() }

        // Always enabled, so the system back action never finishes the activity by itself; voltar
        // chooses what happens.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = voltar()
        })

        // Área inválida (caminho ou módulo): mostra o erro e não carrega nada.
        area = AreaDoApp.area(
            cfg.modo, camara.caminhoModulo, cfg.prefixosDemonstracao, cfg.modulo, cfg.municipal,
            cfg.prefixosExtras,
        ) ?: run {
            mostrarErro(R.string.cw_web_erro_carregar)
            // Retrying would only reload a WebView that was never created, so the button is hidden
            // and the error stays on screen.
            binding.botaoTentarNovamente.visibility = View.GONE
            return
        }
        guarda = NavegacaoGuard(camara.dominio, area)
        if (resources.getBoolean(R.bool.cw_voz_luiz)) {
            voz = VozNativa(this) { pedidoMicrofone.launch(Manifest.permission.RECORD_AUDIO) }
        }
        // Must come after voz is assigned, because criarWebView reads voz once to decide whether
        // to add the message listener.
        criarWebView()
        // Num painel recém-criado, "recarregar" é abrir o início.
        if (intent.getStringExtra(EXTRA_ACAO) == "sair") sair() else abrirInicio()
        // Started after the first load, so the page opens while validation runs; if validation
        // suspends the Câmara, the load already in progress is stopped.
        revalidar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (webView == null) return
        when (intent.getStringExtra(EXTRA_ACAO)) {
            "sair" -> sair()
            "recarregar" -> recarregar()
        }
    }

    override fun onStop() {
        voz?.pararTudo()
        super.onStop()
    }

    override fun onDestroy() {
        voz?.destruir()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cw_web, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.cw_menu_recarregar) {
            recarregar()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** O único lugar onde um WebView é criado: na abertura e depois de uma queda do renderizador. */
    private fun criarWebView() {
        // Each new WebView gets the same settings and its own Cliente, so a replacement after a
        // crash behaves like the first one.
        val novo = WebView(this)
        novo.settings.javaScriptEnabled = true
        novo.settings.domStorageEnabled = true
        novo.settings.userAgentString = cfg.userAgent
        novo.webViewClient = Cliente()
        novo.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progresso.progress = newProgress
                binding.progresso.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        // A página fala com a voz do aparelho só pela própria origem, do quadro principal.
        val ponte = voz
        // The listener is added only when there is a voice bridge and the WebView supports
        // WEB_MESSAGE_LISTENER. ProtocoloVoz.aceitar checks the message, its origin and that it
        // came from the main frame, and returns null to drop it. Each reply to an accepted command
        // goes back to the page as JSON through resposta.
        if (ponte != null && WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(
                novo, ProtocoloVoz.NOME_OBJETO, setOf(ProtocoloVoz.origemPermitida(camara.dominio)),
            ) { _, mensagem, origem, principal, resposta ->
                ProtocoloVoz.aceitar(mensagem.data, origem.toString(), principal, camara.dominio)
                    ?.let { comando -> ponte.executar(comando) { json -> resposta.postMessage(json) } }
            }
        }
        // Atrás do painel de erro, que também mora no container.
        binding.containerWeb.addView(
            novo, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        webView = novo
    }

    private fun carregar(url: String) {
        // Used by abrirInicio; both this and recarregar do nothing while suspended.
        if (!suspenso) webView?.loadUrl(url)
    }

    private fun abrirInicio() = carregar("https://${camara.dominio}${area.inicio}")

    private fun recarregar() {
        if (!suspenso) webView?.reload()
    }

    /** Sai da conta: apaga a sessão do aparelho e volta ao início da área. */
    private fun sair() = LimpezaSessao.limparTudo(this) { abrirInicio() }

    private fun tentarNovamente() {
        // The panel is hidden first, so a new failure can show it again. PoliticaRecarga then
        // picks between reloading and reopening the start page, based on falhaFoiPost and the
        // current URL.
        binding.painelErro.visibility = View.GONE
        when (PoliticaRecarga.acao(falhaFoiPost, webView?.url)) {
            PoliticaRecarga.Acao.RECARREGAR -> recarregar()
            PoliticaRecarga.Acao.ABRIR_INICIO -> abrirInicio()
        }
    }

    private fun mostrarErro(mensagem: Int) {
        // Sets only the text and shows the panel above the WebView. The retry button keeps its
        // current visibility, so callers that must block a retry hide it themselves.
        binding.textoErro.setText(mensagem)
        binding.painelErro.visibility = View.VISIBLE
    }

    private fun avisar(mensagem: Int) = Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show()

    /** Voltar: na raiz da área a tarefa vai para o fundo; senão volta no histórico ou ao início. */
    private fun voltar() {
        val web = webView
        val caminho = web?.url?.let { Uri.parse(it).path }.orEmpty()
        when {
            // At the root, or with no WebView, the task moves to the background instead of
            // finishing, so the panel comes back as it was left.
            web == null || AreaDoApp.ehRaiz(area, caminho) -> moveTaskToBack(true)
            web.canGoBack() -> web.goBack()
            else -> abrirInicio()
        }
    }

    private fun revalidar() {
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first. Abertura
        // maps the validator's result to one of three effects.
        lifecycleScope.launch {
            val validador = ValidadorCamara(
                DominiosAutorizados.carregar(this@WebActivity),
                DescobertaCliente(cfg.userAgent),
                cfg.modulo,
            )
            val r = validador.validar(camara.dominio)
            when (Abertura.efeitoDaRevalidacao(r)) {
                // The type check lets the code reach info and skips saving when ATUALIZAR comes
                // with a result that is not Ok.
                Abertura.Efeito.ATUALIZAR -> if (r is Resultado.Ok) CamaraRepositorio(this@WebActivity).salvar(r.info)
                Abertura.Efeito.SUSPENDER -> {
                    // Set before the load is stopped, so carregar, recarregar and Cliente refuse
                    // anything that comes after; nothing clears it while this activity lives.
                    suspenso = true
                    webView?.stopLoading()
                    mostrarErro(R.string.cw_web_suspenso)
                    binding.botaoTentarNovamente.visibility = View.GONE
                }
                Abertura.Efeito.MANTER -> Unit
            }
        }
    }

    private fun abrirFora(url: String) {
        // Shows the full URL and asks before leaving the app. Confirming hands the URL to whatever
        // app handles ACTION_VIEW; if no app does, a toast says so.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.cw_web_abrir_fora_titulo)
            .setMessage(getString(R.string.cw_web_abrir_fora_mensagem, url))
            .setNegativeButton(R.string.cw_cancelar, null)
            .setPositiveButton(R.string.cw_web_abrir_fora_confirmar) { _, _ ->
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (_: ActivityNotFoundException) {
                    avisar(R.string.cw_web_sem_app)
                }
            }
            .show()
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load the request itself;
     * returning true cancels it after any other action has been taken here.
     */
    private inner class Cliente : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (suspenso) return true
            val url = request.url.toString()
            val decisao = guarda.decidir(url)
            return when (decisao) {
                NavegacaoGuard.Decisao.CARREGAR, NavegacaoGuard.Decisao.ARQUIVO -> false
                NavegacaoGuard.Decisao.ABRIR_FORA -> {
                    abrirFora(url)
                    true
                }
                NavegacaoGuard.Decisao.RESTRITO -> {
                    // True only when the current page's path, with trailing slashes removed, is
                    // exactly /login: /login/ counts, /login/x does not.
                    val vindoDoLogin = view.url?.let { Uri.parse(it).path?.trimEnd('/') } == "/login"
                    if (PosLogin.deveReabrirPainel(area, decisao, vindoDoLogin, jaReabriu)) {
                        // Marked before the reopen, so a further restricted link cannot reopen the
                        // panel again until onPageFinished clears the flag.
                        jaReabriu = true
                        abrirInicio()
                    } else {
                        avisar(R.string.cw_web_restrito)
                    }
                    true
                }
                NavegacaoGuard.Decisao.BLOQUEAR -> {
                    avisar(R.string.cw_web_bloqueado)
                    true
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            // Only a page the guard would load inside the app clears the flag; other pages that
            // finish leave it unchanged.
            if (url != null && guarda.decidir(url) == NavegacaoGuard.Decisao.CARREGAR) jaReabriu = false
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Failures of images, scripts and frames are ignored; only a failure of the main
            // document shows the panel.
            if (!request.isForMainFrame) return
            falhaFoiPost = request.method == "POST"
            mostrarErro(R.string.cw_web_sem_conexao)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse,
        ) {
            // Statuses below 500, such as 404, are left for the page to show; a 503 on the main
            // document shows the server error.
            if (!request.isForMainFrame || errorResponse.statusCode < 500) return
            falhaFoiPost = request.method == "POST"
            mostrarErro(R.string.cw_web_erro_servidor)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling refuses the certificate, so the page does not load.
            handler.cancel()
            mostrarErro(R.string.cw_web_erro_certificado)
        }

        // O processo do WebView caiu: conta a queda, troca o WebView morto e reabre o início.
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            Diagnostico.registrarQuedaRenderizador(this@WebActivity, detail.didCrash())
            // The dead view is removed before it is destroyed, and criarWebView attaches a
            // replacement and reassigns webView. Returning true tells WebView the app has handled
            // the crash, so the app process is not killed.
            binding.containerWeb.removeView(view)
            view.destroy()
            criarWebView()
            abrirInicio()
            return true
        }
    }
}
