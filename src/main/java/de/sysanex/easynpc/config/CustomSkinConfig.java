package de.sysanex.easynpc.config;

/** Settings for custom skins. */
public class CustomSkinConfig {

  /** Whether the server answers clients' requests for its skins. */
  public static boolean SHARE_SERVER_SKINS = true;

  private CustomSkinConfig() {}
}
