package de.sysanex.easynpc.security;

/** The parts of an imported preset that sanitizing may adjust, as PresetSanitizationNotice names them. */
public enum NpcFeature {
  OWNER,
  ACTION_PERMISSION,
  COMMAND_PERMISSION,
  TRADING,
  COMMAND_ACTION,
  SCOREBOARD_ACTION,
  MESSAGE_ACTION,
  CUSTOM_ACTION,
  BLOCK_ACTION,
  TRADING_ACTION,
  INVENTORY_ACTION,
  OBJECTIVE,
  MOVEMENT,
  POSITION,
  ATTRIBUTE
}
