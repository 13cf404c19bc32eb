/*
 * Tests shoulder sitting: NPCs sit on a player's two shoulders and leave the level meanwhile, are
 * listed and put down with an optional remount cooldown, can be disabled or offset by players
 * allowed to edit them, drop off when the player is hurt after a delay unless they cannot be put
 * down, and reach clients without server-only tag keys.
 */
package de.sysanex.easynpc.server.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sysanex.easynpc.ServerTest;
import de.sysanex.easynpc.data.display.DisplayAttributeType;
import de.sysanex.easynpc.entity.easynpc.EasyNPCEntity;
import de.sysanex.easynpc.network.syncher.ShoulderNPCClientData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData.DataValue;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ShoulderCommandTest extends ServerTest {

  private String sit(EasyNPCEntity npc) {
    return run("Admin easy_npc shoulder sit " + npc.m_20148_() + " Steve");
  }

  @Test
  void sitsOnFreeShouldersShowsThemAndPutsThemDown() {
    var left = summon();
    var right = summon();
    var third = summon();
    sit(left);
    // While it sits, the NPC is not found in the level.
    assertNull(server.level().m_8791_(left.m_20148_()));
    assertTrue(sit(right).startsWith("[Admin] Put"));
    // Both shoulders are taken, so the third NPC is refused.
    assertTrue(sit(third).startsWith("[Admin] Unable to put"));
    assertEquals("[Admin] Easy NPCs on the shoulders of Steve\n[Admin] > LEFT: " + left.m_20148_()
        + "\n[Admin] > RIGHT: " + right.m_20148_(), run("Admin easy_npc shoulder info Steve"));
    assertTrue(run("Steve easy_npc shoulder info Admin").contains("not allowed"));
    assertEquals("[Admin] Put Easy NPCs down from Steve !", run("Admin easy_npc shoulder dismount Steve"));
    assertTrue(server.level().m_8791_(right.m_20148_()) instanceof EasyNPCEntity);
  }

  @Test
  void dismountsOneSideWithARemountCooldown() {
    var npc = summon();
    sit(npc);
    // Puts down only the left NPC and keeps it from sitting again until 100 ticks have passed.
    run("Admin easy_npc shoulder dismount Steve left 100");
    var putDown = (EasyNPCEntity) server.level().m_8791_(npc.m_20148_());
    assertEquals(new Vec3(3, 64, 0), putDown.m_20182_());
    // Still inside the cooldown, so sitting is refused; after 100 ticks it succeeds.
    assertTrue(sit(putDown).startsWith("[Admin] Unable to put"));
    run("tick 100");
    assertTrue(sit(putDown).startsWith("[Admin] Put"));
  }

  @Test
  void enablesAndOffsetsOnlyNPCsTheCallerMayEdit() {
    var npc = summon();
    run("Admin easy_npc shoulder disable @e");
    assertTrue(sit(npc).startsWith("[Admin] Unable to put"));
    assertTrue(run("Admin easy_npc shoulder offset @e 0.5 0 -0.5").endsWith("to (0.5, 0.0, -0.5) !"));
    assertEquals(new Vec3(0.5, 0, -0.5), npc.getShoulderOffset());
    // Steve may edit none of the NPCs, so the selector leaves nothing for him to change.
    assertEquals("[Steve] No Easy NPC was found that you may edit", run("Steve easy_npc shoulder enable @e"));
  }

  @Test
  void hurtReleasesTheNPCWithItsDataAfterTheDelay() {
    var npc = summon();
    run("Admin easy_npc attribute @e light_level 9");
    sit(npc);
    run("tick 20", "hurt Steve");
    // At 20 ticks the hurt does not yet release the NPC: the tag from Steve still holds its UUID.
    assertEquals(npc.m_20148_(), server.player("Steve").m_36331_().m_128342_("UUID"));
    run("tick 1", "hurt Steve");
    // One more tick passes the delay, and the NPC comes back with the light level set before it
    // sat.
    var released = (EasyNPCEntity) server.level().m_8791_(npc.m_20148_());
    assertEquals(9, released.getDisplayAttributes().get(DisplayAttributeType.LIGHT_LEVEL));
  }

  @Test
  void keepsAnNPCOnTheShoulderThatCannotBePutDown() {
    sit(summon());
    CompoundTag shoulderTag = server.player("Steve").m_36331_();
    server.level().m_7967_(EntityType.m_20642_(shoulderTag, server.level()).orElseThrow());
    // The hurt comes after an entity built from the same tag was added to the level, so the NPC's
    // UUID is already in use.
    run("tick 30", "hurt Steve");
    // The tag is the same object as before, so the failed release left it on the shoulder
    // untouched.
    assertSame(shoulderTag, server.player("Steve").m_36331_());
  }

  @Test
  void removesServerOnlyKeysFromNPCTagsForClients() {
    CompoundTag npcTag = new CompoundTag();
    summon().m_20223_(npcTag);
    // DialogData serves as a server-only key that the client copy must not carry.
    npcTag.m_128359_("DialogData", "secret");
    var other = new DataValue<>(19, EntityDataSerializers.f_135042_, new CompoundTag());
    List<DataValue<?>> values = List.of(other, new DataValue<>(20, EntityDataSerializers.f_135042_, npcTag));
    var clientValues = ShoulderNPCClientData.createClientDataValues(server.player("Steve"), values);
    // A tag that is not an NPC's passes through as the very same value.
    assertSame(other, clientValues.get(0));
    var clientTag = (CompoundTag) clientValues.get(1).f_252525_();
    assertTrue(!clientTag.m_128441_("DialogData") && clientTag.m_128441_("UUID"));
  }
}
