/*
 * Limits preset exports per player through one static PlayerRateLimiter shared by all callers,
 * with the limit read from SecurityConfig on each check.
 */
package de.sysanex.easynpc.security;

import de.sysanex.easynpc.config.SecurityConfig;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Per-player rate limiter for preset exports. */
public class PresetExportRateLimiter {

  private static final PlayerRateLimiter EXPORTS = new PlayerRateLimiter();

  private PresetExportRateLimiter() {}

  public static boolean checkAndRecord(ServerPlayer serverPlayer) {
    return checkAndRecord(serverPlayer.m_20148_(), exportLimit());
  }

  public static int exportLimit() {
    return SecurityConfig.NPC_PRESET_EXPORT_RATE_LIMIT;
  }

  static boolean checkAndRecord(UUID playerUuid, int limit) {
    // Allowed only when the limiter returns a positive count for a request of 1.
    return EXPORTS.checkAndRecord(playerUuid, limit, 1) > 0;
  }

  static void clearPlayer(UUID playerUuid) {
    EXPORTS.clearPlayer(playerUuid);
  }
}
