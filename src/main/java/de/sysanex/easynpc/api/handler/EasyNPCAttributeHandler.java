/*
 * Applies single NPC settings and reports whether each call really changed something, so callers
 * can skip follow-up work when nothing moved.
 */
package de.sysanex.easynpc.api.handler;

import de.sysanex.easynpc.data.attribute.InteractionAttributeType;
import de.sysanex.easynpc.entity.easynpc.EasyNPC;

import java.util.Objects;

import net.minecraft.world.phys.Vec3;

/** Changes an NPC's interaction attributes and shoulder offset; true when the value changed. */
public class EasyNPCAttributeHandler {

  private EasyNPCAttributeHandler() {}

  public static boolean setInteractionAttribute(
      EasyNPC<?> easyNPC, InteractionAttributeType interactionAttributeType, boolean value) {
    // put returns the previous value or null, so the first true on an unset type returns true, and
    // repeating the same value returns false.
    return !Objects.equals(
        easyNPC.getInteractionAttributes().put(interactionAttributeType, value), value);
  }

  public static boolean setShoulderOffset(EasyNPC<?> easyNPC, Vec3 shoulderOffset) {
    if (shoulderOffset.equals(easyNPC.getShoulderOffset())) {
      return false;
    }
    easyNPC.setShoulderOffset(shoulderOffset);
    return true;
  }
}
