/*
 * Holds only max health, movement speed and armor, saving their base values in one compound keyed
 * by attribute id, unlike Minecraft, which saves a list of entries with name, base and modifiers.
 */
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity: the living attributes, whose base values it saves. */
public abstract class LivingEntity extends Entity {

  private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

  protected LivingEntity(EntityType<?> type, Level level) {
    super(type, level);
    for (Attribute attribute : new Attribute[] {Attributes.f_22276_, Attributes.f_22279_,
        Attributes.f_22284_}) {
      attributes.put(attribute, new AttributeInstance(attribute));
    }
  }

  public AttributeInstance m_21051_(Attribute attribute) {
    return attributes.get(attribute);
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    CompoundTag attributesTag = new CompoundTag();
    attributes.forEach((attribute, instance) -> attributesTag.m_128347_(
        BuiltInRegistries.ATTRIBUTE.getKey(attribute).toString(), instance.m_22115_()));
    tag.m_128365_("Attributes", attributesTag);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    CompoundTag attributesTag = tag.m_128469_("Attributes");
    attributes.forEach((attribute, instance) -> {
      String id = BuiltInRegistries.ATTRIBUTE.getKey(attribute).toString();
      if (attributesTag.m_128441_(id)) {
        instance.m_22100_(attributesTag.m_128459_(id));
      }
    });
  }
}
