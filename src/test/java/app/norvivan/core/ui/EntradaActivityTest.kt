/*
 * Checks the first screen the app opens: each test starts EntradaActivity with a launcher intent
 * and reads which activity it started next.
 */
package app.norvivan.core.ui

import android.content.Intent
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A partida: a Entrada aberta pelo launcher decide a primeira tela. */
@RunWith(RobolectricTestRunner::class)
class EntradaActivityTest {

    private val repo = CamaraRepositorio(RuntimeEnvironment.getApplication())

    /**
     * setup runs the activity through create, start and resume. The !! makes the test fail if
     * nothing was started, and the label is only printed to the test log.
     */
    private fun abrirPeloLauncher(): String {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val entrada = Robolectric.buildActivity(EntradaActivity::class.java, launcher).setup().get()
        val tela = shadowOf(entrada).nextStartedActivity.component!!
        val titulo = entrada.packageManager.getActivityInfo(tela, 0).loadLabel(entrada.packageManager)
        println("A Entrada, aberta pelo launcher, abriu: ${tela.shortClassName} ($titulo)")
        return tela.className
    }

    @Test
    fun semCamaraSalvaAbreEscolherCamara() {
        assertEquals(EscolherCamaraActivity::class.java.name, abrirPeloLauncher())
    }

    @Test
    fun camaraSalvaEAutorizadaAbreOPainel() {
        // The test domain is on the authorized list, so the saved Câmara is kept and the panel
        // opens.
        repo.salvar(InfoCamara("teste.sp.leg.br", "Câmara de Teste", null, null, "/presidente"))
        assertEquals(WebActivity::class.java.name, abrirPeloLauncher())
    }

    @Test
    fun camaraForaDaListaEApagadaEAbreEscolherCamara() {
        // A domain outside the authorized list sends the user to the choosing screen and deletes
        // the saved entry.
        repo.salvar(InfoCamara("camara.exemplo.com.br", "Câmara de Fora", null, null, "/presidente"))
        assertEquals(EscolherCamaraActivity::class.java.name, abrirPeloLauncher())
        assertNull(repo.atual())
    }

    @Test
    fun launcherForaDaRaizDaTarefaSoEncerra() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controle = Robolectric.buildActivity(EntradaActivity::class.java, launcher)
        // Marked as not the task root before setup, so onCreate sees it; the activity then
        // finishes without starting anything.
        shadowOf(controle.get()).setIsTaskRoot(false)
        val entrada = controle.setup().get()
        assertTrue(entrada.isFinishing)
        assertNull(shadowOf(entrada).nextStartedActivity)
    }
}
