/*
 * Startup wiring for the plugin: it checks that WorldEdit or FastAsyncWorldEdit is present,
 * creates the schematics folder, then builds one command object that receives every service and is
 * registered as both executor and tab completer for mschem. The clipboard and paste-history stores
 * are fields of the plugin, so every command call shares the same per-player state for as long as
 * this plugin instance lives. A failed check disables the plugin and leaves the command
 * unregistered.
 */
package com.bellaria.meowbeardsschematics;

import com.bellaria.meowbeardsschematics.clipboard.PlayerPasteHistory;
import com.bellaria.meowbeardsschematics.clipboard.PlayerSchematicClipboard;
import com.bellaria.meowbeardsschematics.commands.MSchemCommand;
import com.bellaria.meowbeardsschematics.entity.EntityCollector;
import com.bellaria.meowbeardsschematics.entity.EntityDataAdapter;
import com.bellaria.meowbeardsschematics.entity.PaperNativeEntityDataAdapter;
import com.bellaria.meowbeardsschematics.schematic.SpongeV3Service;
import com.bellaria.meowbeardsschematics.worldedit.BlockClipboardService;
import com.bellaria.meowbeardsschematics.worldedit.WorldEditSelectionProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class MeowbeardsSchematicsPlugin extends JavaPlugin {
    private final PlayerSchematicClipboard playerClipboards = new PlayerSchematicClipboard();
    private final PlayerPasteHistory pasteHistory = new PlayerPasteHistory();

    @Override
    public void onEnable() {
        Plugin worldEdit = getServer().getPluginManager().getPlugin("WorldEdit");
        Plugin fawe = getServer().getPluginManager().getPlugin("FastAsyncWorldEdit");
        // Either plugin is enough; startup stops only when both lookups return null.
        if (worldEdit == null && fawe == null) {
            getLogger().severe("WorldEdit or FastAsyncWorldEdit is required.");
            // disablePlugin does not end onEnable, so the return that follows keeps the rest of
            // the setup from running on a disabled plugin.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        Path schematicsDirectory = getDataFolder()
                .toPath()
                .resolve("schematics")
                .toAbsolutePath()
                .normalize();
        try {
            // createDirectories succeeds without error when the folder already exists, so a normal
            // restart does not fail here.
            Files.createDirectories(schematicsDirectory);
        } catch (Exception exception) {
            getLogger().severe("Could not create schematics directory: " + exception.getMessage());
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // One adapter instance is handed to both the entity collector and the command, so both
        // work with the same object.
        EntityDataAdapter entityData = new PaperNativeEntityDataAdapter();
        MSchemCommand executor = new MSchemCommand(
                schematicsDirectory,
                new WorldEditSelectionProvider(),
                new BlockClipboardService(),
                new EntityCollector(entityData, getLogger()),
                entityData,
                new SpongeV3Service(),
                playerClipboards,
                pasteHistory,
                getLogger()
        );

        // getCommand returns null when plugin.yml does not declare mschem; requireNonNull turns
        // that into a startup failure with this message.
        PluginCommand command = Objects.requireNonNull(
                getCommand("mschem"),
                "mschem command is missing from plugin.yml"
        );
        // The same object handles execution and tab completion, so it must implement both
        // interfaces.
        command.setExecutor(executor);
        command.setTabCompleter(executor);
        getLogger().info("Whiskerfin's Schematics enabled: Sponge v3 blocks + native display, interaction, and armor stand data.");
    }

    @Override
    public void onDisable() {
    }
}
