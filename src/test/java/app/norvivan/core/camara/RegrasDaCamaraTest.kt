/*
 * Tests the rules that choosing and revalidating a Câmara depend on: domain normalization, the
 * list of authorized domains, reading the discovery JSON, and the discovery client running against
 * the TLS mock site. interpretar starts from valid discovery JSON and changes one field, so each
 * assertion tests a single rule.
 */
package app.norvivan.core.camara

import app.norvivan.core.camara.SiteDaCamara.Companion.DOMINIO
import app.norvivan.core.camara.SiteDaCamara.Companion.descoberta
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** As regras em que a escolha e a revalidação da câmara se apoiam. */
@RunWith(RobolectricTestRunner::class)
class RegrasDaCamaraTest {

    @get:Rule
    val site = SiteDaCamara()

    @Test
    fun dominioNormalizar() {
        // Leading and trailing spaces, the scheme, upper case, the trailing dot, the path, the
        // query and the fragment are all removed.
        assertEquals("camara.exemplo.sp.leg.br", Dominio.normalizar(" HTTPS://Camara.Exemplo.SP.leg.br./x?y#z "))
        // The cases rejected are: a single label, an empty label, hyphens at the start or end, an
        // IPv4 address, a port, user info, a 64-character label, and punycode.
        val invalidos = listOf(
            "localhost", "a..leg.br", "-a.leg.br", "a-.leg.br", "10.0.0.1", "a.leg.br:8443",
            "u@a.leg.br", "a".repeat(64) + ".leg.br", "xn--mnchen-3ya.leg.br",
        )
        // The input is passed as the message, so a failure names the case that was accepted.
        for (entrada in invalidos) assertNull(entrada, Dominio.normalizar(entrada))
    }

    @Test
    fun dominiosAutorizadosAutoriza() {
        val lista = DominiosAutorizados.deJson(
            """{"sufixos": [{"sufixo": "sp.leg.br", "reservados": ["www"]}],
                "dominios": [{"dominio": "https://Camara.Exemplo.gov.br/"}]}""",
        )
        // Only one label directly under the suffix is allowed: the reserved www is refused, and so
        // is a name two levels deep.
        assertTrue(lista.autoriza("santos.sp.leg.br"))
        assertFalse(lista.autoriza("www.sp.leg.br"))
        assertFalse(lista.autoriza("a.santos.sp.leg.br"))
        // A domain entry given with a scheme and capitals still matches after normalizing, but a
        // sibling domain does not.
        assertTrue(lista.autoriza("camara.exemplo.gov.br"))
        assertFalse(lista.autoriza("outra.exemplo.gov.br"))
    }

    private fun interpretar(ajuste: JSONObject.() -> Unit) =
        Descoberta.interpretar(JSONObject(descoberta()).apply(ajuste).toString(), DOMINIO, "presidente")

    @Test
    fun descobertaInterpretar() {
        assertEquals(Resultado.Erro(Falha.SCHEMA_INCOMPATIVEL), interpretar { put("schema", 2) })
        assertEquals(Resultado.Erro(Falha.DOMINIO_DIVERGENTE), interpretar { put("dominio", "outra.sp.leg.br") })
        assertEquals(Resultado.Erro(Falha.RESPOSTA_INVALIDA), interpretar { put("nome_camara", " ") })
        assertEquals(Resultado.Erro(Falha.MODULO_INDISPONIVEL), interpretar { remove("modulos") })
        // A brasão on another host and a colour that is not hex become null instead of failing the
        // whole response.
        val info = (interpretar {
            put("brasao_url", "https://outro.sp.leg.br/brasao.png")
            put("cor_primaria", "azul")
        } as Resultado.Ok).info
        assertEquals(InfoCamara(DOMINIO, SiteDaCamara.NOME, null, null, "/presidente"), info)
    }

    private fun buscar() = runBlocking { DescobertaCliente("NorviVan-Teste/1").buscar(DOMINIO, "presidente") }

    @Test
    fun descobertaClienteRecusaRedirecionamentoERespostaGrande() {
        // Only one request is made, so the 301 is reported as an error and not followed.
        site.descoberta = MockResponse().setResponseCode(301).setHeader("Location", "https://$DOMINIO/outra")
        assertEquals(Resultado.Erro(Falha.REDIRECIONAMENTO), buscar())
        assertEquals(1, site.servidor.requestCount)

        // The body is padded to one character past LIMITE.
        site.descoberta = MockResponse().setBody(descoberta().padEnd(DescobertaCliente.LIMITE + 1))
        assertEquals(Resultado.Erro(Falha.RESPOSTA_INVALIDA), buscar())
    }
}
