package de.sysanex.easynpc.security;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts per-player operations inside a 60-second window.
 *
 * <p>All map mutations go through {@code compute*}. Periodically sweeps idle entries so the
 * log stays bounded by currently active players.
 */
final class PlayerRateLimiter {

  /**
   * An entry stays counted until it is more than 60000 ms old; one exactly 60000 ms old still
   * counts.
   */
  static final long WINDOW_MS = 60_000L;

  private final Map<UUID, Deque<Long>> actionLog = new ConcurrentHashMap<>();
  private final AtomicLong lastSweep = new AtomicLong();

  /**
   * A missing deque becomes a new empty one. Pruning from the head assumes timestamps were
   * appended oldest first.
   */
  private static Deque<Long> pruneExpired(Deque<Long> timestamps, long now) {
    if (timestamps == null) {
      return new ArrayDeque<>();
    }
    while (!timestamps.isEmpty() && now - timestamps.peekFirst() > WINDOW_MS) {
      timestamps.pollFirst();
    }
    return timestamps;
  }

  /**
   * Records up to {@code amount} actions in the current window and returns how many
   * are granted. The grant can be partial when only some of the requested units fit
   * into the remaining allowance.
   */
  int checkAndRecord(UUID player, int maxPerWindow, int amount) {
    if (amount <= 0) {
      return 0;
    }
    long now = System.currentTimeMillis();
    this.sweepExpired(now);
    // A one-element array, because the compute lambda cannot assign a local variable.
    final int[] granted = new int[1];
    this.actionLog.compute(player, (uuid, timestamps) -> {
      Deque<Long> deque = pruneExpired(timestamps, now);
      // Partial grant, e.g. limit 64, 60 recorded, 10 asked: 4 granted. A log already at or over
      // the limit grants 0.
      granted[0] = Math.max(0, Math.min(amount, maxPerWindow - deque.size()));
      for (int i = 0; i < granted[0]; i++) {
        deque.addLast(now);
      }
      // Returning null removes the key, so players with no recent actions leave no entry.
      return deque.isEmpty() ? null : deque;
    });
    return granted[0];
  }

  /** Number of actions still available in the current window without recording one. */
  int remaining(UUID player, int maxPerWindow) {
    long now = System.currentTimeMillis();
    final int[] remaining = new int[1];
    // Uses compute so the pruning is stored and an emptied entry is removed, even though nothing
    // is recorded.
    this.actionLog.compute(player, (uuid, timestamps) -> {
      Deque<Long> deque = pruneExpired(timestamps, now);
      remaining[0] = Math.max(0, maxPerWindow - deque.size());
      return deque.isEmpty() ? null : deque;
    });
    return remaining[0];
  }

  /** Drops all rate-limit state for a player. */
  void clearPlayer(UUID player) {
    this.actionLog.remove(player);
  }

  /** Removes idle player entries, at most once per window. */
  private void sweepExpired(long now) {
    long lastTime = this.lastSweep.get();
    // At most one sweep per window. The compare-and-set lets only one caller run it. lastSweep
    // starts at 0, so the first call sweeps.
    if (now - lastTime < WINDOW_MS || !this.lastSweep.compareAndSet(lastTime, now)) {
      return;
    }
    for (UUID player : this.actionLog.keySet()) {
      // Each entry is pruned inside its own computeIfPresent, so it cannot interleave with a
      // compute on the same key.
      this.actionLog.computeIfPresent(player, (uuid, timestamps) ->
          pruneExpired(timestamps, now).isEmpty() ? null : timestamps);
    }
  }

}
