/*
 * Exercises three limiters: export counting per player, a limiter that grants part of a request up
 * to a per-key limit, and a skin limiter that checks both a transfer budget and a request count.
 */
package de.sysanex.easynpc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class RateLimiterTest {

  @Test
  void exportsStopAtTheConfiguredLimitPerPlayer() {
    var steve = new ServerPlayer(new ServerLevel(), "Steve");
    for (int export = 0; export < PresetExportRateLimiter.exportLimit(); export++) {
      assertTrue(PresetExportRateLimiter.checkAndRecord(steve));
    }
    // Steve is refused while Alex's first export still passes, so one player's count does not
    // block another's.
    assertFalse(PresetExportRateLimiter.checkAndRecord(steve));
    assertTrue(PresetExportRateLimiter.checkAndRecord(new ServerPlayer(new ServerLevel(), "Alex")));
  }

  @Test
  void grantsPartiallyUpToTheLimit() {
    var limiter = new PlayerRateLimiter();
    UUID player = UUID.randomUUID();
    assertEquals(60, limiter.checkAndRecord(player, 64, 60));
    // With limit 64, 60 were already granted, so of these 10 only the 4 left (64 - 60) are
    // granted.
    assertEquals(4, limiter.checkAndRecord(player, 64, 10));
    assertEquals(0, limiter.remaining(player, 64));
    assertEquals(0, limiter.checkAndRecord(player, 64, 0));
  }

  @Test
  void skinResponsesUseTransferUnitsAndRequestSlots() {
    UUID player = UUID.randomUUID();
    int budget = ServerSkinRequestLimiter.TRANSFER_UNITS_PER_MINUTE * ServerSkinRequestLimiter.TRANSFER_UNIT_SIZE;
    // One over the budget is refused; one under it is accepted, which leaves too little for even 1
    // more.
    assertFalse(ServerSkinRequestLimiter.checkAndRecord(player, budget + 1));
    assertTrue(ServerSkinRequestLimiter.checkAndRecord(player, budget - 1));
    assertFalse(ServerSkinRequestLimiter.checkAndRecord(player, 1));
    // Starts at 1 because the accepted response took a request slot while the refused calls took
    // none, so after the loop no slot is left.
    for (int request = 1; request < ServerSkinRequestLimiter.REQUESTS_PER_MINUTE; request++) {
      assertTrue(ServerSkinRequestLimiter.checkAndRecord(player, 0));
    }
    assertFalse(ServerSkinRequestLimiter.checkAndRecord(player, 0));
  }
}
