package de.sysanex.easynpc.data.npc;

/** The shoulder an NPC sits on. */
public enum ShoulderSide {
  LEFT,
  RIGHT
}
