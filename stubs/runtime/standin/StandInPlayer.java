// Stand-in for a Paper server, which no registry here serves: enough host to load the plug-in and run its jobs.
package standin;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/** A player who holds every permission when op, and hands each message to a listener. */
public final class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final boolean op;
    private final Consumer<String> messages;

    public StandInPlayer(String name, Location location, boolean op, Consumer<String> messages) {
        super(EntityType.PLAYER, UUID.randomUUID(), location, new CompoundTag());
        this.name = name;
        this.op = op;
        this.messages = messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.accept(message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }
}
