package app.norvivan.presidente;

public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int cw_tem_configuracoes = 2131034114;

    public static int cw_voz_luiz = 2131034115;
  }

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 2131099751;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_monochrome = 2131689474;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820572;

    public static int cw_modo_area = 2131820634;

    public static int cw_modulo = 2131820635;

    public static int cw_nome_modulo = 2131820636;
  }
}
