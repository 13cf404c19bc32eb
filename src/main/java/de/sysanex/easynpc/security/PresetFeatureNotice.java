/*
 * Holds the import outcome for one preset feature and converts it to and from an NBT compound
 * under the three tag names below. The command level is written and read only when it is present.
 */
package de.sysanex.easynpc.security;

import net.minecraft.nbt.CompoundTag;

/**
 * Describes what an imported preset was allowed to keep for a single feature.
 */
public record PresetFeatureNotice(NpcFeature feature, PresetFeatureStatus status,
    CommandPermissionLevel commandLevel) {

  public static final String FEATURE_TAG = "Feature";
  public static final String STATUS_TAG = "Status";
  public static final String COMMAND_LEVEL_TAG = "CommandLevel";

  /**
   * This form is for notices without a command level, so toTag leaves that entry out.
   */
  public PresetFeatureNotice(NpcFeature feature, PresetFeatureStatus status) {
    this(feature, status, null);
  }

  /**
   * Returns null for a null tag or one without a feature entry. Feature and status go through
   * valueOf, which rejects unknown names with an exception, and an absent command level stays
   * null.
   */
  public static PresetFeatureNotice fromTag(CompoundTag tag) {
    if (tag == null || !tag.m_128441_(FEATURE_TAG)) {
      return null;
    }
    return new PresetFeatureNotice(NpcFeature.valueOf(tag.m_128461_(FEATURE_TAG)),
        PresetFeatureStatus.valueOf(tag.m_128461_(STATUS_TAG)),
        tag.m_128441_(COMMAND_LEVEL_TAG)
            ? CommandPermissionLevel.parse(tag.m_128461_(COMMAND_LEVEL_TAG), null) : null);
  }

  public CompoundTag toTag() {
    CompoundTag tag = new CompoundTag();
    tag.m_128359_(FEATURE_TAG, this.feature.name());
    tag.m_128359_(STATUS_TAG, this.status.name());
    // The level is skipped when null, matching the presence check in fromTag.
    if (this.commandLevel != null) {
      tag.m_128359_(COMMAND_LEVEL_TAG, this.commandLevel.name());
    }
    return tag;
  }

}
