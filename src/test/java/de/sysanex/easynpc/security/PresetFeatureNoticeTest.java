/*
 * Round-trips PresetFeatureNotice values through toTag and fromTag and checks that they come back
 * equal; an empty CompoundTag reads as null.
 */
package de.sysanex.easynpc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class PresetFeatureNoticeTest {

  @Test
  void noticeSurvivesItsTag() {
    var notice = new PresetFeatureNotice(NpcFeature.COMMAND_ACTION, PresetFeatureStatus.CLAMPED,
        CommandPermissionLevel.GAMEMASTER);
    assertEquals(notice, PresetFeatureNotice.fromTag(notice.toTag()));
    // Built without a permission level, so the tag written here has no level to read back.
    var withoutLevel = new PresetFeatureNotice(NpcFeature.TRADING, PresetFeatureStatus.REMOVED);
    assertEquals(withoutLevel, PresetFeatureNotice.fromTag(withoutLevel.toTag()));
    assertNull(PresetFeatureNotice.fromTag(new CompoundTag()));
  }
}
