package app.norvivan.core.voz

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Reconhecimento de voz e síntese ([TextToSpeech]) do próprio aparelho.
 *
 * O reconhecedor é o "on-device" e a voz usa o motor local, sem vozes que precisem de rede.
 *
 * Cada resultado (ou aviso de erro) é repassado pelo callback [responder], já como texto JSON
 * montado por [ProtocoloVoz.evento].
 */
@Suppress("DEPRECATION")
class VozNativa(
    private val contexto: Context,
    /** Devia abrir a janela de permissão do microfone; o resultado volta por [permissaoRespondida]. */
    private val pedirPermissao: () -> Unit,
) : RecognitionListener {

    private val principal = Handler(Looper.getMainLooper())
    private var responder: (String) -> Unit = {}

    private var tts: TextToSpeech? = null
    private var ttsPronto = false
    private var falaPendente: String? = null
    // Número da fala mais recente; o id de cada fala é "fala" + esse número.
    private var falas = 0

    private var reconhecedor: SpeechRecognizer? = null
    private var aguardandoPermissao = false

    // A fala pede foco de áudio; ao calar, devolvemos o foco.
    private var focoAudio: AudioFocusRequest? = null

    private val limite = Runnable {
        enviar("aviso", "codigo" to "tempo")
        reconhecedor?.stopListening()
    }

    /** Aplica um comando vindo da página. */
    fun executar(comando: ProtocoloVoz.Comando, resposta: (String) -> Unit) {
        // Each command replaces the callback, so every later event goes to the page that sent the
        // latest command.
        responder = resposta
        when (comando) {
            ProtocoloVoz.Comando.Ouvir -> ouvir()
            ProtocoloVoz.Comando.Parar -> reconhecedor?.stopListening()
            ProtocoloVoz.Comando.Cancelar -> cancelarOuvir()
            is ProtocoloVoz.Comando.Falar -> falar(comando.texto)
            ProtocoloVoz.Comando.Calar -> calar()
        }
    }

    /** Chamado pela tela quando o usuário responde à janela de permissão do microfone. */
    fun permissaoRespondida(concedida: Boolean, bloqueada: Boolean) {
        // Ignores permission results that no Ouvir is waiting for, such as after pararTudo or
        // Cancelar.
        if (!aguardandoPermissao) return
        aguardandoPermissao = false
        if (concedida) {
            iniciarReconhecimento()
        } else {
            enviar(
                "erro",
                "codigo" to if (bloqueada) "permissao_bloqueada" else "permissao",
            )
        }
    }

    // ---- Reconhecimento ----

    private fun ouvir() {
        // Only one recognizer at a time. A second Ouvir while listening is ignored with no event.
        if (reconhecedor != null) return // já escutando
        calar() // escutar manda na cena, a voz cala
        val concedida =
            ContextCompat.checkSelfPermission(contexto, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        if (!concedida) {
            aguardandoPermissao = true
            pedirPermissao()
            return
        }
        iniciarReconhecimento()
    }

    private fun iniciarReconhecimento() {
        // Sem reconhecimento on-device, não mandamos o áudio para a nuvem.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            !SpeechRecognizer.isOnDeviceRecognitionAvailable(contexto)
        ) {
            // Devices below API 31 (S) have no on-device recognizer and get sem_suporte.
            enviar("erro", "codigo" to "sem_suporte")
            return
        }
        val novo = SpeechRecognizer.createOnDeviceSpeechRecognizer(contexto)
        reconhecedor = novo
        novo.setRecognitionListener(this)
        novo.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                )
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                .putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1),
        )
        // Listening gets 15 seconds. limite only stops the recognizer; the onResults or onError
        // that follows does the cleanup.
        principal.postDelayed(limite, ProtocoloVoz.LIMITE_OUVIR_MS)
    }

    private fun cancelarOuvir() {
        aguardandoPermissao = false
        // With nothing listening, Cancelar sends no event.
        val r = reconhecedor ?: return
        r.cancel()
        encerrarReconhecedor()
        enviar("fim_ouvir")
    }

    private fun encerrarReconhecedor() {
        // Remove the pending timeout so it cannot fire against a later listening session.
        principal.removeCallbacks(limite)
        reconhecedor?.destroy()
        reconhecedor = null
    }

    // Todos os callbacks do reconhecedor já chegam no encadeamento principal.

    override fun onReadyForSpeech(params: Bundle?) {
        enviar("ouvindo")
    }

    override fun onBeginningOfSpeech() = Unit
    override fun onRmsChanged(rmsdB: Float) = Unit
    override fun onBufferReceived(buffer: ByteArray?) = Unit
    override fun onEndOfSpeech() = Unit
    override fun onEvent(eventType: Int, params: Bundle?) = Unit

    override fun onPartialResults(parciais: Bundle?) {
        val texto = parciais?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
            ?: return
        enviar("parcial", "texto" to texto)
    }

    override fun onResults(resultados: Bundle?) {
        val texto = resultados?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.firstOrNull().orEmpty()
        encerrarReconhecedor()
        // An empty or blank result ends listening without sending a transcript.
        if (texto.isBlank()) {
            enviar("fim_ouvir")
        } else {
            enviar("transcricao", "texto" to texto)
        }
    }

    override fun onError(erro: Int) {
        encerrarReconhecedor()
        enviar("erro", "codigo" to ProtocoloVoz.codigoErro(erro))
    }

    // ---- Fala ----

    private fun falar(texto: String) {
        val motor = tts
        if (motor == null) {
            // Primeiro uso: o motor começa a subir agora; a fala espera o "pronto" do onInit.
            falaPendente = texto
            // The init callback is posted rather than run directly: if onInit fired inside the
            // constructor, tts would still be null and iniciouTts would drop it.
            tts = TextToSpeech(contexto) { status -> principal.post { iniciouTts(status) } }
            return
        }
        // While the engine is still starting, only the most recent text is kept. Earlier requests
        // are dropped, not queued.
        if (!ttsPronto) {
            falaPendente = texto // a última fala vence
            return
        }
        // Voz em pt do próprio aparelho, preferindo a da região BR e nunca uma que precise de rede.
        val voz = motor.voices
            ?.filter { it.locale.language == "pt" && !it.isNetworkConnectionRequired }
            ?.sortedByDescending { it.locale.country == "BR" }
            ?.firstOrNull()
        // With no offline Portuguese voice, nothing is spoken and the page gets an error.
        if (voz == null) {
            enviar("erro", "codigo" to "falar")
            return
        }
        motor.voice = voz
        pedirFoco()
        enviar("falando")
        // QUEUE_FLUSH replaces anything still queued. The focus taken just above is released by
        // this utterance's onDone, onStop or onError; those of a replaced utterance are ignored.
        motor.speak(
            texto,
            TextToSpeech.QUEUE_FLUSH,
            null,
            "fala${++falas}",
        )
    }

    private fun iniciouTts(status: Int) {
        // If destruir ran before the engine finished starting, tts is null here and the late init
        // result is ignored.
        val motor = tts ?: return
        if (status != TextToSpeech.SUCCESS) {
            motor.shutdown()
            tts = null
            enviar("erro", "codigo" to "falar")
            return
        }
        motor.language = Locale.forLanguageTag("pt-BR")
        motor.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) = Unit
            override fun onDone(utteranceId: String?) {
                principal.post {
                    if (utteranceId != "fala$falas") return@post
                    soltarFoco()
                    enviar("fim_fala")
                }
            }

            @Deprecated("API antiga")
            override fun onError(utteranceId: String?) {
                principal.post {
                    if (utteranceId != "fala$falas") return@post
                    soltarFoco()
                    enviar("erro", "codigo" to "falar")
                }
            }

            // stop() cai aqui no lugar de onDone() — tratamos como "a fala terminou".
            override fun onStop(utteranceId: String?, interrompido: Boolean) {
                principal.post {
                    if (utteranceId != "fala$falas") return@post
                    soltarFoco()
                    enviar("fim_fala")
                }
            }
        })
        ttsPronto = true
        // Clear the pending text before calling falar again, so it is spoken once. ttsPronto is
        // already true, so falar goes straight to speaking.
        falaPendente?.let {
            falaPendente = null
            falar(it)
        }
    }

    private fun calar() {
        falaPendente = null
        // stop() triggers onStop, which releases focus and sends fim_fala. Calling soltarFoco here
        // too is harmless, because it clears focoAudio.
        tts?.let { if (it.isSpeaking) it.stop() }
        soltarFoco()
    }

    // ---- Foco de áudio (Android 8+) ----

    private fun pedirFoco() {
        val am = ContextCompat.getSystemService(contexto, AudioManager::class.java) ?: return
        val pedido = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .build()
        am.requestAudioFocus(pedido)
        focoAudio = pedido
    }

    private fun soltarFoco() {
        focoAudio?.let { ContextCompat.getSystemService(contexto, AudioManager::class.java)?.abandonAudioFocusRequest(it) }
        focoAudio = null
    }

    // ---- Vida da peça ----

    /** Interrompe escuta e fala. */
    fun pararTudo() {
        if (reconhecedor != null) cancelarOuvir()
        aguardandoPermissao = false // o usuário saiu antes de responder à janela: a resposta morre aqui
        calar()
    }

    /** Solta o reconhecedor e o motor de fala. */
    fun destruir() {
        // Stop listening and speaking before shutdown. Resetting ttsPronto lets the next falar
        // start a new engine.
        pararTudo()
        tts?.shutdown()
        tts = null
        ttsPronto = false
    }

    private fun enviar(tipo: String, vararg dados: Pair<String, String>) {
        val json = ProtocoloVoz.evento(tipo, *dados)
        // A resposta sempre sai pela thread principal.
        principal.post { responder(json) }
    }
}
