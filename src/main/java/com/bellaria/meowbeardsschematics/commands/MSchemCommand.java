/*
 * Runs the /mschem player command by sending the first argument to one of seven subcommands, and
 * each of them checks a permission and its argument count before it acts. save copies the
 * WorldEdit selection and the entities in it around the player's block position and writes them to
 * a .schem file. load reads such a file into the player's clipboard, and rotate, mirror and reset
 * change that clipboard's transform. paste places the clipboard's blocks and entities at the
 * player's position under the transform and records the result, and undo reverts that record. A
 * paste needs an earlier load, and an undo needs an earlier paste; player mistakes travel as
 * IllegalArgumentException messages up to onCommand.
 */
package com.bellaria.meowbeardsschematics.commands;

import com.bellaria.meowbeardsschematics.clipboard.PlayerPasteHistory;
import com.bellaria.meowbeardsschematics.clipboard.PlayerSchematicClipboard;
import com.bellaria.meowbeardsschematics.entity.EntityCollector;
import com.bellaria.meowbeardsschematics.entity.EntityDataAdapter;
import com.bellaria.meowbeardsschematics.schematic.LoadedSchematic;
import com.bellaria.meowbeardsschematics.schematic.SchematicEntity;
import com.bellaria.meowbeardsschematics.schematic.SpongeV3Service;
import com.bellaria.meowbeardsschematics.util.SchematicNames;
import com.bellaria.meowbeardsschematics.worldedit.BlockClipboardService;
import com.bellaria.meowbeardsschematics.worldedit.WorldEditSelectionProvider;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class MSchemCommand implements TabExecutor {
    /**
     * Entity type ids that paste will spawn; any other stored entity is counted as unsupported and
     * skipped, not spawned.
     */
    private static final Set<String> SUPPORTED_ENTITY_IDS = Set.of(
        "minecraft:item_display",
        "minecraft:block_display",
        "minecraft:text_display",
        "minecraft:interaction",
        "minecraft:armor_stand"
    );

    /**
     * Directory where schematic files live; schematicPath refuses names that leave it, and tab
     * completion lists its files.
     */
    private final Path schematicsDirectory;
    private final WorldEditSelectionProvider selections;
    private final BlockClipboardService blocks;
    private final EntityCollector entities;
    private final EntityDataAdapter entityData;
    private final SpongeV3Service sponge;
    /**
     * Per-player clipboard holding the loaded schematic and its transform, shared by load, rotate,
     * mirror, reset and paste.
     */
    private final PlayerSchematicClipboard playerClipboards;
    /**
     * Per-player paste record written by paste and read and removed by undo.
     */
    private final PlayerPasteHistory pasteHistory;
    private final Logger logger;

    public MSchemCommand(Path schematicsDirectory,
                         WorldEditSelectionProvider selections,
                         BlockClipboardService blocks,
                         EntityCollector entities,
                         EntityDataAdapter entityData,
                         SpongeV3Service sponge,
                         PlayerSchematicClipboard playerClipboards,
                         PlayerPasteHistory pasteHistory,
                         Logger logger) {
        this.schematicsDirectory = schematicsDirectory;
        this.selections = selections;
        this.blocks = blocks;
        this.entities = entities;
        this.entityData = entityData;
        this.sponge = sponge;
        this.playerClipboards = playerClipboards;
        this.pasteHistory = pasteHistory;
        this.logger = logger;
    }

    @Override
    public boolean onCommand(CommandSender sender,
                             Command command,
                             String label,
                             String[] args) {
        // Players only, because every subcommand needs the sender's position, world or UUID.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }
        // A bare /mschem shows the usage line instead of failing on args[0].
        if (args.length == 0) {
            sendUsage(player);
            return true;
        }

        // Every outcome returns true, so Bukkit never adds its own usage text. LinkageError has
        // its own catch because it is an Error, not an Exception, and the broad catch above it
        // would miss it.
        try {
            // The subcommand is matched without regard to case under Locale.ROOT, so "SAVE" and
            // "save" behave alike on any server locale.
            return switch (args[0].toLowerCase(Locale.ROOT)) {
                case "save" -> save(player, args);
                case "load" -> load(player, args);
                case "rotate" -> rotate(player, args);
                case "mirror" -> mirror(player, args);
                case "reset" -> reset(player, args);
                case "paste" -> paste(player, args);
                case "undo" -> undo(player, args);
                default -> {
                    sendUsage(player);
                    yield true;
                }
            };
        } catch (IllegalArgumentException exception) {
            player.sendMessage("§c" + exception.getMessage());
        } catch (IncompleteRegionException exception) {
            player.sendMessage("§cMake a complete WorldEdit selection first.");
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Quillfeather's Schematics command failed for " + player.getName(), exception);
            player.sendMessage("§cThe operation failed. See the server log for details.");
        } catch (LinkageError error) {
            logger.log(Level.SEVERE, "Incompatible WorldEdit/FAWE API while handling command for " + player.getName(), error);
            player.sendMessage("§cThe installed WorldEdit/FAWE version is not compatible. See the server log.");
        }
        return true;
    }

    private boolean save(Player player, String[] args) throws Exception {
        requirePermission(player, "meowbeardsschematics.save");
        requireArguments(args, 2, "/mschem save <name>");
        // The raw argument goes through SchematicNames.normalize before it becomes part of a path.
        String name = SchematicNames.normalize(args[1]);

        var selection = selections.selection(player);
        // The copy origin is the player's block coordinates with fractions dropped, not a corner
        // of the selection.
        BlockVector3 origin = BlockVector3.at(
            player.getLocation().getBlockX(),
            player.getLocation().getBlockY(),
            player.getLocation().getBlockZ()
        );

        player.sendMessage("§7Copying selected blocks...");
        Clipboard clipboard = blocks.copy(selection.world(), selection.region(), origin);
        List<SchematicEntity> captured = entities.collect(player.getWorld(), selection.region());

        Path target = schematicPath(name);
        // Blocks and captured entities go into one file named <name>.schem under the schematics
        // directory.
        sponge.write(target, clipboard, captured);

        logger.info(() -> "Saved " + selection.region().getVolume() + " blocks and " + captured.size()
            + " supported entities to " + target.getFileName());
        player.sendMessage("§aSaved §f" + name + ".schem§a with §f" + selection.region().getVolume()
            + "§a blocks and §f" + captured.size() + "§a supported entities.");
        return true;
    }

    private boolean load(Player player, String[] args) throws Exception {
        requirePermission(player, "meowbeardsschematics.load");
        requireArguments(args, 2, "/mschem load <name>");
        String name = SchematicNames.normalize(args[1]);

        Path source = schematicPath(name);
        // Checked before reading, so a missing file gives the player a plain message rather than a
        // logged failure from the generic catch.
        if (!Files.isRegularFile(source)) {
            throw new IllegalArgumentException("No schematic named '" + name + "' exists.");
        }

        LoadedSchematic loaded = sponge.read(source);
        // The loaded schematic is stored under the player's UUID, where rotate, mirror, reset and
        // paste read it.
        playerClipboards.set(player.getUniqueId(), loaded);
        player.sendMessage("§aLoaded §f" + source.getFileName() + "§a with §f" + loaded.entities().size()
            + "§a stored entities. Clipboard transform reset.");
        return true;
    }

    private boolean rotate(Player player, String[] args) {
        requirePermission(player, "meowbeardsschematics.paste");
        requireArguments(args, 2, "/mschem rotate <90|180|270>");
        int degrees;
        try {
            // Non-numeric input is turned into the same IllegalArgumentException type, so
            // onCommand reports it to the player.
            degrees = Integer.parseInt(args[1]);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("Rotation must be a multiple of 90 degrees.");
        }
        // Java's % keeps the sign, so -90 and -270 pass. 45 and 0 are refused, and 450 also passes
        // because 450 % 90 == 0.
        if (degrees == 0 || degrees % 90 != 0) {
            throw new IllegalArgumentException("Rotation must be 90, 180, or 270 degrees (negative values are allowed).");
        }
        // The transform is changed through a callback, and the returned state supplies the
        // description shown to the player.
        PlayerSchematicClipboard.ClipboardState state =
            playerClipboards.transform(player.getUniqueId(), transform -> transform.rotate(degrees));
        player.sendMessage("§aRotated the clipboard. §7Transform: " + state.transform().description() + '.');
        return true;
    }

    private boolean mirror(Player player, String[] args) {
        requirePermission(player, "meowbeardsschematics.paste");
        requireArguments(args, 2, "/mschem mirror <x|z|xz>");
        String axes = args[1].toLowerCase(Locale.ROOT);
        // "zx" is accepted as a synonym of "xz" although tab completion offers only "xz"; any
        // other axis string throws from inside the lambda.
        PlayerSchematicClipboard.ClipboardState state = playerClipboards.transform(player.getUniqueId(), transform -> switch (axes) {
            case "x" -> transform.flipX();
            case "z" -> transform.flipZ();
            case "xz", "zx" -> transform.flipBoth();
            default -> throw new IllegalArgumentException("Mirror axes must be x, z, or xz.");
        });
        player.sendMessage("§aMirrored the clipboard. §7Transform: " + state.transform().description() + '.');
        return true;
    }

    private boolean reset(Player player, String[] args) {
        requirePermission(player, "meowbeardsschematics.paste");
        // reset takes no extra words; anything after it brings up the usage message.
        requireArguments(args, 1, "/mschem reset");
        playerClipboards.resetTransform(player.getUniqueId());
        player.sendMessage("§aReset the clipboard rotation and mirroring.");
        return true;
    }

    private boolean paste(Player player, String[] args) throws Exception {
        requirePermission(player, "meowbeardsschematics.paste");
        // Besides reading the flag, parse refuses any argument list other than "paste" or "paste
        // -a".
        boolean ignoreAir = PasteOptions.parse(args).ignoreAir();

        // Without a loaded schematic the player is told to load one first.
        var clipboard = playerClipboards.get(player.getUniqueId())
            .orElseThrow(() -> new IllegalArgumentException("Load a schematic with /mschem load <name> first."));
        LoadedSchematic loaded = clipboard.schematic();
        ClipboardTransform transform = clipboard.transform();

        // As in save, the origin is the player's current block coordinates, so the structure lands
        // relative to where the paster stands.
        BlockVector3 targetOrigin = BlockVector3.at(
            player.getLocation().getBlockX(),
            player.getLocation().getBlockY(),
            player.getLocation().getBlockZ()
        );

        // Blocks go in first through WorldEdit with the clipboard's rotation and mirror flags, and
        // the returned EditSession is kept so undo can revert them.
        EditSession blockHistory = blocks.paste(
            loaded.blocks(),
            BukkitAdapter.adapt(player.getWorld()),
            BukkitAdapter.adapt(player),
            targetOrigin,
            ignoreAir,
            transform.rotationDegrees(),
            transform.mirrorX(),
            transform.mirrorZ()
        );

        // Counts for the summary message; spawn failures are counted in neither.
        int pasted = 0;
        int unsupported = 0;
        var pastedEntityIds = new ArrayList<UUID>();
        for (SchematicEntity entity : loaded.entities()) {
            // Membership is an exact string match on the stored id, so an id without the
            // "minecraft:" prefix is treated as unsupported.
            if (!SUPPORTED_ENTITY_IDS.contains(entity.id())) {
                unsupported++;
                logger.fine(() -> "Skipping unsupported schematic entity type " + entity.id());
                continue;
            }
            // Adding the offset makes the entity position relative to the copy origin, and the
            // transform then rotates and mirrors x and z around the origin block's centre, as the
            // blocks turn. For example, x = 1.5 with offset x = -3 gives -1.5, the centre of block
            // -2, and a 180° turn moves it to 2.5, the centre of block 2.
            ClipboardTransform.Point relativeToOrigin = transform.apply(
                entity.x() + loaded.offset().x() - 0.5,
                entity.y() + loaded.offset().y(),
                entity.z() + loaded.offset().z() - 0.5
            );
            // A missing or malformed Rotation list gives yaw and pitch of zero, which then pass
            // through the same transform as the position so the facing turns with the structure.
            float[] sourceRotation = readRotation(entity.data());
            ClipboardTransform.Orientation orientation =
                transform.apply(sourceRotation[0], sourceRotation[1]);
            
            // The +0.5 cancels the -0.5 applied before the transform, so without rotation or
            // mirroring the entity lands at origin + stored x + offset x; for example stored x
            // 1.5, offset -3 and origin x 100 give 98.5.
            Location target = new Location(
                player.getWorld(),
                targetOrigin.x() + relativeToOrigin.x() + 0.5,
                targetOrigin.y() + relativeToOrigin.y(),
                targetOrigin.z() + relativeToOrigin.z() + 0.5,
                orientation.yaw(),
                orientation.pitch()
            );
            // A failure to spawn one entity is logged and skipped so the other entities are still
            // pasted; only UUIDs of entities that did spawn are recorded for undo.
            try {
                Entity spawned = entityData.spawn(entity.id(), entity.data(), loaded.dataVersion(), target);
                pastedEntityIds.add(spawned.getUniqueId());
                pasted++;
            } catch (RuntimeException exception) {
                logger.log(Level.WARNING, "Failed to paste entity " + entity.id() + " at " + target, exception);
            }
        }

        // Effectively final copies are needed because the logging lambda captures them and the
        // counters were reassigned in the loop.
        final int finalPasted = pasted;
        final int finalUnsupported = unsupported;
        // The world is stored by UID so undo can find it again, together with the block
        // EditSession and the spawned entity UUIDs.
        pasteHistory.set(player.getUniqueId(), new PlayerPasteHistory.PasteRecord(
            player.getWorld().getUID(),
            blockHistory,
            pastedEntityIds
        ));

        logger.info(() -> "Pasted schematic " + loaded.source().getFileName()
            + ": " + finalPasted + " entities pasted, " + finalUnsupported + " unsupported");
        // The skipped-entity part of the message appears only when at least one entity was
        // unsupported.
        player.sendMessage("§aPasted blocks" + (ignoreAir ? " without air" : " including air")
            + " and §f" + pasted + "§a supported entities at the current block position. §7Transform: "
            + transform.description() + '.'
            + (unsupported == 0 ? "" : " §eSkipped " + unsupported + " unsupported entities."));
        return true;
    }

    private boolean undo(Player player, String[] args) {
        requirePermission(player, "meowbeardsschematics.undo");
        requireArguments(args, 1, "/mschem undo");
        var record = pasteHistory.get(player.getUniqueId())
            .orElseThrow(() -> new IllegalArgumentException("You have no Quillfeather's Schematics paste to undo."));
        // If the world is not loaded, the method throws before anything is reverted, and the
        // record stays for a later attempt.
        World world = Bukkit.getWorld(record.worldId());
        if (world == null) {
            throw new IllegalArgumentException("The world containing the paste is not loaded.");
        }

        // Blocks are reverted first. Entities that Bukkit can no longer find by UUID return null
        // and are skipped, so removedEntities can be lower than the number recorded.
        blocks.undo(record.blockHistory(), BukkitAdapter.adapt(world));
        int removedEntities = 0;
        for (UUID entityId : record.entityIds()) {
            Entity entity = world.getEntity(entityId);
            if (entity != null) {
                entity.remove();
                removedEntities++;
            }
        }
        // The record is dropped only after both blocks and entities have been reverted.
        pasteHistory.remove(player.getUniqueId(), record);
        logger.info(() -> "Undid Quillfeather's Schematics paste for " + player.getName()
            + " in " + world.getName());
        player.sendMessage("§aUndid your most recent Quillfeather's Schematics paste and removed §f"
            + removedEntities + "§a pasted entities.");
        return true;
    }

    // Rejects names that would resolve outside the schematics directory.
    private Path schematicPath(String safeName) {
        // normalize collapses "..", so the name "../x" resolves to the parent of the schematics
        // directory and fails the parent check. "sub/x" fails too, because its parent is the
        // subdirectory.
        Path result = schematicsDirectory.resolve(safeName + ".schem").normalize();
        if (!result.getParent().equals(schematicsDirectory.normalize())) {
            throw new IllegalArgumentException("Invalid schematic name.");
        }
        return result;
    }

    private static void requirePermission(Player player, String permission) {
        if (!player.hasPermission(permission)) {
            throw new IllegalArgumentException("You do not have permission: " + permission);
        }
    }

    private static void requireArguments(String[] args, int length, String usage) {
        // The count must match exactly, so extra trailing words also bring up the usage message.
        if (args.length != length) {
            throw new IllegalArgumentException("Usage: " + usage);
        }
    }

    private static void sendUsage(Player player) {
        player.sendMessage("§e/mschem save <name>§7, §e/mschem load <name>§7, §e/mschem rotate <degrees>"
            + "§7, §e/mschem mirror <x|z|xz>§7, §e/mschem reset§7, §e/mschem paste [-a]§7, §e/mschem undo");
    }

    // Reads yaw and pitch from the entity's "Rotation" list, defaulting to zero.
    private static float[] readRotation(CompoundTag data) {
        // A missing tag fails the instanceof pattern as well, which leads to the zero default.
        Tag rawRotation = data.get("Rotation");
        if (rawRotation instanceof ListTag rotation
            && rotation.size() >= 2
            && rotation.get(0) instanceof NumericTag yaw
            && rotation.get(1) instanceof NumericTag pitch) {
            return new float[] {yaw.floatValue(), pitch.floatValue()};
        }
        return new float[] {0.0F, 0.0F};
    }

    @Override
    public List<String> onTabComplete(CommandSender sender,
                                      Command command,
                                      String alias,
                                      String[] args) {
        if (args.length == 1) {
            // The first word completes subcommand names by prefix against the lowercased input.
            return List.of("save", "load", "rotate", "mirror", "reset", "paste", "undo")
                .stream().filter(value -> value.startsWith(args[0].toLowerCase(Locale.ROOT))).toList();
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("load")) {
            var names = new ArrayList<String>();
            // File names are compared case-sensitively against the lowercased input, and any error
            // listing the directory leaves the suggestion list empty.
            try (var paths = Files.list(schematicsDirectory)) {
                paths.filter(path -> path.getFileName().toString().endsWith(".schem"))
                    .map(path -> path.getFileName().toString().replaceFirst("\\.schem$", ""))
                    .filter(name -> name.startsWith(args[1].toLowerCase(Locale.ROOT)))
                    .forEach(names::add);
            } catch (Exception ignored) {
            }
            return names;
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("rotate")) {
            // Suggests common angles, including -90, although rotate accepts any non-zero multiple
            // of 90.
            return complete(List.of("90", "180", "270", "-90"), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("mirror")) {
            return complete(List.of("x", "z", "xz"), args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("paste")) {
            return complete(List.of("-a"), args[1]);
        }
        // Any other position or subcommand gets no suggestions.
        return List.of();
    }

    private static List<String> complete(List<String> candidates, String input) {
        // The input is lowercased, so "X" still completes to "x".
        String current = input.toLowerCase(Locale.ROOT);
        return candidates.stream().filter(value -> value.startsWith(current)).toList();
    }
}
