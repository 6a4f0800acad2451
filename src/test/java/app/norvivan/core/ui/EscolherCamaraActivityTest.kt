/*
 * Tests the screen for choosing a Câmara against the mock site. Each test types a domain, presses
 * Continuar and waits for the progress bar to hide before it checks the panels, the error text and
 * the server's request log.
 */
package app.norvivan.core.ui

import android.view.View
import android.view.ViewGroup
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.SiteDaCamara
import app.norvivan.core.camara.SiteDaCamara.Companion.DOMINIO
import app.norvivan.core.camara.SiteDaCamara.Companion.NOME
import app.norvivan.core.camara.SiteDaCamara.Companion.esperar
import app.norvivan.core.databinding.CwActivityEscolherCamaraBinding
import app.norvivan.core.web.WebActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Escolher a câmara, contra o site de teste. */
@RunWith(RobolectricTestRunner::class)
class EscolherCamaraActivityTest {

    @get:Rule
    val site = SiteDaCamara()

    /**
     * The activity is built when the test instance is created, before the rule starts the server;
     * it only uses the network after a click.
     */
    private val tela = Robolectric.buildActivity(EscolherCamaraActivity::class.java).setup().get()
    private val b = CwActivityEscolherCamaraBinding.bind(
        tela.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0),
    )

    /**
     * The hidden progress bar is the sign that the lookup has finished, whether it succeeded or
     * failed.
     */
    private fun continuar(entrada: String) {
        b.campoDominio.setText(entrada)
        b.botaoContinuar.performClick()
        esperar { b.progresso.visibility != View.VISIBLE }
    }

    @Test
    fun mostraACamaraDoSiteEConfirmarSalvaEAbreOPainel() {
        // Spaces, the scheme, capitals and the trailing slash are removed, so the screen shows
        // exactly DOMINIO.
        continuar(" https://Teste.SP.leg.br/ ")
        assertEquals(View.VISIBLE, b.painelConfirmacao.visibility)
        assertEquals(View.GONE, b.painelEntrada.visibility)
        assertEquals(NOME, b.nomeCamara.text.toString())
        assertEquals(DOMINIO, b.dominioCamara.text.toString())
        // O brasão padrão dá lugar ao que o site serve.
        esperar { shadowOf(b.brasao.drawable).createdFromResId != R.drawable.cw_brasao_padrao }
        // The server must have received exactly the discovery request and then the brasão request,
        // in that order.
        assertEquals(
            listOf("/.well-known/norvivan.json", "/brasao.png"),
            List(site.servidor.requestCount) { site.servidor.takeRequest().path },
        )

        // Confirming saves the Câmara, finishes the screen and starts the panel.
        b.botaoConfirmar.performClick()
        esperar { tela.isFinishing }
        assertEquals(NOME, CamaraRepositorio(tela).atual()!!.nome)
        assertEquals(WebActivity::class.java.name, shadowOf(tela).nextStartedActivity.component!!.className)
    }

    @Test
    fun voltarRetornaAoCampo() {
        continuar(DOMINIO)
        b.botaoVoltar.performClick()
        assertEquals(View.VISIBLE, b.painelEntrada.visibility)
        assertEquals(View.GONE, b.painelConfirmacao.visibility)
    }

    @Test
    fun cadaFalhaMostraSuaMensagem() {
        // An empty input fails before any authorization check.
        continuar("")
        assertEquals(tela.getString(R.string.cw_erro_dominio_invalido), b.erro.text.toString())
        assertEquals(View.VISIBLE, b.erro.visibility)

        continuar("camara.exemplo.com.br")
        assertEquals(tela.getString(R.string.cw_erro_nao_autorizado), b.erro.text.toString())
        // No request reaches the server, so authorization is decided locally, before discovery.
        assertEquals(0, site.servidor.requestCount)

        site.descoberta = MockResponse().setResponseCode(404)
        continuar(DOMINIO)
        // A 404 on discovery shows the not-found message and keeps the input panel open.
        assertEquals(tela.getString(R.string.cw_erro_nao_encontrada), b.erro.text.toString())
        assertEquals(View.VISIBLE, b.painelEntrada.visibility)
    }
}
