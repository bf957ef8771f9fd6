/*
 * Gathers supported entities inside a WorldEdit region and turns each into a SchematicEntity, with
 * its position measured from the region's minimum corner and its data produced by the adapter. It
 * walks every chunk that overlaps the region's bounding box. It skips entities already seen, types
 * outside the supported set, and entities whose containing block lies outside the region. When
 * serializing one entity fails, the failure is logged and that entity is left out, so the rest of
 * the collection still completes.
 */
package com.bellaria.meowbeardsschematics.entity;

import com.bellaria.meowbeardsschematics.schematic.EntityCoordinates;
import com.bellaria.meowbeardsschematics.schematic.SchematicEntity;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public final class EntityCollector {
    /**
     * Only these types are collected; every other entity in the scanned chunks is passed over.
     */
    private static final Set<EntityType> SUPPORTED_TYPES = Set.of(
            EntityType.ITEM_DISPLAY,
            EntityType.BLOCK_DISPLAY,
            EntityType.TEXT_DISPLAY,
            EntityType.INTERACTION,
            EntityType.ARMOR_STAND);

    private final EntityDataAdapter adapter;
    private final Logger logger;

    public EntityCollector(EntityDataAdapter adapter, Logger logger) {
        this.adapter = adapter;
        this.logger = logger;
    }

    public List<SchematicEntity> collect(World world, Region region) {
        BlockVector3 min = region.getMinimumPoint();
        BlockVector3 max = region.getMaximumPoint();
        List<SchematicEntity> result = new ArrayList<>();
        Set<UUID> visited = new HashSet<>();
        // floorDiv by 16 turns a block coordinate into a chunk coordinate, rounding toward
        // negative infinity, so min.x -17 gives chunk -2 and -1 gives chunk -1, not 0.
        for (int chunkX = Math.floorDiv(min.x(), 16); chunkX <= Math.floorDiv(max.x(), 16); chunkX++) {
            for (int chunkZ = Math.floorDiv(min.z(), 16); chunkZ <= Math.floorDiv(max.z(), 16); chunkZ++) {
                Chunk chunk = world.getChunkAt(chunkX, chunkZ);
                for (Entity entity : chunk.getEntities()) {
                    // visited.add returns false for a UUID already recorded, so an entity reported
                    // by more than one chunk is handled once; it runs before the type check, so
                    // unsupported entities are recorded too.
                    if (!visited.add(entity.getUniqueId()) || !SUPPORTED_TYPES.contains(entity.getType())) continue;
                    Location location = entity.getLocation();
                    // Math.floor rather than a cast keeps negative positions correct: x -0.5 lies
                    // in block -1. For non-cuboid regions the chunk scan covers more than the
                    // region, so this containment test is the real filter.
                    BlockVector3 containingBlock = BlockVector3.at(
                            Math.floor(location.getX()),
                            Math.floor(location.getY()),
                            Math.floor(location.getZ()));
                    if (!region.contains(containingBlock)) continue;
                    try {
                        // Fractions are kept, so an entity at x 105.5 with min.x 100 is stored at
                        // 5.5.
                        EntityCoordinates.Relative relative = EntityCoordinates.relativeToMinimum(
                                location.getX(),
                                location.getY(),
                                location.getZ(),
                                min.x(),
                                min.y(),
                                min.z());
                        result.add(new SchematicEntity(
                                relative.x(),
                                relative.y(),
                                relative.z(),
                                entity.getType().getKey().toString(),
                                adapter.serialize(entity)));
                    } catch (RuntimeException exception) {
                        // Catching RuntimeException drops only this entity and keeps the loop
                        // going.
                        logger.log(Level.WARNING, "Failed to serialize " + entity.getType()
                                + " " + entity.getUniqueId(), exception);
                    }
                }
            }
        }
        return result;
    }
}
