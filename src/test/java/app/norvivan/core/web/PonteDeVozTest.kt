/*
 * Tests the panel's voice bridge without a real WebView. Messages go through ProtocoloVoz.aceitar
 * as if from the right origin and the main frame, then to the activity's VozNativa. Each reply is
 * recorded in eventos as its type, plus ":code" when it has a code. The Robolectric speech shadows
 * stand in for the engines, so a test fires their callbacks and runs the main looper itself.
 */
package app.norvivan.core.web

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.InfoCamara
import app.norvivan.core.camara.SiteDaCamara.Companion.DOMINIO
import app.norvivan.core.voz.ProtocoloVoz
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * A ponte de voz do painel. O WebView do Robolectric não aceita listener de mensagens, então o teste
 * faz o que o listener da tela faz: passa a mensagem da página por ProtocoloVoz.aceitar e entrega o
 * comando à VozNativa da tela. As sombras de fala e de reconhecimento fazem o papel dos motores.
 */
@RunWith(RobolectricTestRunner::class)
class PonteDeVozTest {

    private val app = RuntimeEnvironment.getApplication()
    private val origem = "https://$DOMINIO"
    private val eventos = mutableListOf<String>()

    /**
     * The Câmara is saved before the activity is built, so onCreate opens the panel instead of
     * handing off to EntradaActivity; tela.voz!! expects a build with voice enabled.
     */
    private val tela = run {
        CamaraRepositorio(app).salvar(InfoCamara(DOMINIO, "Câmara de Teste", null, null, "/presidente"))
        Robolectric.buildActivity(WebActivity::class.java).setup().get()
    }

    /**
     * All the given messages are sent before the looper runs, so they are handled together and in
     * order.
     */
    private fun pagina(vararg mensagens: String) {
        for (mensagem in mensagens) {
            val comando = ProtocoloVoz.aceitar(mensagem, origem, true, DOMINIO)!!
            tela.voz!!.executar(comando) { json ->
                val o = JSONObject(json)
                eventos += o.getString("tipo") + (o.optString("codigo").takeIf { it.isNotEmpty() }?.let { ":$it" } ?: "")
            }
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun calarDescartaAFalaEFalarFalaOTextoLimpo() {
        // Adds a pt-BR voice to the speech shadow's list of voices.
        ShadowTextToSpeech.addVoice(Voice("pt-br", Locale("pt", "BR"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        // The text has a control character and a newline followed by spaces; the spoken text must
        // drop the control character and collapse the spaces.
        val texto = """{"tipo": "falar", "texto": "Bom\u0007 dia,\n  vereadores"}"""
        // O motor ainda sobe: calar descarta a fala que esperava por ele.
        pagina(texto)
        pagina("""{"tipo": "calar"}""")
        val motor = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Engine start-up is completed by hand after calar, so the queued speech is already gone
        // when the engine is ready.
        motor.onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        assertNull(motor.lastSpokenText)

        pagina(texto)
        assertEquals("Bom dia, vereadores", motor.lastSpokenText)
        // Only the second falar produced events; the dropped one produced none.
        assertEquals(listOf("falando", "fim_fala"), eventos)
    }

    @Test
    fun fimDeUmaFalaJaTrocadaNaoEncerraANova() {
        ShadowTextToSpeech.addVoice(Voice("pt-br", Locale("pt", "BR"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        pagina("""{"tipo": "falar", "texto": "um"}""")
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        eventos.clear()
        // A segunda fala chega antes do fim da primeira, que só é avisado depois dela.
        pagina("""{"tipo": "falar", "texto": "dois"}""", """{"tipo": "falar", "texto": "três"}""")
        assertEquals(listOf("falando", "falando", "fim_fala"), eventos)
    }

    @Test
    fun ouvirSemPermissaoPedeEANegativaVoltaComoErro() {
        val pm = shadowOf(app.packageManager)
        // This pairing mirrors how WebActivity computes bloqueada: a rationale to show gives a
        // plain permission error, and no rationale gives the blocked one.
        for ((rationale, esperado) in listOf(true to "erro:permissao", false to "erro:permissao_bloqueada")) {
            pm.setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, rationale)
            pagina("""{"tipo": "ouvir"}""")
            val pedido = shadowOf(tela).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), pedido.requestedPermissions.toList())
            // Sending the denial to onRequestPermissionsResult delivers it to the pedidoMicrofone
            // callback.
            tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            idle()
            assertEquals(esperado, eventos.removeLast())
        }
    }

    @Test
    fun mensagemDeOutraOrigemDeSubquadroOuGrandeDemaisNaoViraComando() {
        val ouvir = """{"tipo": "ouvir"}"""
        // A trailing slash on the right origin is accepted; another host, plain http, a subframe
        // or an oversized message are each refused.
        assertNotNull(ProtocoloVoz.aceitar(ouvir, "$origem/", true, DOMINIO))
        assertNull(ProtocoloVoz.aceitar(ouvir, "https://outro.sp.leg.br", true, DOMINIO))
        assertNull(ProtocoloVoz.aceitar(ouvir, "http://$DOMINIO", true, DOMINIO))
        assertNull(ProtocoloVoz.aceitar(ouvir, origem, false, DOMINIO))
        // The text alone is MAX_MENSAGEM characters long, so the whole message is larger than the
        // limit.
        val grande = """{"tipo": "falar", "texto": "${"a".repeat(ProtocoloVoz.MAX_MENSAGEM)}"}"""
        assertNull(ProtocoloVoz.aceitar(grande, origem, true, DOMINIO))
    }
}
