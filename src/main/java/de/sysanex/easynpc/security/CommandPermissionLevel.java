package de.sysanex.easynpc.security;

import java.util.Locale;

/** The host's command permission levels 0 to 4. */
public enum CommandPermissionLevel {
  ALL,
  MODERATOR,
  GAMEMASTER,
  ADMIN,
  OWNER;

  /** The level with this name, or the fallback for text that names none. */
  public static CommandPermissionLevel parse(String text, CommandPermissionLevel fallback) {
    try {
      return text == null ? fallback : valueOf(text.trim().toUpperCase(Locale.ROOT));
    } catch (IllegalArgumentException e) {
      return fallback;
    }
  }
}
