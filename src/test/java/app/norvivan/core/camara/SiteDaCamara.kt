package app.norvivan.core.camara

import android.os.Looper
import java.io.File
import java.net.InetAddress
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * O site de uma câmara nos testes: MockWebServer com TLS na porta 443 desta máquina, para o domínio
 * [DOMINIO], que o arquivo de hosts da JVM dos testes aponta para 127.0.0.1. Só o código de teste
 * confia no certificado.
 */
class SiteDaCamara : ExternalResource() {

    val servidor = MockWebServer()
    /** Resposta da descoberta; o brasão é servido em /brasao.png. */
    var descoberta: MockResponse = MockResponse().setBody(descoberta())

    override fun before() {
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(CERTIFICADO.certificate).build().sslSocketFactory(),
        )
        servidor.useHttps(HandshakeCertificates.Builder().heldCertificate(CERTIFICADO).build().sslSocketFactory(), false)
        servidor.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                Descoberta.CAMINHO -> descoberta
                "/brasao.png" -> MockResponse().setBody(Buffer().write(File(BRASAO).readBytes()))
                else -> MockResponse().setResponseCode(404)
            }
        }
        servidor.start(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 443)
    }

    override fun after() = servidor.shutdown()

    companion object {
        const val DOMINIO = "teste.sp.leg.br"
        const val NOME = "Câmara Municipal de Teste"
        private const val BRASAO = "src/main/res/drawable/cw_brasao_padrao.png"
        private val CERTIFICADO = HeldCertificate.Builder().addSubjectAlternativeName(DOMINIO).build()

        fun descoberta(modulo: String = "presidente", dominio: String = DOMINIO): String = JSONObject()
            .put("schema", 1)
            .put("dominio", dominio)
            .put("nome_camara", NOME)
            .put("brasao_url", "https://$DOMINIO/brasao.png")
            .put("cor_primaria", "#13315C")
            .put("modulos", JSONObject().put(modulo, JSONObject().put("caminho", "/presidente")))
            .toString()

        /** Roda a fila principal até a condição valer (a rede corre em outra thread). */
        fun esperar(condicao: () -> Boolean) {
            val limite = System.currentTimeMillis() + 15_000
            while (!condicao()) {
                check(System.currentTimeMillis() < limite) { "tempo esgotado" }
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
