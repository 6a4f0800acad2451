package app.norvivan.core.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.norvivan.core.ConfigApp
import app.norvivan.core.camara.Abertura
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.camara.DominiosAutorizados
import app.norvivan.core.web.WebActivity

/**
 * Porta de entrada invisível: nada é desenhado, o destino é decidido conforme o estado salvo.
 *
 * - build municipal (domínio fixo): Câmara salva de outro domínio é descartada; o destino
 *   é o painel ou a [PrimeiraAberturaActivity].
 * - build genérico: Câmara salva fora da lista de [DominiosAutorizados] é removida; o destino
 *   é o painel, a tela Início ou o escolhedor de Câmara.
 */
class EntradaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lançada pelo ícone fora da raiz de uma tarefa já existente: apenas encerra.
        val lancadaPeloIcone = (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action == Intent.ACTION_MAIN)
        // Only a launcher MAIN intent is dropped; shortcuts and other intents still reach the
        // routing below when this is not the task root.
        if (!isTaskRoot && lancadaPeloIcone) {
            finish()
            return
        }

        val repo = CamaraRepositorio(this)
        val cfg = ConfigApp.de(this)

        // Build municipal: a câmara vem empacotada; uma Câmara salva de outro domínio é limpa.
        cfg.dominioFixo?.let { dominio ->
            val salva = repo.atual()
            // salva keeps the value read before clearing, so destinoMunicipal still receives the
            // discarded domain.
            if (salva != null && salva.dominio != dominio) repo.limpar()
            startActivity(
                Intent(this, when (Abertura.destinoMunicipal(dominio, salva?.dominio)) {
                    Abertura.Destino.PAINEL -> WebActivity::class.java
                    else -> PrimeiraAberturaActivity::class.java
                }),
            )
            finish()
            return
        }

        // Build genérico: a Câmara salva fora da lista autorizada é removida.
        val salva = repo.atual()
        // False whenever nothing is saved, so an empty repository reaches Abertura.destino as
        // (false, false).
        val autorizada = salva != null &&
            DominiosAutorizados.carregar(this).autoriza(salva.dominio)
        if (salva != null && !autorizada) repo.limpar()

        startActivity(
            Intent(this, when (Abertura.destino(salva != null, autorizada, cfg.modo)) {
                Abertura.Destino.PAINEL -> WebActivity::class.java
                Abertura.Destino.INICIO -> InicioActivity::class.java
                // No else branch: both chooser destinations open EscolherCamaraActivity, and a new
                // Destino value fails to compile until mapped here.
                Abertura.Destino.ESCOLHER_CAMARA,
                Abertura.Destino.PRIMEIRA_ABERTURA,
                -> EscolherCamaraActivity::class.java
            }),
        )
        // This screen never stays in the stack; Back from the destination skips it.
        finish()
    }
}
