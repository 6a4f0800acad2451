package app.norvivan.core.web

/**
 * Regra pura de pós-login — testável sem Android.
 *
 * Só DEPOIS de um login vindo da tela de login, com decisão RESTRITO, e só numa área com o toggle
 * 'abrir painel após login' ligado, o app volta para o painel.
 *
 * [jaReabriu] bloqueia uma segunda reabertura seguida, evitando loop. Em qualquer outro caso o
 * usuário fica parado onde está.
 */
object PosLogin {

    /**
     * Never records the reopen itself, so the caller must pass jaReabriu as true afterwards. Any
     * other decision than RESTRITO returns false.
     */
    fun deveReabrirPainel(
        area: AreaDoApp.Area,
        decisao: NavegacaoGuard.Decisao,
        vindoDoLogin: Boolean,
        jaReabriu: Boolean,
    ): Boolean =
        area.reabrirAposLogin &&
            decisao == NavegacaoGuard.Decisao.RESTRITO &&
            vindoDoLogin &&
            !jaReabriu
}
