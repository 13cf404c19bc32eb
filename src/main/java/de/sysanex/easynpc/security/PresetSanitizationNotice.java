package de.sysanex.easynpc.security;

/** Adjustments that can be made while sanitizing an imported preset. */
public enum PresetSanitizationNotice {
  /**
   * Owner constants come first; the *_CLAMPED constants mark values that were limited, and
   * *_REMOVED constants mark dropped data.
   */
  OWNER_REWRITTEN,
  OWNER_REMOVED,
  ACTION_PERMISSION_CLAMPED,
  COMMAND_PERMISSION_CLAMPED,
  TRADING_REMOVED,
  COMMAND_ACTION_REMOVED,
  SCOREBOARD_ACTION_REMOVED,
  MESSAGE_ACTION_REMOVED,
  CUSTOM_ACTION_REMOVED,
  BLOCK_ACTION_REMOVED,
  TRADING_ACTION_REMOVED,
  INVENTORY_ACTION_REMOVED,
  OBJECTIVE_REMOVED,
  MOVEMENT_REMOVED,
  POSITION_REMOVED,
  ATTRIBUTE_REMOVED
}
