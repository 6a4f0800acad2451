package app.norvivan.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.norvivan.core.ConfigApp
import app.norvivan.core.R
import app.norvivan.core.camara.CamaraRepositorio
import app.norvivan.core.databinding.CwActivityConfiguracoesBinding
import app.norvivan.core.web.WebActivity

/**
 * Tela de Configurações do app: mostra a Câmara atual e oferece voltar ao painel,
 * recarregar, sair, trocar de Câmara e ver as informações "Sobre".
 */
class ConfiguracoesActivity : AppCompatActivity() {

    companion object {
        /** Id do atalho dinâmico desta tela. */
        private const val ATALHO = "configuracoes"

        /**
         * Publica o atalho dinâmico para esta tela no launcher (substitui o anterior pelo id).
         */
        fun publicarAtalho(context: Context) {
            // Android rejects shortcut intents without an action, hence ACTION_VIEW; the same
            // string serves as short and long label.
            val shortcut = ShortcutInfoCompat.Builder(context, ATALHO)
                .setShortLabel(context.getString(R.string.cw_configuracoes))
                .setLongLabel(context.getString(R.string.cw_configuracoes))
                .setIcon(IconCompat.createWithResource(context, R.drawable.cw_ic_configuracoes))
                .setIntent(Intent(context, ConfiguracoesActivity::class.java).setAction(Intent.ACTION_VIEW))
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        }
    }

    private lateinit var viewBinding: CwActivityConfiguracoesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sem uma Câmara salva esta tela não tem sentido: a Entrada decide o destino.
        val repo = CamaraRepositorio(this)
        val camara = repo.atual() ?: run {
            startActivity(Intent(this, EntradaActivity::class.java))
            finish()
            // Returning here leaves viewBinding uninitialized, so nothing below may run without a
            // saved Câmara.
            return
        }
        viewBinding = CwActivityConfiguracoesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setSupportActionBar(viewBinding.barra)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewBinding.nomeCamara.text = camara.nome
        viewBinding.dominioCamara.text = camara.dominio

        // Build municipal: a Câmara é fixa, então somem "Trocar" e "Sair", e o botão
        // de voltar passa a dizer "Voltar para o portal".
        if (ConfigApp.de(this).municipal) {
            viewBinding.botaoSair.visibility = View.GONE
            viewBinding.botaoTrocar.visibility = View.GONE
            viewBinding.botaoVoltarPainel.setText(R.string.cw_voltar_portal)
        }

        viewBinding.botaoVoltarPainel.setOnClickListener { voltarAoPainel(null) }
        viewBinding.botaoRecarregar.setOnClickListener { voltarAoPainel("recarregar") }
        viewBinding.botaoSair.setOnClickListener { voltarAoPainel("sair") }
        viewBinding.botaoTrocar.setOnClickListener { AcoesDaCamara.confirmarTroca(this) }
        viewBinding.botaoSobre.setOnClickListener { AcoesDaCamara.mostrarSobre(this, camara) }

        // Gesto/botão Voltar e a seta da barra fazem o mesmo: voltam ao painel.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is enabled from the start and replaces the default finish, so Back
            // always starts WebActivity instead of just popping this screen.
            override fun handleOnBackPressed() = voltarAoPainel(null)
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks Up as handled, so no default parent navigation runs as well.
        voltarAoPainel(null)
        return true
    }

    /** Volta ao painel trazendo a ação escolhida (se houver). */
    private fun voltarAoPainel(acao: String?) {
        startActivity(
            Intent(this, WebActivity::class.java).apply {
                // A null action adds no extra at all, so a plain return starts WebActivity without
                // "app.norvivan.acao".
                if (acao != null) putExtra("app.norvivan.acao", acao)
            }
        )
        // Finishing keeps this screen off the back stack, so Back from the panel does not land
        // here again.
        finish()
    }
}
