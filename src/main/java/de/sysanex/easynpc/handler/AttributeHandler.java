package de.sysanex.easynpc.handler;

import de.sysanex.easynpc.data.display.DisplayAttributeType;
import de.sysanex.easynpc.entity.easynpc.EasyNPC;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/** Changes an NPC's attributes; each setter returns true when the value changed. */
public class AttributeHandler {

  private AttributeHandler() {}

  public static boolean setDisplayAttribute(
      EasyNPC<?> easyNPC, DisplayAttributeType displayAttributeType, int value) {
    return !Objects.equals(easyNPC.getDisplayAttributes().put(displayAttributeType, value), value);
  }

  /** Sets the base value of the host attribute with this id; false when the NPC lacks it. */
  public static boolean setBaseAttribute(
      EasyNPC<?> easyNPC, ResourceLocation attributeId, double value) {
    Attribute attribute = BuiltInRegistries.ATTRIBUTE.get(attributeId);
    AttributeInstance attributeInstance =
        attribute != null ? easyNPC.getLivingEntity().m_21051_(attribute) : null;
    if (attributeInstance == null || attributeInstance.m_22115_() == value) {
      return false;
    }
    attributeInstance.m_22100_(value);
    return true;
  }
}
