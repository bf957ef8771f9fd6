/*
 * Tests the entity side of saving on a StandInWorld. EntityCollector picks the supported entities
 * whose block lies in a region and stores their positions relative to its minimum corner.
 * PaperNativeEntityDataAdapter turns an entity into stored NBT and spawns one back from such data.
 */
package com.bellaria.meowbeardsschematics.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bellaria.meowbeardsschematics.schematic.SchematicEntity;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInEntity;
import standin.StandInServer;
import standin.StandInWorld;

class EntityDataTest {
    @TempDir
    Path root;
    StandInWorld world;
    final PaperNativeEntityDataAdapter adapter = new PaperNativeEntityDataAdapter();

    @BeforeEach
    void start() {
        world = new StandInServer(root, true).world("world");
    }

    Entity summon(String id, double x, double y, double z, CompoundTag data) {
        return world.summon(id, new Location(world, x, y, z, 0, 0), data);
    }

    @Test
    void collectorKeepsSupportedEntitiesWhoseBlockIsInTheRegion() {
        // x 9.75 lies in block 9, inside the region. x 10.0 lies in block 10, one past the
        // maximum, and is left out.
        summon("minecraft:item_display", 9.75, 64, -0.5, new CompoundTag());
        summon("minecraft:item_display", 10.0, 64, -0.5, new CompoundTag());
        // The pig is in the region but unsupported.
        summon("minecraft:pig", 5, 64, -0.5, new CompoundTag());
        summon("minecraft:armor_stand", -0.75, 65.5, -1, new CompoundTag());
        List<SchematicEntity> collected = new EntityCollector(adapter, Logger.getLogger("test"))
                .collect(world, new CuboidRegion(BlockVector3.at(-1, 64, -1), BlockVector3.at(9, 65, 0)));
        // Positions are relative to the minimum corner (-1,64,-1): the armour stand at
        // (-0.75,65.5,-1) becomes 0.25 1.5 0.0. The list is compared in order.
        assertEquals(List.of("minecraft:armor_stand 0.25 1.5 0.0", "minecraft:item_display 10.75 0.0 0.5"),
                collected.stream().map(entity -> entity.id() + " " + entity.x() + " " + entity.y() + " " + entity.z()).toList());
    }

    @Test
    void adapterStripsIdentityFieldsAndAnInteractionsState() {
        CompoundTag data = new CompoundTag();
        for (String key : new String[] {"attack", "interaction", "Passengers", "WorldUUIDMost", "width"}) {
            data.putInt(key, 1);
        }
        // Passengers and WorldUUIDMost are dropped and Rotation is added. Each summon gets a copy,
        // so data keeps all five keys for the spawn below.
        assertEquals(Set.of("attack", "interaction", "width", "Rotation"),
                adapter.serialize(summon("minecraft:text_display", 0, 64, 0, data.copy())).keySet());
        Entity interaction = summon("minecraft:interaction", 0, 64, 0, data.copy());
        CompoundTag stored = adapter.serialize(interaction);
        // An interaction also loses attack and interaction.
        assertEquals(Set.of("width", "Rotation"), stored.keySet());

        // Spawning from the full tag leaves width only: the same keys are stripped, and the yaw
        // given in the location is not kept as Rotation. The returned entity is the one the world
        // holds under its UUID.
        Entity spawned = adapter.spawn("minecraft:interaction", data, 4189, new Location(world, 3.5, 65, 3.5, 90, 0));
        assertSame(spawned, world.getEntity(spawned.getUniqueId()));
        assertEquals(Set.of("width"), ((StandInEntity) spawned).data().keySet());
    }
}
