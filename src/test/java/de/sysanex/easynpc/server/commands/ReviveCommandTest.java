/*
 * Checks easy_npc revive after a kill: revival by UUID with saved display attributes, a position
 * argument only for players allowed to use it, UUID suggestions for the owner, and refusals for
 * invalid, unknown or already present UUIDs.
 */
package de.sysanex.easynpc.server.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sysanex.easynpc.ServerTest;
import de.sysanex.easynpc.data.display.DisplayAttributeType;
import de.sysanex.easynpc.entity.easynpc.EasyNPCEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ReviveCommandTest extends ServerTest {

  @Test
  void revivesAKilledNPCWhereItWas() {
    var npc = summon();
    String uuid = npc.m_20148_().toString();
    // The light level is set before the kill, so the revived NPC shows whether its saved data came
    // back.
    run("Admin easy_npc attribute @e light_level 5", "Admin kill " + uuid);
    assertTrue(run("suggest Admin easy_npc revive ").contains(uuid));
    assertEquals("[Admin] Revived Easy NPC " + uuid + " !", run("Admin easy_npc revive " + uuid));
    var revived = (EasyNPCEntity) server.level().m_8791_(npc.m_20148_());
    assertEquals(new Vec3(2, 64, 2), revived.m_20182_());
    assertEquals(5, revived.getDisplayAttributes().get(DisplayAttributeType.LIGHT_LEVEL));
    // Once revived, the UUID is no longer among the despawned NPCs, so a second revive fails.
    assertEquals("[Admin] Cannot revive Easy NPC " + uuid + ": no despawned Easy NPC has this UUID!",
        run("Admin easy_npc revive " + uuid));
  }

  @Test
  void placesAtAPositionOnlyForPermissionLevelTwo() {
    var npc = summon();
    String uuid = npc.m_20148_().toString();
    run("Admin kill " + uuid);
    // Steve cannot see the position node, so the line with coordinates fails to parse; the plain
    // form parses but the command refuses him.
    assertTrue(run("Steve easy_npc revive " + uuid + " 1 2 3").contains("Unknown"));
    assertTrue(run("Steve easy_npc revive " + uuid).contains("not allowed"));
    run("Admin easy_npc revive " + uuid + " 10 64 10");
    assertEquals(new Vec3(10, 64, 10), server.level().m_8791_(npc.m_20148_()).m_20182_());
    // A malformed UUID is refused by the command itself, not by the parser.
    assertEquals("[Admin] Invalid UUID not-a-uuid !", run("Admin easy_npc revive not-a-uuid"));
  }

  @Test
  void suggestsOwnNPCsAndRefusesOneAlreadyAlive() {
    var npc = summon();
    CompoundTag tag = new CompoundTag();
    tag.m_128362_("Owner", server.player("Steve").m_20148_());
    npc.m_20258_(tag);
    npc.m_20223_(tag);
    run("Admin kill " + npc.m_20148_());
    assertTrue(run("suggest Steve easy_npc revive ").contains(npc.m_20148_().toString()));
    // Alex is not the Owner written into the tag, so he gets no suggestions.
    assertEquals("[Alex] suggestions: []", run("suggest Alex easy_npc revive "));
    server.level().m_7967_(EntityType.m_20642_(tag, server.level()).orElseThrow());
    assertTrue(run("Steve easy_npc revive " + npc.m_20148_()).endsWith("already in the level!"));
  }
}
