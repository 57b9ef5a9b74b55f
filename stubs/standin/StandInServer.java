/*
 * Stand-in of the Minecraft server, not the real one: it loads plugin.yml, creates and enables the
 * start class, then reads one event a line from standard input and prints what the plug-in did.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

public class StandInServer {
    private final Server server = new Server();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;
    private int nextEntityId = 1;

    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer();
        host.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            host.handle(line.trim());
        }
        host.disable();
    }

    public JavaPlugin enable() throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description);
        System.out.println("[server] enabling " + description.getName() + " " + description.getVersion());
        // Goes straight to onEnable after init with no onLoad step, which the real server calls
        // before it enables a plugin.
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        // Leaves the plugin's listeners and scheduled tasks in place, whereas the real server
        // cancels its tasks and unregisters its listeners on disable.
        plugin.onDisable();
        System.out.println("[server] disabled " + plugin.getName());
    }

    public Server getServer() {
        return server;
    }

    public Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    /** Does what one console line says, or tells why it cannot. */
    public void handle(String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "join":
                    join(words[1], location(words, 2), words.length > 5 && words[5].equals("op"));
                    break;
                case "tp":
                    player(words[1]).teleport(location(words, 2));
                    break;
                case "hit":
                    hit(player(words[1]), player(words[2]));
                    break;
                case "shoot":
                    shoot(player(words[1]), player(words[2]));
                    break;
                case "velocity":
                    velocity(player(words[1]));
                    break;
                case "eat":
                    call(new PlayerItemConsumeEvent(player(words[1]), new ItemStack(Material.valueOf(words[2]), Short.parseShort(words[3]))));
                    break;
                case "chat":
                    chat(player(words[1]), line.split(" +", 3)[2]);
                    break;
                case "respawn":
                    call(new PlayerRespawnEvent(player(words[1])));
                    break;
                case "world":
                    call(new PlayerChangedWorldEvent(player(words[1])));
                    break;
                case "die":
                    call(new PlayerDeathEvent(player(words[1])));
                    break;
                case "ticks":
                    ticks(Integer.parseInt(words[1]));
                    break;
                case "":
                    break;
                default:
                    System.out.println("[server] unknown command: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("[server] cannot do '" + line + "': " + e);
        }
    }

    private static Location location(String[] words, int from) {
        return new Location(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    public Player join(String name, Location location, boolean op) {
        Player player = new Player(nextEntityId++, location, name, op);
        players.put(name, player);
        System.out.println("[server] " + name + " joins with entity id " + player.getEntityId() + " at " + location + (op ? " as operator" : ""));
        call(new PlayerLoginEvent(player));
        call(new PlayerJoinEvent(player));
        return player;
    }

    /** A melee hit: the damage event, then the server's own knockback; true when that was cancelled. */
    public boolean hit(Player damager, Player victim) {
        return damage(new EntityDamageByEntityEvent(damager, victim), victim);
    }

    /** An arrow shot from the shooter's place straight at the victim. */
    public boolean shoot(Player shooter, Player victim) {
        Location from = shooter.getLocation();
        Location to = victim.getLocation();
        Vector flight = new Vector(to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
        Arrow arrow = new Arrow(nextEntityId++, from, shooter, flight);
        return damage(new EntityDamageByEntityEvent(arrow, victim), victim);
    }

    /**
     * Fires the damage and knockback and resets the no-damage ticks whatever ticks the victim has
     * left, which the real server checks before it applies a hit.
     */
    private boolean damage(EntityDamageByEntityEvent event, Player victim) {
        call(event);
        victim.setLastDamageCause(event);
        victim.setNoDamageTicks(victim.getMaximumNoDamageTicks());
        return velocity(victim);
    }

    /** The server's own knockback of a player; true when it was cancelled. */
    public boolean velocity(Player player) {
        PlayerVelocityEvent event = new PlayerVelocityEvent(player);
        call(event);
        return event.isCancelled();
    }

    public boolean chat(Player player, String text) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.CHAT);
        packet.getStrings().write(0, text);
        boolean cancelled = ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet);
        System.out.println("[server] chat of " + player.getName() + (cancelled ? " cancelled" : " passed"));
        return cancelled;
    }

    /** Runs server ticks: the players' no-damage ticks count down, then the scheduler's tasks run. */
    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            for (Player player : players.values()) {
                player.setNoDamageTicks(Math.max(0, player.getNoDamageTicks() - 1));
            }
            server.getScheduler().tick();
        }
        System.out.println("[server] " + count + " ticks run");
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
        boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
        System.out.println("[server] " + event.getEventName() + (cancelled ? " cancelled" : " passed"));
    }
}
