// Stand-in for a Paper server, which no registry here serves: enough host to load the plug-in and run its jobs.
package standin;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Location;
import org.bukkit.command.PluginCommand;

/**
 * Starts the server in the current folder with the plug-in enabled, and runs each line of standard
 * input as one op player standing in world "world".
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(""), true);
        PluginCommand mschem = server.loadPlugin().getCommand("mschem");
        StandInPlayer player = new StandInPlayer("Steve", new Location(server.world("world"), 0.5, 64, 0.5, 0, 0),
                true, System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            String[] rest = Arrays.copyOfRange(words, 1, words.length);
            Location at = player.getLocation();
            StandInWorld world = (StandInWorld) player.getWorld();
            System.out.println("> " + line);
            switch (words[0]) {
                case "/mschem" -> mschem.execute(player, "mschem", rest);
                case "tab" -> System.out.println(mschem.tabComplete(player, "mschem",
                        line.replaceFirst("^\\s*tab\\s+/mschem\\s?", "").split(" ", -1)));
                case "//pos1", "//pos2" -> {
                    BlockVector3 position = BlockVector3.at(at.getBlockX(), at.getBlockY(), at.getBlockZ());
                    WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player))
                            .setCorner(words[0].equals("//pos1"), BukkitAdapter.adapt(world), position);
                    System.out.println("Position set to " + position + ".");
                }
                // Unlike vanilla /tp, a fourth word names a world instead of a yaw, and yaw and
                // pitch are reset to 0 rather than kept.
                case "/tp" -> player.teleport(new Location(rest.length > 3 ? server.world(rest[3]) : world,
                        Double.parseDouble(rest[0]), Double.parseDouble(rest[1]), Double.parseDouble(rest[2]), 0, 0));
                case "/setblock" -> world.setBlock(BlockVector3.at(Integer.parseInt(rest[0]), Integer.parseInt(rest[1]),
                        Integer.parseInt(rest[2])), rest[3]);
                // Unlike vanilla /summon, which takes NBT after the position, the fifth and sixth
                // words here are yaw and pitch, and the entity always starts with empty data.
                case "/summon" -> world.summon(rest[0], new Location(world, Double.parseDouble(rest[1]),
                        Double.parseDouble(rest[2]), Double.parseDouble(rest[3]), rest.length > 5 ? Float.parseFloat(rest[4]) : 0,
                        rest.length > 5 ? Float.parseFloat(rest[5]) : 0), new CompoundTag());
                case "/dump" -> world.dump().forEach(System.out::println);
                default -> System.out.println("Unknown command.");
            }
        }
    }
}
