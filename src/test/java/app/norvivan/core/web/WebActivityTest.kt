/*
 * Drives WebActivity under Robolectric by calling its WebViewClient directly, the way the browser
 * engine would, and reads the results from WebView shadows, toasts, dialogs and started intents.
 * abrirPainel saves a câmara whose start page is inicio before building the activity, so every
 * test starts from a known panel. The helpers build fake requests, find the current WebView and
 * click views, then drain the main looper so posted work has run before the asserts. The later
 * tests open ConfiguracoesActivity from the panel and hand its return intent back with newIntent
 * to check reload, logout, switching câmara and the about dialog.
 */
package app.norvivan.core.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutManagerCompat
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.SiteDaCamara.Companion.DOMINIO
import app.norvivan.core.ui.ConfiguracoesActivity
import app.norvivan.core.ui.EscolherCamaraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** O painel: o teste faz o papel do motor do navegador, chamando o WebViewClient da tela. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the start page that abrirPainel's record produces: DOMINIO plus the "/presidente"
     * path.
     */
    private val inicio = "https://$DOMINIO/presidente"

    private fun abrirPainel(): ActivityController<WebActivity> {
        CamaraRepositorio(app).salvar(InfoCamara(DOMINIO, "Câmara de Teste", null, null, "/presidente"))
        return Robolectric.buildActivity(WebActivity::class.java).setup()
    }

    /**
     * The WebView is read from containerWeb each time rather than kept, so the test gets the
     * replacement after a renderer crash.
     */
    private fun Activity.web() = vista<FrameLayout>(R.id.containerWeb).getChildAt(0) as WebView

    /**
     * This returns the client's verdict: false lets the WebView load the URL itself, and true
     * means the activity handled it or refused it.
     */
    private fun WebView.decide(url: String) =
        shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, pedido(url))

    /**
     * This is a main-frame request made with a gesture and no headers; the method defaults to GET,
     * and the retry test passes POST.
     */
    private fun pedido(url: String, metodo: String = "GET") = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = metodo
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun <T : View> Activity.vista(id: Int): T = findViewById<T>(id)!!

    private fun dialogo() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The looper is drained so the work posted by the click has finished before the caller
     * asserts.
     */
    private fun Activity.clicar(id: Int) {
        vista<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun abrePainelDaCamaraSalva() {
        val web = abrirPainel().get().web()
        assertEquals(inicio, shadowOf(web).lastLoadedUrl)
    }

    /**
     * Same-domain HTTPS pages and a storage file load in place. Plain HTTP on the same domain is
     * blocked with a toast, /admin gets the restricted toast, and any other host opens a dialog
     * whose positive button starts ACTION_VIEW with the same URL.
     */
    @Test
    fun cadaDecisaoDoGuarda() {
        val web = abrirPainel().get().web()
        assertFalse(web.decide("$inicio/pautas"))
        assertFalse(web.decide("https://$DOMINIO/storage/ata.pdf"))

        assertTrue(web.decide("http://$DOMINIO/presidente"))
        assertEquals(app.getString(R.string.cw_web_bloqueado), ShadowToast.getTextOfLatestToast())

        assertTrue(web.decide("https://$DOMINIO/admin"))
        assertEquals(app.getString(R.string.cw_web_restrito), ShadowToast.getTextOfLatestToast())

        assertTrue(web.decide("https://outro.exemplo.com/x"))
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fora = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, fora.action)
        assertEquals("https://outro.exemplo.com/x", fora.dataString)
    }

    /**
     * A restricted page reached from /login sends the WebView back to inicio the first time. A
     * second attempt while the WebView is still on /login only shows the restricted toast, which
     * keeps the two pages from bouncing between each other.
     */
    @Test
    fun restritoVindoDoLoginReabreOPainelUmaVezSo() {
        val web = abrirPainel().get().web()
        web.loadUrl("https://$DOMINIO/login")
        assertTrue(web.decide("https://$DOMINIO/inicio"))
        assertEquals(inicio, shadowOf(web).lastLoadedUrl)

        // Ainda no login (o painel não terminou de abrir): a segunda vez só avisa.
        web.loadUrl("https://$DOMINIO/login")
        assertTrue(web.decide("https://$DOMINIO/inicio"))
        assertEquals("https://$DOMINIO/login", shadowOf(web).lastLoadedUrl)
        assertEquals(app.getString(R.string.cw_web_restrito), ShadowToast.getTextOfLatestToast())
    }

    /**
     * When there is history, back calls goBack exactly once. Without history, back loads inicio.
     */
    @Test
    fun voltarForaDaRaizVoltaNoHistoricoOuAoInicio() {
        val tela = abrirPainel().get()
        val web = tela.web()
        web.loadUrl("$inicio/pautas")
        shadowOf(web).setCanGoBack(true)
        tela.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        tela.onBackPressedDispatcher.onBackPressed()
        assertEquals(inicio, shadowOf(web).lastLoadedUrl)
    }

    /**
     * Error code -2 shows the no-connection text, and retry hides the panel and calls reload once.
     */
    @Test
    fun erroDeCarregamentoMostraOPainelETentarRecarrega() {
        val tela = abrirPainel().get()
        val web = tela.web()
        val cliente = shadowOf(web).webViewClient
        val erro = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        }
        cliente.onReceivedError(web, pedido("$inicio/pautas"), erro)
        assertEquals(View.VISIBLE, tela.vista<View>(R.id.painelErro).visibility)
        assertEquals(app.getString(R.string.cw_web_sem_conexao), tela.vista<TextView>(R.id.textoErro).text)
        tela.clicar(R.id.botaoTentarNovamente)
        assertEquals(View.GONE, tela.vista<View>(R.id.painelErro).visibility)
        assertEquals(1, shadowOf(web).reloadInvocations)

        // Um POST que falhou não é repetido: "tentar" volta ao início.
        web.loadUrl("$inicio/votacao")
        // A 502 on a POST shows the server-error text. Retry then loads inicio and leaves
        // reloadInvocations at 1, because repeating the POST could send the form again.
        cliente.onReceivedHttpError(web, pedido("$inicio/votacao", "POST"), WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null))
        assertEquals(app.getString(R.string.cw_web_erro_servidor), tela.vista<TextView>(R.id.textoErro).text)
        tela.clicar(R.id.botaoTentarNovamente)
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertEquals(inicio, shadowOf(web).lastLoadedUrl)
    }

    /**
     * Returning true from onRenderProcessGone tells the WebView the app dealt with the crash. Here
     * that means one failure counted in Diagnostico, the dead view destroyed, and a new view in
     * containerWeb opening inicio while the activity stays open.
     */
    @Test
    fun quedaDoRenderizadorEContadaEUmNovoWebViewAbreOInicio() {
        val tela = abrirPainel().get()
        val morto = tela.web()
        val detalhe = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        assertTrue(shadowOf(morto).webViewClient.onRenderProcessGone(morto, detalhe))
        assertEquals(1, Diagnostico.resumo(app).falhas)
        assertTrue(shadowOf(morto).wasDestroyCalled())
        val novo = tela.web()
        assertNotSame(morto, novo)
        assertEquals(inicio, shadowOf(novo).lastLoadedUrl)
        assertFalse(tela.isFinishing)
    }

    /** Abre as Configurações pelo botão do painel e devolve a tela e o painel. */
    private fun configuracoes(): Pair<ConfiguracoesActivity, ActivityController<WebActivity>> {
        val painel = abrirPainel()
        painel.get().clicar(R.id.botaoConfiguracoes)
        val pedido = shadowOf(app).nextStartedActivity
        assertEquals(ConfiguracoesActivity::class.java.name, pedido.component!!.className)
        // After the button is tapped, the dynamic shortcut list holds only the "configuracoes"
        // entry.
        assertEquals(listOf("configuracoes"), ShortcutManagerCompat.getDynamicShortcuts(app).map { it.id })
        return Robolectric.buildActivity(ConfiguracoesActivity::class.java, pedido).setup().get() to painel
    }

    /** Toca o botão nas Configurações e entrega ao painel o intent de volta. */
    private fun voltarComAcao(botao: Int): WebView {
        val (tela, painel) = configuracoes()
        val web = painel.get().web()
        // A page other than inicio is loaded first, so a later lastLoadedUrl of inicio proves the
        // panel navigated back to it.
        web.loadUrl("$inicio/pautas")
        tela.clicar(botao)
        assertTrue(tela.isFinishing)
        val volta = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, volta.component!!.className)
        // The return intent goes to the same panel instance, so the caller's WebView is the one
        // that reacts.
        painel.newIntent(volta)
        shadowOf(Looper.getMainLooper()).idle()
        return web
    }

    @Test
    fun recarregarPelasConfiguracoesRecarregaOPainel() {
        val web = voltarComAcao(R.id.botaoRecarregar)
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun sairPelasConfiguracoesApagaASessaoEAbreOInicio() {
        // The cookie is set first, so the null read afterwards shows that logging out cleared the
        // session.
        CookieManager.getInstance().setCookie(inicio, "sessao=1")
        val web = voltarComAcao(R.id.botaoSair)
        assertNull(CookieManager.getInstance().getCookie(inicio))
        assertEquals(inicio, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun trocarPelasConfiguracoesEsqueceACamaraEAbreSoOEscolher() {
        val (tela, _) = configuracoes()
        tela.clicar(R.id.botaoTrocar)
        // The positive button confirms the switch; nothing is forgotten before that.
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(CamaraRepositorio(app).atual())
        val destino = shadowOf(app).nextStartedActivity
        assertEquals(EscolherCamaraActivity::class.java.name, destino.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK removes the panel from the task, so only the chooser remains.
        assertTrue(destino.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(tela.isFinishing)
    }

    @Test
    fun sobreMostraAppVersaoCamaraEDominio() {
        val (tela, _) = configuracoes()
        tela.clicar(R.id.botaoSobre)
        val texto = dialogo().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // Each part only has to appear somewhere in the message, so the wording around them can
        // change freely.
        for (parte in listOf("NorviVan Presidente", "0.1.0", "Câmara de Teste", DOMINIO)) {
            assertTrue(texto, parte in texto)
        }
    }
}
