package com.garnetro.magicheros.resources;

public final class R {

  private R() {
  }

  public static final class color {
    public static final int colorAccent = 0x7f050031;
    public static final int colorPrimary = 0x7f050032;
    public static final int colorPrimaryDark = 0x7f050033;
    private color() {
    }
  }

  public static final class string {
    public static final int facebook_app_id = 0x7f0d0047;
    public static final int facebook_client_token = 0x7f0d0048;
    public static final int fb_login_protocol_scheme = 0x7f0d0049;
    public static final int google_server_client_id = 0x7f0d004f;
    public static final int x7game_sample = 0x7f0d00c6;
    private string() {
    }
  }

  public static final class style {
    public static final int AppBaseTheme = 0x7f0e0005;
    public static final int AppTheme = 0x7f0e0006;
    private style() {
    }
  }
}
