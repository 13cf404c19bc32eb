package de.sysanex.easynpc.config;

/** Security settings. */
public class SecurityConfig {

  /** Preset exports that one player may make per minute. */
  public static int NPC_PRESET_EXPORT_RATE_LIMIT = 10;

  private SecurityConfig() {}
}
