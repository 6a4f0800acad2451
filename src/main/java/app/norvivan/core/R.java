package app.norvivan.core;

public final class R {
    private R() {}

    public static final class array {
        public static int cw_prefixos_demonstracao = 0x7f030000;

        private array() {}
    }

    public static final class bool {
        public static int cw_tem_configuracoes = 0x7f050002;
        public static int cw_voz_luiz = 0x7f050003;

        private bool() {}
    }

    public static final class color {
        public static int cw_branco = 0x7f06002f;
        public static int cw_destaque = 0x7f060030;
        public static int cw_erro = 0x7f060031;
        public static int cw_fundo = 0x7f060032;
        public static int cw_fundo_abertura = 0x7f060033;
        public static int cw_marinho = 0x7f060034;
        public static int cw_marinho_claro = 0x7f060035;
        public static int cw_marinho_escuro = 0x7f060036;

        private color() {}
    }

    public static final class dimen {
        public static int cw_margem_lateral = 0x7f07005d;

        private dimen() {}
    }

    public static final class drawable {
        public static int cw_brasao_padrao = 0x7f080081;
        public static int cw_ic_configuracoes = 0x7f080082;
        public static int cw_ic_recarregar = 0x7f080083;
        public static int cw_marca_institucional = 0x7f080084;

        private drawable() {}
    }

    public static final class id {
        public static int aviso = 0x7f09005b;
        public static int barra = 0x7f09005c;
        public static int botaoAbrirDemonstracao = 0x7f090063;
        public static int botaoConfiguracoes = 0x7f090064;
        public static int botaoConfirmar = 0x7f090065;
        public static int botaoContinuar = 0x7f090066;
        public static int botaoRecarregar = 0x7f090067;
        public static int botaoRevalidar = 0x7f090068;
        public static int botaoSair = 0x7f090069;
        public static int botaoSobre = 0x7f09006a;
        public static int botaoTentar = 0x7f09006b;
        public static int botaoTentarNovamente = 0x7f09006c;
        public static int botaoTrocar = 0x7f09006d;
        public static int botaoVoltar = 0x7f09006e;
        public static int botaoVoltarPainel = 0x7f09006f;
        public static int brasao = 0x7f090075;
        public static int campoDominio = 0x7f090078;
        public static int containerWeb = 0x7f090090;
        public static int cw_menu_recarregar = 0x7f09009d;
        public static int diagnostico = 0x7f0900aa;
        public static int dominioCamara = 0x7f0900b3;
        public static int erro = 0x7f0900cb;
        public static int fase = 0x7f0900d1;
        public static int marca = 0x7f09010d;
        public static int mensagem = 0x7f090127;
        public static int modulo = 0x7f09012b;
        public static int nomeCamara = 0x7f090159;
        public static int painelConfirmacao = 0x7f090177;
        public static int painelEntrada = 0x7f090178;
        public static int painelErro = 0x7f090179;
        public static int progresso = 0x7f09018a;
        public static int subtitulo = 0x7f0901d4;
        public static int textoErro = 0x7f0901f6;
        public static int validadaEm = 0x7f090210;

        private id() {}
    }

    public static final class layout {
        public static int cw_activity_configuracoes = 0x7f0c001d;
        public static int cw_activity_escolher_camara = 0x7f0c001e;
        public static int cw_activity_inicio = 0x7f0c001f;
        public static int cw_activity_primeira_abertura = 0x7f0c0020;
        public static int cw_activity_web = 0x7f0c0021;

        private layout() {}
    }

    public static final class menu {
        public static int cw_web = 0x7f0e0000;

        private menu() {}
    }

