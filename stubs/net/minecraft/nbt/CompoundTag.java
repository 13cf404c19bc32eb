package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's CompoundTag: named values, copied deeply. Missing values read as 0. */
public class CompoundTag {

  private final Map<String, Object> values = new LinkedHashMap<>();

  public CompoundTag m_6426_() {
    CompoundTag copy = new CompoundTag();
    values.forEach((key, value) -> copy.values.put(key,
        value instanceof CompoundTag tag ? tag.m_6426_() : value));
    return copy;
  }

  public boolean m_128441_(String key) {
    return values.containsKey(key);
  }

  public boolean m_128456_() {
    return values.isEmpty();
  }

  public void m_128473_(String key) {
    values.remove(key);
  }

  public void m_128365_(String key, CompoundTag value) {
    values.put(key, value);
  }

  public CompoundTag m_128469_(String key) {
    return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
  }

  public void m_128359_(String key, String value) {
    values.put(key, value);
  }

  public String m_128461_(String key) {
    return values.get(key) instanceof String value ? value : "";
  }

  public void m_128405_(String key, int value) {
    values.put(key, value);
  }

  /**
   * Only a value stored with the matching putter is read, so a number stored as another type reads
   * as 0, where Minecraft's numeric getters convert it.
   */
  public int m_128451_(String key) {
    return values.get(key) instanceof Integer value ? value : 0;
  }

  public void m_128356_(String key, long value) {
    values.put(key, value);
  }

  public long m_128454_(String key) {
    return values.get(key) instanceof Long value ? value : 0;
  }

  public void m_128347_(String key, double value) {
    values.put(key, value);
  }

  public double m_128459_(String key) {
    return values.get(key) instanceof Double value ? value : 0;
  }

  public void m_128379_(String key, boolean value) {
    values.put(key, value);
  }

  public boolean m_128471_(String key) {
    return values.get(key) instanceof Boolean value && value;
  }

  public void m_128362_(String key, UUID value) {
    values.put(key, value);
  }

  public boolean m_128403_(String key) {
    return values.get(key) instanceof UUID;
  }

  public UUID m_128342_(String key) {
    return (UUID) values.get(key);
  }
}
