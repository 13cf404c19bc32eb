/*
 * Boolean interaction flags of an NPC; each name is also the key its value is saved under in the
 * entity tag.
 */
package de.sysanex.easynpc.data.attribute;

/** Interaction attributes of an NPC. */
public enum InteractionAttributeType {
  CAN_SIT_ON_SHOULDER("can_sit_on_shoulder");

  private final String attributeName;

  InteractionAttributeType(String attributeName) {
    this.attributeName = attributeName;
  }

  public String getAttributeName() {
    return this.attributeName;
  }
}