    public static final class string {
        public static int cw_abertura_conectando = 0x7f11002e;
        public static int cw_abertura_marca = 0x7f11002f;
        public static int cw_cancelar = 0x7f110030;
        public static int cw_configuracoes = 0x7f110031;
        public static int cw_configuracoes_dica = 0x7f110032;
        public static int cw_dominio_fixo = 0x7f110033;
        public static int cw_erro_certificado = 0x7f110034;
        public static int cw_erro_dominio_divergente = 0x7f110035;
        public static int cw_erro_dominio_invalido = 0x7f110036;
        public static int cw_erro_modulo_indisponivel = 0x7f110037;
        public static int cw_erro_nao_autorizado = 0x7f110038;
        public static int cw_erro_nao_encontrada = 0x7f110039;
        public static int cw_erro_redirecionamento = 0x7f11003a;
        public static int cw_erro_resposta_invalida = 0x7f11003b;
        public static int cw_erro_schema = 0x7f11003c;
        public static int cw_erro_sem_conexao = 0x7f11003d;
        public static int cw_escolher_brasao = 0x7f11003e;
        public static int cw_escolher_campo = 0x7f11003f;
        public static int cw_escolher_confirmar = 0x7f110040;
        public static int cw_escolher_continuar = 0x7f110041;
        public static int cw_escolher_encontrada = 0x7f110042;
        public static int cw_escolher_exemplo = 0x7f110043;
        public static int cw_escolher_subtitulo = 0x7f110044;
        public static int cw_escolher_titulo = 0x7f110045;
        public static int cw_escolher_voltar = 0x7f110046;
        public static int cw_fechar = 0x7f110047;
        public static int cw_inicio_abrir = 0x7f110048;
        public static int cw_inicio_area_autenticada = 0x7f110049;
        public static int cw_inicio_area_publica = 0x7f11004a;
        public static int cw_inicio_aviso_grave = 0x7f11004b;
        public static int cw_inicio_aviso_rede = 0x7f11004c;
        public static int cw_inicio_diagnostico = 0x7f11004d;
        public static int cw_inicio_entrar = 0x7f11004e;
        public static int cw_inicio_fase = 0x7f11004f;
        public static int cw_inicio_fase_autenticado = 0x7f110050;
        public static int cw_inicio_fase_publico = 0x7f110051;
        public static int cw_inicio_modulo = 0x7f110052;
        public static int cw_inicio_revalidar = 0x7f110053;
        public static int cw_inicio_trocar = 0x7f110054;
        public static int cw_inicio_validada_em = 0x7f110055;
        public static int cw_marca = 0x7f110056;
        public static int cw_menu_sobre = 0x7f110057;
        public static int cw_menu_trocar = 0x7f110058;
        public static int cw_minimizar = 0x7f110059;
        public static int cw_modo_area = 0x7f11005a;
        public static int cw_modulo = 0x7f11005b;
        public static int cw_nome_modulo = 0x7f11005c;
        public static int cw_ok = 0x7f11005d;
        public static int cw_prefixos_extras = 0x7f11005e;
        public static int cw_recarregar = 0x7f11005f;
        public static int cw_recarregar_painel = 0x7f110060;
        public static int cw_sobre_diagnostico = 0x7f110061;
        public static int cw_sobre_texto = 0x7f110062;
        public static int cw_sobre_texto_publico = 0x7f110063;
        public static int cw_trocar_confirmar = 0x7f110064;
        public static int cw_trocar_mensagem = 0x7f110065;
        public static int cw_trocar_titulo = 0x7f110066;
        public static int cw_voltar_portal = 0x7f110067;
        public static int cw_web_abrir_fora_confirmar = 0x7f110068;
        public static int cw_web_abrir_fora_mensagem = 0x7f110069;
        public static int cw_web_abrir_fora_titulo = 0x7f11006a;
        public static int cw_web_area_restrita = 0x7f11006b;
        public static int cw_web_arquivo = 0x7f11006c;
        public static int cw_web_baixando = 0x7f11006d;
        public static int cw_web_bloqueado = 0x7f11006e;
        public static int cw_web_erro_carregar = 0x7f11006f;
        public static int cw_web_erro_certificado = 0x7f110070;
        public static int cw_web_erro_servidor = 0x7f110071;
        public static int cw_web_restrito = 0x7f110072;
        public static int cw_web_restrito_app = 0x7f110073;
        public static int cw_web_sair = 0x7f110074;
        public static int cw_web_seguranca_mensagem = 0x7f110075;
        public static int cw_web_seguranca_titulo = 0x7f110076;
        public static int cw_web_sem_app = 0x7f110077;
        public static int cw_web_sem_conexao = 0x7f110078;
        public static int cw_web_sem_permissao = 0x7f110079;
        public static int cw_web_suspenso = 0x7f11007a;
        public static int cw_web_tentar = 0x7f11007b;
        public static int cw_web_voltar_painel = 0x7f11007c;

        private string() {}
    }

    public static final class style {
        public static int Theme_NorviVan = 0x7f120265;
        public static int Theme_NorviVan_Entrada = 0x7f120266;

        private style() {}
    }

    public static final class xml {
        public static int cw_extracao_dados = 0x7f140000;
        public static int cw_seguranca_rede = 0x7f140001;

        private xml() {}
    }
}
