package de.sysanex.easynpc.security;

import java.util.UUID;

/**
 * Safeguard for the server skin sharing. Caps the number of skin requests and the total
 * transferred bytes per player and minute, so that a player cannot flood skin requests
 * to fetch every server-side skin one by one.
 */
public class ServerSkinRequestLimiter {

  /** Maximum number of server skin requests per player and minute. */
  static final int REQUESTS_PER_MINUTE = 30;

  /** Size of one transfer unit in bytes. */
  static final int TRANSFER_UNIT_SIZE = 64 * 1024;

  /**
   * Maximum server skin transfer budget per player and minute. Tracked in
   * {@link #TRANSFER_UNIT_SIZE} units so the counters stay int-based.
   */
  static final int TRANSFER_UNITS_PER_MINUTE = 64;

  /**
   * Separate limiters, so request count and transfer volume have independent budgets.
   */
  private static final PlayerRateLimiter REQUESTS = new PlayerRateLimiter();
  private static final PlayerRateLimiter TRANSFER_UNITS = new PlayerRateLimiter();

  private ServerSkinRequestLimiter() {
    // Avoid instantiation.
  }

  /**
   * Records a potential response with the given byte size. Returns {@code false}
   * when either the request or the transfer budget is exhausted; partially available
   * transfer budget still allows smaller responses.
   */
  public static synchronized boolean checkAndRecord(UUID playerUUID, int byteCount) {
    // Rounds up: 0 bytes gives 0 units, 1 to 65536 bytes give 1, 65537 give 2. A response over 64
    // units never fits.
    int units = (byteCount + TRANSFER_UNIT_SIZE - 1) / TRANSFER_UNIT_SIZE;
    // Checked without recording, so a response that doesn't fit uses no request slot.
    if (TRANSFER_UNITS.remaining(playerUUID, TRANSFER_UNITS_PER_MINUTE) < units) {
      return false;
    }
    if (REQUESTS.checkAndRecord(playerUUID, REQUESTS_PER_MINUTE, 1) == 0) {
      return false;
    }
    // Both limiters are only changed inside these synchronized methods, so the remaining budget
    // checked above still holds and all units are granted.
    TRANSFER_UNITS.checkAndRecord(playerUUID, TRANSFER_UNITS_PER_MINUTE, units);
    return true;
  }

  /** Drops all rate-limit state for a player. */
  static synchronized void clearPlayer(UUID player) {
    REQUESTS.clearPlayer(player);
    TRANSFER_UNITS.clearPlayer(player);
  }

}
