package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: a name and vanilla's two shoulder entity tags. */
public abstract class Player extends LivingEntity {

  private final String name;
  private CompoundTag shoulderEntityLeft = new CompoundTag();
  private CompoundTag shoulderEntityRight = new CompoundTag();
  private long f_36109_;

  protected Player(Level level, String name) {
    super(null, level);
    this.name = name;
  }

  @Override
  public Component m_7755_() {
    return Component.m_237113_(name);
  }

  public CompoundTag m_36331_() {
    return shoulderEntityLeft;
  }

  public CompoundTag m_36332_() {
    return shoulderEntityRight;
  }

  protected void m_36362_(CompoundTag tag) {
    shoulderEntityLeft = tag;
  }

  protected void m_36364_(CompoundTag tag) {
    shoulderEntityRight = tag;
  }

  /** Puts an entity's tag on the first free shoulder; false when both are taken. */
  public boolean m_36360_(CompoundTag tag) {
    if (shoulderEntityLeft.m_128456_()) {
      m_36362_(tag);
    } else if (shoulderEntityRight.m_128456_()) {
      m_36364_(tag);
    } else {
      return false;
    }
    f_36109_ = m_9236_().m_46467_();
    return true;
  }

  /** Vanilla's: once 20 ticks have passed since an entity sat down, both shoulders are emptied. */
  public void removeEntitiesOnShoulder() {
    if (f_36109_ + 20 < m_9236_().m_46467_()) {
      respawnEntityOnShoulder(m_36331_());
      m_36362_(new CompoundTag());
      respawnEntityOnShoulder(m_36332_());
      m_36364_(new CompoundTag());
    }
  }

  private void respawnEntityOnShoulder(CompoundTag tag) {
    if (!m_9236_().m_5776_() && !tag.m_128456_()) {
      EntityType.m_20642_(tag, m_9236_()).ifPresent(entity -> {
        entity.m_146884_(m_20182_().m_82520_(0, 0.7, 0));
        m_9236_().m_7967_(entity);
      });
    }
  }
}
