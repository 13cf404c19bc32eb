/*
 * Prepares player data values for clients by swapping each EasyNPC entity tag for a version
 * without server-only keys. createClientDataValues finds the matching tags, and
 * createClientEntityTag strips every key named in SERVER_ONLY_TAGS from each one.
 */
package de.sysanex.easynpc.network.syncher;

import de.sysanex.easynpc.entity.EasyNPCEntityTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Creates client-safe representations for EasyNPC data shown on player shoulders. */
public final class ShoulderNPCClientData {

  private static final String VANILLA_BRAIN_TAG = "Brain";
  private static final String VANILLA_GOSSIPS_TAG = "Gossips";

  /**
   * Built with Set.of, so the set cannot be changed at run time, and a repeated name here would
   * make class initialization fail.
   */
  private static final Set<String> SERVER_ONLY_TAGS =
      Set.of(
          "ActionData",
          "DialogData",
          "FactionName",
          "EasyNPCInventory",
          "Navigation",
          "ObjectiveData",
          "CustomIdentifier",
          "PresetMetadata",
          "PresetUUID",
          "RestoreOnOwnerLogin",
          "SoundData",
          "Status",
          "TradingData",
          "Inventory",
          "Offers",
          "Recipes",
          VANILLA_BRAIN_TAG,
          VANILLA_GOSSIPS_TAG);

  private ShoulderNPCClientData() {}

  public static List<SynchedEntityData.DataValue<?>> createClientDataValues(
      Entity entity, List<SynchedEntityData.DataValue<?>> dataValues) {
    if (!(entity instanceof Player player) || dataValues == null) {
      return dataValues;
    }

    List<SynchedEntityData.DataValue<?>> clientDataValues = null;
    for (int index = 0; index < dataValues.size(); index++) {
      var dataValue = dataValues.get(index);
      // A value is replaced only when its serializer is EntityDataSerializers.f_135042_, its value
      // is a CompoundTag, and isEasyNPCEntityTag accepts it for the player's level; anything else
      // stays in place.
      if (dataValue.f_252511_() != EntityDataSerializers.f_135042_
          || !(dataValue.f_252525_() instanceof CompoundTag entityTag)
          || !EasyNPCEntityTypes.isEasyNPCEntityTag(entityTag, player.m_9236_())) {
        continue;
      }

      // The list is copied only at the first match, so a list with no match is returned as the
      // same instance. With a match at index 2 of five values, only index 2 differs in the copy.
      if (clientDataValues == null) {
        clientDataValues = new ArrayList<>(dataValues);
      }
      clientDataValues.set(
          index,
          new SynchedEntityData.DataValue<>(
              dataValue.f_252469_(),
              EntityDataSerializers.f_135042_,
              createClientEntityTag(entityTag)));
    }

    return clientDataValues != null ? clientDataValues : dataValues;
  }

  public static CompoundTag createClientEntityTag(CompoundTag entityTag) {
    var clientEntityTag = entityTag.m_6426_();
    SERVER_ONLY_TAGS.forEach(clientEntityTag::m_128473_);
    return clientEntityTag;
  }
}
