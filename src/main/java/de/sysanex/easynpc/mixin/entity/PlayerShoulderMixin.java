/*
 * Wraps Player's removeEntitiesOnShoulder with Mixin injections. Before it runs,
 * EasyNPCShoulderHandler is asked for each side's EasyNPC tag. After it returns, any kept tag is
 * written back through the same per-side methods that clearShoulderEntity uses. The two kept
 * fields are per-player state that only this HEAD and RETURN pair reads or writes.
 */
package de.sysanex.easynpc.mixin.entity;

import de.sysanex.easynpc.access.ShoulderAccessHelper;
import de.sysanex.easynpc.api.handler.EasyNPCShoulderHandler;
import de.sysanex.easynpc.data.npc.ShoulderSide;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerShoulderMixin implements ShoulderAccessHelper {

  @Unique private static final long SHOULDER_RELEASE_DELAY_TICKS = 20;

  @Unique private Optional<CompoundTag> keptShoulderNPCDataLeft = Optional.empty();

  @Unique private Optional<CompoundTag> keptShoulderNPCDataRight = Optional.empty();

  @Shadow private long f_36109_;

  @Shadow
  protected abstract void m_36362_(CompoundTag compoundTag);

  @Shadow
  protected abstract void m_36364_(CompoundTag compoundTag);

  @Override
  public void clearShoulderEntity(ShoulderSide shoulderSide) {
    if (shoulderSide == ShoulderSide.LEFT) {
      this.m_36362_(new CompoundTag());
    } else {
      this.m_36364_(new CompoundTag());
    }
  }

  @Inject(method = "removeEntitiesOnShoulder", at = @At("HEAD"))
  private void onRemoveEntitiesOnShoulder(CallbackInfo callbackInfo) {
    Player player = (Player) (Object) this;
    // Nothing is kept on the side where m_5776_ is true or inside the 20-tick delay: with f_36109_
    // at 100, the handler runs only once m_46467_ returns 121 or more.
    if (player.m_9236_().m_5776_()
        || this.f_36109_ + SHOULDER_RELEASE_DELAY_TICKS >= player.m_9236_().m_46467_()) {
      return;
    }

    this.keptShoulderNPCDataLeft =
        EasyNPCShoulderHandler.dismountOrTakeShoulderNPCData(player, ShoulderSide.LEFT);
    this.keptShoulderNPCDataRight =
        EasyNPCShoulderHandler.dismountOrTakeShoulderNPCData(player, ShoulderSide.RIGHT);
  }

  @Inject(method = "removeEntitiesOnShoulder", at = @At("RETURN"))
  private void afterRemoveEntitiesOnShoulder(CallbackInfo callbackInfo) {
    // Restore, then reset both fields, so a later call that returns early at HEAD writes back
    // nothing stale.
    this.keptShoulderNPCDataLeft.ifPresent(this::m_36362_);
    this.keptShoulderNPCDataRight.ifPresent(this::m_36364_);
    this.keptShoulderNPCDataLeft = Optional.empty();
    this.keptShoulderNPCDataRight = Optional.empty();
  }
}
