package de.sysanex.easynpc.data.skin;

/** The models that NPC skins are made for. */
public enum SkinModel {
  HUMANOID,
  HUMANOID_SLIM,
  CHICKEN,
  GHAST,
  PIG,
  SLIME
}
