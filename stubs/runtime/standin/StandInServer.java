// Stand-in for a Paper server, which no registry here serves: enough host to load the plug-in and run its jobs.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Worlds, plug-ins and entity NBT; plug-ins keep their data under root/plugins/<name>/. */
public final class StandInServer implements Server, PluginManager, UnsafeValues {
    private final Path root;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();

    public StandInServer(Path root, boolean withWorldEdit) {
        this.root = root;
        if (withWorldEdit) {
            plugins.put("WorldEdit", new Plugin() {
            });
        }
        Bukkit.setServer(this);
    }

    /** Loads the main class that plugin.yml names and enables it, as Paper does. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream input = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(input);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(this, name, root.resolve("plugins").resolve(name).toFile(), commands.keySet());
        plugins.put(name, plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    /** The world of that name, made empty when it does not exist yet. */
    public StandInWorld world(String name) {
        return worlds.computeIfAbsent(name, StandInWorld::new);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public UnsafeValues getUnsafe() {
        return this;
    }

    @Override
    public World getWorld(UUID uid) {
        return worlds.values().stream().filter(world -> world.getUID().equals(uid)).findFirst().orElse(null);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Only clears the enabled flag, unlike Bukkit, which also cancels the plug-in's scheduled
     * tasks and unregisters its listeners and services.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public byte[] serializeEntity(Entity entity) {
        CompoundTag tag = ((StandInEntity) entity).data();
        Location location = entity.getLocation();
        // Unlike Paper's serializeEntity, no DataVersion entry is written, so these bytes carry no
        // record of the data format they were made with.
        tag.putString("id", entity.getType().getKey().toString());
        ListTag position = new ListTag();
        position.add(DoubleTag.valueOf(location.getX()));
        position.add(DoubleTag.valueOf(location.getY()));
        position.add(DoubleTag.valueOf(location.getZ()));
        tag.put("Pos", position);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(location.getYaw()));
        rotation.add(FloatTag.valueOf(location.getPitch()));
        tag.put("Rotation", rotation);
        UUID uuid = entity.getUniqueId();
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tag.put("UUID", new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            NbtIo.writeCompressed(tag, output);
            return output.toByteArray();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** The entity is not in the world until spawnAt. */
    @Override
    public Entity deserializeEntity(byte[] data, World world, boolean preserveUUID, boolean preservePassengers) {
        CompoundTag tag;
        try {
            tag = NbtIo.readCompressed(new ByteArrayInputStream(data), NbtAccounter.unlimitedHeap());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        EntityType type = type(((StringTag) tag.get("id")).value());
        ListTag position = (ListTag) tag.get("Pos");
        ListTag rotation = (ListTag) tag.get("Rotation");
        Location location = new Location(world, number(position, 0), number(position, 1), number(position, 2),
                (float) number(rotation, 0), (float) number(rotation, 1));
        int[] uuid = tag.get("UUID") instanceof IntArrayTag ints ? ints.getAsIntArray() : null;
        UUID id = preserveUUID && uuid != null
                ? new UUID((long) uuid[0] << 32 | uuid[1] & 0xFFFFFFFFL, (long) uuid[2] << 32 | uuid[3] & 0xFFFFFFFFL)
                : UUID.randomUUID();
        for (String key : new String[] {"id", "Pos", "Rotation", "UUID", "DataVersion"}) {
            tag.remove(key);
        }
        if (!preservePassengers) {
            tag.remove("Passengers");
        }
        return new StandInEntity(type, id, location, tag);
    }

    /** The entity type of an id such as minecraft:block_display. */
    public static EntityType type(String id) {
        return EntityType.valueOf(id.substring(id.indexOf(':') + 1).toUpperCase(Locale.ROOT));
    }

    private static double number(ListTag list, int index) {
        return list != null && list.size() > index && list.get(index) instanceof NumericTag number ? number.doubleValue() : 0;
    }
}
