package de.sysanex.easynpc.access;

import de.sysanex.easynpc.data.npc.ShoulderSide;

/** Clears a player's shoulder; PlayerShoulderMixin implements it on the host's Player. */
public interface ShoulderAccessHelper {
  void clearShoulderEntity(ShoulderSide shoulderSide);
}
