/*
 * Checks that opening WebActivity re-checks the saved câmara against the server that the
 * SiteDaCamara rule runs. A good answer replaces the saved name with NOME. A descoberta answer
 * naming the module "vereador" leaves the saved record alone and shows the error panel with the
 * suspended text and no retry button. Each test writes the record through abrirPainel before the
 * activity is built, so the check runs on data the test controls.
 */
package app.norvivan.core.web

import android.view.View
import android.widget.TextView
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.SiteDaCamara
import app.norvivan.core.camara.SiteDaCamara.Companion.DOMINIO
import app.norvivan.core.camara.SiteDaCamara.Companion.NOME
import app.norvivan.core.camara.SiteDaCamara.Companion.descoberta
import app.norvivan.core.camara.SiteDaCamara.Companion.esperar
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** O painel revalida a câmara salva ao ser criado, contra o site de teste. */
@RunWith(RobolectricTestRunner::class)
class RevalidacaoDoPainelTest {

    /**
     * Kotlin puts the annotation on the getter so JUnit can find the rule on this public property.
     */
    @get:Rule
    val site = SiteDaCamara()

    private val repo = CamaraRepositorio(RuntimeEnvironment.getApplication())

    private fun abrirPainel(): WebActivity {
        // "Nome Antigo" differs from NOME, so the first test can see the name being replaced.
        repo.salvar(InfoCamara(DOMINIO, "Nome Antigo", null, null, "/presidente"))
        return Robolectric.buildActivity(WebActivity::class.java).setup().get()
    }

    @Test
    fun revalidacaoBoaAtualizaACamaraSalva() {
        abrirPainel()
        esperar { repo.atual()!!.nome == NOME }
    }

    @Test
    fun moduloIndisponivelSuspendeOPainel() {
        // The descoberta answer is swapped before abrirPainel, because the check runs when the
        // activity is created.
        site.descoberta = MockResponse().setBody(descoberta(modulo = "vereador"))
        val tela = abrirPainel()
        val painelErro = tela.findViewById<View>(R.id.painelErro)!!
        esperar { painelErro.visibility == View.VISIBLE }
        assertEquals(tela.getString(R.string.cw_web_suspenso), tela.findViewById<TextView>(R.id.textoErro)!!.text)
        assertEquals(View.GONE, tela.findViewById<View>(R.id.botaoTentarNovamente)!!.visibility)
        // The saved name is unchanged, so a failed check never overwrites the stored câmara.
        assertEquals("Nome Antigo", repo.atual()!!.nome)
    }
}
