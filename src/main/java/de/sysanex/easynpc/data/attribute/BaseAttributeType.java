/*
 * Ties each settable host attribute to a command name and an inclusive range, so a command can
 * check a value with isValidValue before applying it through the attribute's registry id.
 */
package de.sysanex.easynpc.data.attribute;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The host's base attributes that the attribute command sets, with their allowed ranges. */
public enum BaseAttributeType {
  MAX_HEALTH("max_health", Attributes.f_22276_, 1.0D, 1024.0D),
  MOVEMENT_SPEED("movement_speed", Attributes.f_22279_, 0.0D, 1024.0D),
  FLYING_SPEED("flying_speed", Attributes.f_22280_, 0.0D, 1024.0D),
  ARMOR("armor", Attributes.f_22284_, 0.0D, 30.0D);

  private final String attributeName;
  private final Attribute attribute;
  private final double minValue;
  private final double maxValue;

  BaseAttributeType(String attributeName, Attribute attribute, double minValue, double maxValue) {
    this.attributeName = attributeName;
    this.attribute = attribute;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  public String getAttributeName() {
    return this.attributeName;
  }

  public Attribute getAttribute() {
    return this.attribute;
  }

  /**
   * Looks up the id under which the host registry holds this attribute.
   */
  public ResourceLocation getResourceLocation() {
    return BuiltInRegistries.ATTRIBUTE.getKey(this.attribute);
  }

  public double getMinValue() {
    return this.minValue;
  }

  public double getMaxValue() {
    return this.maxValue;
  }

  /**
   * Both bounds are inclusive: ARMOR accepts 30.0 and rejects 30.5, and MAX_HEALTH rejects 0.5;
   * NaN fails both comparisons and is rejected.
   */
  public boolean isValidValue(double value) {
    return value >= this.minValue && value <= this.maxValue;
  }
}
