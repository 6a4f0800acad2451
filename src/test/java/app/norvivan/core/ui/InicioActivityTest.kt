/*
 * Tests that the Início screen revalidates the saved Câmara when it is created. The mock site's
 * discovery response decides the outcome, and the enabled state of botaoRevalidar shows that
 * validation has finished.
 */
package app.norvivan.core.ui

import android.view.View
import android.view.ViewGroup
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.SiteDaCamara
import app.norvivan.core.camara.SiteDaCamara.Companion.DOMINIO
import app.norvivan.core.camara.SiteDaCamara.Companion.NOME
import app.norvivan.core.camara.SiteDaCamara.Companion.descoberta
import app.norvivan.core.camara.SiteDaCamara.Companion.esperar
import app.norvivan.core.databinding.CwActivityInicioBinding
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A tela Início revalida a câmara salva contra o site de teste ao ser criada. */
@RunWith(RobolectricTestRunner::class)
class InicioActivityTest {

    @get:Rule
    val site = SiteDaCamara()

    private val repo = CamaraRepositorio(RuntimeEnvironment.getApplication())

    /** Abre a tela com uma câmara salva antes e espera a revalidação terminar. */
    private fun abrir(): Pair<InicioActivity, CwActivityInicioBinding> {
        // Saved under an old name, so an update shows as a changed name.
        repo.salvar(InfoCamara(DOMINIO, "Nome Antigo", null, null, "/presidente"))
        val tela = Robolectric.buildActivity(InicioActivity::class.java).setup().get()
        val b = CwActivityInicioBinding.bind(tela.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        // botaoRevalidar becoming enabled is the sign that revalidation has finished.
        esperar { b.botaoRevalidar.isEnabled }
        return tela to b
    }

    @Test
    fun revalidacaoBoaSalvaEMostraONomeNovo() {
        val (_, b) = abrir()
        // A good result updates both the screen and the saved Câmara, and shows no warning.
        assertEquals(NOME, b.nomeCamara.text.toString())
        assertEquals(NOME, repo.atual()!!.nome)
        assertEquals(View.GONE, b.aviso.visibility)
    }

    @Test
    fun falhaGraveBloqueiaAbrirEFalhaDeRedeSoAvisa() {
        // Discovery offers only the vereador module, so the check fails as a serious error and
        // blocking the button is expected.
        site.descoberta = MockResponse().setBody(descoberta(modulo = "vereador"))
        val (tela, b) = abrir()
        assertFalse(b.botaoAbrirDemonstracao.isEnabled)
        assertEquals(
            tela.getString(R.string.cw_inicio_aviso_grave, tela.getString(R.string.cw_erro_modulo_indisponivel)),
            b.aviso.text.toString(),
        )

        // abrir saves the old name again, so a 503 shows a network warning, keeps the button
        // enabled and keeps Nome Antigo.
        site.descoberta = MockResponse().setResponseCode(503)
        val (outra, c) = abrir()
        assertTrue(c.botaoAbrirDemonstracao.isEnabled)
        assertEquals(
            outra.getString(R.string.cw_inicio_aviso_rede, outra.getString(R.string.cw_erro_sem_conexao)),
            c.aviso.text.toString(),
        )
        assertEquals("Nome Antigo", c.nomeCamara.text.toString())
    }
}
