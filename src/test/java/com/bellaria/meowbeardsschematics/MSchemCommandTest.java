/*
 * Drives the mschem command end to end through PluginCommand.execute and tabComplete, with a real
 * WorldEdit session on a StandInServer rooted in a temporary folder. Each test starts from the
 * plug-in loaded in @BeforeEach. Messages sent to the main player collect in one list, and run
 * returns the newest of them, so an assertion reads the reply of the command just run. Most tests
 * first call saveHouse to write house.schem, then load, transform, paste or undo it, and compare
 * either the reported text or the world's dump lines.
 */
package com.bellaria.meowbeardsschematics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellaria.meowbeardsschematics.worldedit.BlockClipboardService;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** Each job of /mschem, with the plug-in enabled on the stand-in server as the start enables it. */
class MSchemCommandTest {
    @TempDir
    Path root;
    StandInServer server;
    StandInWorld world;
    PluginCommand command;
    /**
     * Grows across every command in a test and is never cleared, so index 1 means the second
     * message Steve has received since setup.
     */
    List<String> messages = new ArrayList<>();
    StandInPlayer player;

    @BeforeEach
    void enable() throws Exception {
        // The true flag is the case the first test contrasts with false, where loadPlugin leaves
        // the plug-in disabled and mschem without an executor.
        server = new StandInServer(root, true);
        command = server.loadPlugin().getCommand("mschem");
        // The world must exist before the player is made, because at builds its Location on this
        // field.
        world = server.world("world");
        // The true flag lets Steve pass permission checks, while the Guest made with false in
        // errorsAnswerThePlayer is refused meowbeardsschematics.save.
        player = new StandInPlayer("Steve", at(0, 64, 0), true, messages::add);
    }

    Location at(double x, double y, double z) {
        return new Location(world, x, y, z, 0, 0);
    }

