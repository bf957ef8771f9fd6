// Stand-in for a Paper server, which no registry here serves: enough host to load the plug-in and run its jobs.
package standin;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** An entity: its type, identity, place and the rest of its NBT. */
public class StandInEntity implements Entity {
    private final EntityType type;
    private final UUID uuid;
    private final CompoundTag data;
    private Location location;

    public StandInEntity(EntityType type, UUID uuid, Location location, CompoundTag data) {
        this.type = type;
        this.uuid = uuid;
        this.location = location;
        this.data = data;
    }

    public CompoundTag data() {
        return data.copy();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /**
     * Returns nothing, unlike Bukkit's teleport, which returns whether the teleport succeeded.
     */
    public void teleport(Location location) {
        this.location = location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void remove() {
        ((StandInWorld) getWorld()).entities.remove(uuid);
    }

    @Override
    public boolean spawnAt(Location location, CreatureSpawnEvent.SpawnReason reason) {
        teleport(location);
        ((StandInWorld) getWorld()).entities.put(uuid, this);
        // Always true here, unlike Paper, whose spawnAt returns false when the entity could not be
        // spawned.
        return true;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return type.getKey().toString();
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }
}
