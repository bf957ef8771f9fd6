// Stand-in for a Paper server, which no registry here serves: enough host to load the plug-in and run its jobs.
package standin;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** Blocks by position (air where none is set) and the entities spawned in it; WorldEdit edits it as it is. */
public final class StandInWorld implements World, com.sk89q.worldedit.world.World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<BlockVector3, String> blocks = new HashMap<>();
    final Map<UUID, StandInEntity> entities = new LinkedHashMap<>();

    StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getBlock(BlockVector3 position) {
        return blocks.getOrDefault(position, Extent.AIR);
    }

    @Override
    public void setBlock(BlockVector3 position, String block) {
        if (block.equals(Extent.AIR)) {
            blocks.remove(position);
        } else {
            blocks.put(position, block);
        }
    }

    /** Spawns a new entity of that id, such as minecraft:pig, with that data. */
    public StandInEntity summon(String id, Location location, CompoundTag data) {
        StandInEntity entity = new StandInEntity(StandInServer.type(id), UUID.randomUUID(), null, data);
        entity.spawnAt(location, CreatureSpawnEvent.SpawnReason.CUSTOM);
        return entity;
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        return () -> entities.values().stream().filter(entity -> {
            Location location = entity.getLocation();
            return location.getBlockX() >> 4 == x && location.getBlockZ() >> 4 == z;
        }).toArray(Entity[]::new);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Each non-air block, then each entity with its id, position, yaw and pitch, sorted. */
    public List<String> dump() {
        List<String> lines = new ArrayList<>();
        blocks.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparingInt(BlockVector3::x)
                        .thenComparingInt(BlockVector3::y).thenComparingInt(BlockVector3::z)))
                .forEach(block -> lines.add("block " + block.getKey().x() + " " + block.getKey().y() + " "
                        + block.getKey().z() + " " + block.getValue()));
        entities.values().stream().map(entity -> {
            Location at = entity.getLocation();
            return "entity " + entity.getType().getKey() + " " + at.getX() + " " + at.getY() + " " + at.getZ()
                    + " yaw " + at.getYaw() + " pitch " + at.getPitch();
        }).sorted().forEach(lines::add);
        return lines;
    }
}
