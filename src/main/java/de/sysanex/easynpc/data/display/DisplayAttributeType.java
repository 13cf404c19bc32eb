/*
 * Integer display settings of an NPC; each name is also the key its value is saved under in the
 * entity tag.
 */
package de.sysanex.easynpc.data.display;

/** Display attributes of an NPC. */
public enum DisplayAttributeType {
  LIGHT_LEVEL("light_level");

  private final String attributeName;

  DisplayAttributeType(String attributeName) {
    this.attributeName = attributeName;
  }

  public String getAttributeName() {
    return this.attributeName;
  }
}
