package de.sysanex.easynpc.security;

/** What sanitizing did to a feature of an imported preset. */
public enum PresetFeatureStatus {
  REWRITTEN,
  CLAMPED,
  REMOVED
}