    String run(CommandSender sender, String... args) {
        // execute returns true even for refused or failing subcommands, as errorsAnswerThePlayer
        // shows, so the outcome is read from the text instead. If a command sends nothing, the
        // line returned is the previous command's reply, or null when no message was ever sent.
        assertTrue(command.execute(sender, "mschem", args));
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    String run(String... args) {
        return run(player, args);
    }

    void summon(String id, double x, double y, double z) {
        world.summon(id, at(x, y, z), new CompoundTag());
    }

    /** A stone at the origin with a block display at its centre, air beside it, and three entities more. */
    void saveHouse() {
        world.setBlock(BlockVector3.at(0, 64, 0), "minecraft:stone");
        summon("minecraft:block_display", 0.5, 64.5, 0.5);
        summon("minecraft:interaction", 1.5, 64, 0.5);
        summon("minecraft:armor_stand", 0.5, 65, 1.5);
        // The pig also sits inside the selection but is left out as unsupported, which is why save
        // reports 3 entities, not 4.
        summon("minecraft:pig", 1.5, 64, 1.5);
        var session = WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player));
        // The corners (0,64,0) and (1,65,1) span a 2×2×2 cuboid, the 8 blocks save reports. The
        // player stands at (0,64,0) while saving.
        session.setCorner(true, BukkitAdapter.adapt(world), BlockVector3.at(0, 64, 0));
        session.setCorner(false, BukkitAdapter.adapt(world), BlockVector3.at(1, 65, 1));
        run("save", "house");
    }

    @Test
    void enablingRegistersTheCommandOnlyBesideWorldEdit(@TempDir Path other) throws Exception {
        assertTrue(command.getExecutor() != null);
        var lonely = new StandInServer(other, false).loadPlugin();
        assertFalse(lonely.isEnabled());
        assertNull(lonely.getCommand("mschem").getExecutor());
    }

    @Test
    void saveWritesTheFileAndReportsVolumeAndSupportedEntities() {
        saveHouse();
        // The save report is the second message Steve receives in this test.
        assertEquals("§aSaved §fhouse.schem§a with §f8§a blocks and §f3§a supported entities.", messages.get(1));
        assertTrue(Files.isRegularFile(root.resolve("plugins/MeowbeardsSchematics/schematics/house.schem")));
    }

    @Test
    void loadReportsStoredEntitiesAndResetsTheTransform() {
        saveHouse();
        run("load", "house");
        run("rotate", "90");
        // HOUSE.schem names the same file as house, so names match ignoring case and with the
        // extension optional. Reloading also drops the earlier 90° turn, as the next rotate to
        // 180, rather than 270, shows.
        assertEquals("§aLoaded §fhouse.schem§a with §f3§a stored entities. Clipboard transform reset.", run("load", "HOUSE.schem"));
        assertEquals("§aRotated the clipboard. §7Transform: 180° clockwise.", run("rotate", "180"));
    }

    @Test
    void rotateMirrorAndResetDescribeTheTransform() {
        saveHouse();
        run("load", "house");
        // 450 wraps to 90. Mirroring on X after a 90° turn reads as 270° mirrored on X, the same
        // result flipX gives in CommandRulesTest. After the reset, -90 becomes 270.
        assertEquals("§aRotated the clipboard. §7Transform: 90° clockwise.", run("rotate", "450"));
        assertEquals("§aMirrored the clipboard. §7Transform: 270° clockwise, mirrored on X.", run("mirror", "x"));
        assertEquals("§aReset the clipboard rotation and mirroring.", run("reset"));
        assertEquals("§aRotated the clipboard. §7Transform: 270° clockwise.", run("rotate", "-90"));
    }

    @Test
    void pastePutsBlocksAndEntitiesWhereTheyBelongAfterARotation() {
        saveHouse();
        run("load", "house");
        run("rotate", "90");
        // The player's block is (10,64,10); the fractions of x and z are dropped because the paste
        // goes to the current block position.
        player.teleport(at(10.7, 64, 10.2));
        // Clipboard cell (0,65,1) is air. A 90° clockwise turn maps (x,y,z) to (-z,y,x), so its
        // offset (0,1,1) lands at (-1,1,0) from (10,64,10), exactly on this dirt. With -a the dirt
        // survives.
        world.setBlock(BlockVector3.at(9, 65, 10), "minecraft:dirt");
        assertEquals("§aPasted blocks without air and §f3§a supported entities at the current block position."
                + " §7Transform: 90° clockwise.", run("paste", "-a"));
        assertEquals(List.of(
                "block 0 64 0 minecraft:stone",
                "block 9 65 10 minecraft:dirt",
                "block 10 64 10 minecraft:stone"), world.dump().subList(0, 3));
        // Entities turn about the centre of the origin block and land around the centre of the
        // player's block. For example, the interaction's offset (1,0) from (0.5,0.5) becomes (0,1)
        // from (10.5,10.5), giving 10.5 64.0 11.5, and each yaw of 0 becomes 90.
        assertTrue(world.dump().containsAll(List.of(
                "entity minecraft:block_display 10.5 64.5 10.5 yaw 90.0 pitch 0.0",
                "entity minecraft:interaction 10.5 64.0 11.5 yaw 90.0 pitch 0.0",
                "entity minecraft:armor_stand 9.5 65.0 10.5 yaw 90.0 pitch 0.0")));
        // Without -a the air cell overwrites the dirt, so its dump line is gone and the pasted
        // stone moves up to index 1.
        run("paste");
        assertEquals("block 10 64 10 minecraft:stone", world.dump().get(1));
    }

    @Test
    void pasteAndUndoChangeTheWorldTheyAreGivenEvenWhenThePlayerStandsElsewhere() throws Exception {
        // Calls BlockClipboardService directly. The block is copied from world while the player
        // stands there, then pasted into other at (5,64,5), so both paste and undo must act on the
        // world argument rather than the player's world.
        world.setBlock(BlockVector3.at(0, 64, 0), "minecraft:stone");
        BlockClipboardService blocks = new BlockClipboardService();
        BlockVector3 origin = BlockVector3.at(0, 64, 0);
        var clipboard = blocks.copy(BukkitAdapter.adapt(world), new CuboidRegion(origin, origin), origin);
        StandInWorld other = server.world("other");
        var history = blocks.paste(clipboard, BukkitAdapter.adapt(other), BukkitAdapter.adapt(player),
                BlockVector3.at(5, 64, 5), false, 0, false, false);
        assertEquals(List.of("block 5 64 5 minecraft:stone"), other.dump());
        assertEquals(List.of("block 0 64 0 minecraft:stone"), world.dump());
        blocks.undo(history, BukkitAdapter.adapt(other));
        assertEquals(List.of(), other.dump());
    }

    @Test
    void undoPutsBlocksBackAndRemovesPastedEntitiesOnce() {
        saveHouse();
        // Taken after saveHouse, so it holds the blocks and all four entities that undo must leave
        // as they were.
        List<String> before = world.dump();
        run("load", "house");
        // Steve pastes at (1,64,0), so the paste overlaps the saved stone and entities, and undo
        // must restore exactly the earlier dump.
        player.teleport(at(1, 64, 0));
        run("paste");
        assertEquals("§aUndid your most recent Quillfeather's Schematics paste and removed §f3§a pasted entities.", run("undo"));
        assertEquals(before, world.dump());
        // The first undo uses up the record, so a second undo finds nothing.
        assertEquals("§cYou have no Quillfeather's Schematics paste to undo.", run("undo"));
    }

    @Test
    void tabCompletesSubcommandsNamesAndOptions() {
        saveHouse();
        // An empty argument lists all seven subcommands in this order. A partial argument, such as
        // the load name H, matches ignoring case, and mirror x keeps both options that begin with
        // x.
        assertEquals(List.of("save", "load", "rotate", "mirror", "reset", "paste", "undo"), command.tabComplete(player, "mschem", new String[] {""}));
        assertEquals(List.of("house"), command.tabComplete(player, "mschem", new String[] {"load", "H"}));
        assertEquals(List.of("90", "180", "270", "-90"), command.tabComplete(player, "mschem", new String[] {"rotate", ""}));
        assertEquals(List.of("x", "xz"), command.tabComplete(player, "mschem", new String[] {"mirror", "x"}));
        assertEquals(List.of("-a"), command.tabComplete(player, "mschem", new String[] {"paste", ""}));
    }

    @Test
    void errorsAnswerThePlayer() {
        List<String> console = new ArrayList<>();
        // A sender that is not a Player. Its refusal arrives as plain text, without the § colour
        // codes the player's messages carry.
        run(new CommandSender() {
            public void sendMessage(String message) {
                console.add(message);
            }

            public String getName() {
                return "CONSOLE";
            }

            public boolean hasPermission(String name) {
                return true;
            }
        }, "undo");
        assertEquals(List.of("This command can only be used by a player."), console);
        assertEquals("§cYou do not have permission: meowbeardsschematics.save",
                run(new StandInPlayer("Guest", at(0, 64, 0), false, messages::add), "save", "house"));
        // Steve has made no selection in this test, since saveHouse is not called.
        assertEquals("§cMake a complete WorldEdit selection first.", run("save", "house"));
        assertEquals("§cNo schematic named 'nope' exists.", run("load", "nope"));
        assertEquals("§cLoad a schematic with /mschem load <name> first.", run("paste"));
        // A non-number and a number that is not a quarter turn get different messages.
        assertEquals("§cRotation must be a multiple of 90 degrees.", run("rotate", "ninety"));
        assertEquals("§cRotation must be 90, 180, or 270 degrees (negative values are allowed).", run("rotate", "45"));
    }
}
