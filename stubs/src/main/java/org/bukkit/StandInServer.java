// The stand-in server: the host's part of a Bukkit server, and no more. Started in a server folder with
// "java -jar stand-in-server.jar [--no-chestshop]", it loads the plug-ins that its class path and plugins/*.jar
// hold, registers the Vault stand-in and the ChestShop stand-in, keeps one world and the known players in files
// of the server folder, and runs the console lines that the README lists, printing "> " before each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.Acrobot.ChestShop.ChestShop;
import com.Acrobot.ChestShop.Events.PreShopCreationEvent;
import com.Acrobot.ChestShop.Events.PreShopCreationEvent.CreationOutcome;
import com.Acrobot.ChestShop.Events.ShopDestroyedEvent;
import com.Acrobot.ChestShop.Utils.uBlock;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	private static final File WORLD = new File("world.txt"), PLAYERS = new File("players.txt");
	private static final Logger LOGGER = Logger.getLogger("Server");
	private final Server server = new Server();
	/** The console has every permission. */
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public static void main(String[] args) throws IOException {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(System.out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		new StandInServer().run(Arrays.asList(args).contains("--no-chestshop"));
	}

	private void run(boolean noChestShop) throws IOException {
		Bukkit.setServer(server);
		load();
		server.getServicesManager().register(Permission.class, new Permission());
		if (!noChestShop) {
			add(new ChestShop(), "ChestShop");
		}
		loadPlugins();
		for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
			enable(plugin, true);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (prompt() && (line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				console(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				LOGGER.log(Level.SEVERE, "Could not run \"" + line + "\"", e);
			}
		}
		JavaPlugin[] plugins = server.getPluginManager().getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) {
			enable(plugins[i], false);
		}
		save();
	}

	private static boolean prompt() {
		System.out.print("> ");
		System.out.flush();
		return true;
	}

	private void add(JavaPlugin plugin, String name) {
		plugin.initialize(name, new File("plugins", name));
		server.getPluginManager().addPlugin(plugin);
	}

	private static void enable(JavaPlugin plugin, boolean enabled) {
		try {
			plugin.setEnabled(enabled);
		} catch (RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Error occurred while " + (enabled ? "enabling " : "disabling ") + plugin.getName(), e);
		}
	}

	/** Each plugin.yml on the class path and in plugins/*.jar: the plug-in is made, named and its commands kept. */
	private void loadPlugins() throws IOException {
		List<URL> jars = new ArrayList<>();
		File[] files = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : files == null ? new File[0] : files) {
			jars.add(jar.toURI().toURL());
		}
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), StandInServer.class.getClassLoader());
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			YamlConfiguration description;
			try (InputStream stream = url.openStream()) {
				description = YamlConfiguration.loadConfiguration(stream);
			}
			try {
				add((JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor()
						.newInstance(), description.getString("name"));
			} catch (ReflectiveOperationException e) {
				LOGGER.log(Level.SEVERE, "Could not load " + url, e);
				continue;
			}
			ConfigurationSection commands = description.getConfigurationSection("commands");
			for (String name : commands == null ? List.<String>of() : commands.getKeys(false)) {
				PluginCommand command = new PluginCommand();
				server.commands.put(name, command);
				for (String alias : commands.getStringList(name + ".aliases")) {
					server.commands.put(alias, command);
				}
			}
		}
	}

	private void console(String[] words) {
		switch (words[0]) {
			case "join": {
				Player player = server.players.computeIfAbsent(words[1], Player::new);
				player.online = true;
				player.lastPlayed = System.currentTimeMillis();
				if (words.length > 2) {
					player.group = words[2];
				}
				return;
			}
			case "op":
				player(words[1]).op = true;
				return;
			case "gamemode":
				player(words[1]).gameMode = GameMode.valueOf(words[2].toUpperCase());
				return;
			case "as":
				command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				return;
			case "place": {
				Block block = block(words, 3);
				int[] before = {block.getTypeId(), block.getData()};
				int[] type = type(words[2]);
				block.setTypeIdAndData(type[0], (byte) type[1]);
				boolean allowed = call(new BlockPlaceEvent(block, player(words[1])));
				if (!allowed) {
					block.setTypeIdAndData(before[0], (byte) before[1]);
				}
				System.out.println("place: " + (allowed ? "allowed" : "cancelled"));
				return;
			}
			case "break": {
				Block block = block(words, 2);
				boolean allowed = call(new BlockBreakEvent(block, player(words[1])));
				if (allowed) {
					block.setType(Material.AIR);
				}
				System.out.println("break: " + (allowed ? "allowed" : "cancelled"));
				return;
			}
			case "craft": {
				int[] type = type(words[2]);
				ItemStack result = new ItemStack(new MaterialData(type[0], (byte) type[1]));
				boolean allowed = call(new CraftItemEvent(() -> result, player(words[1])));
				System.out.println("craft: " + (allowed ? "allowed" : "cancelled"));
				return;
			}
			case "explode": {
				List<Block> blocks = new ArrayList<>();
				for (int i = 1; i + 2 < words.length; i += 3) {
					blocks.add(block(words, i));
				}
				// The event's cancelled flag is not read here, so even a cancelled explosion
				// destroys the blocks left in the list, unlike Bukkit, where a cancelled explosion
				// breaks no blocks.
				call(new EntityExplodeEvent(blocks));
				StringBuilder destroyed = new StringBuilder("explode: destroyed");
				for (Block block : blocks) {
					block.setType(Material.AIR);
					destroyed.append(' ').append(where(block));
				}
				System.out.println(destroyed);
				return;
			}
			case "shop":
			case "unshop": {
				if (server.getPluginManager().getPlugin("ChestShop") == null) {
					System.out.println("ChestShop is not loaded.");
					return;
				}
				Block block = block(words, 2);
				if (words[0].equals("unshop")) {
					call(new ShopDestroyedEvent(player(words[1]), (Sign) block.getState()));
					block.setType(Material.AIR);
					return;
				}
				block.setTypeIdAndData(63, (byte) 0);
				Sign sign = (Sign) block.getState();
				PreShopCreationEvent event = new PreShopCreationEvent(player(words[1]), sign,
						uBlock.findConnectedChest(sign) != null ? CreationOutcome.SHOP_CREATED_SUCCESSFULLY : CreationOutcome.OTHER);
				call(event);
				System.out.println("shop: " + event.getOutcome());
				return;
			}
			case "set":
				int[] type = type(words[4]);
				block(words, 1).setTypeIdAndData(type[0], (byte) type[1]);
				// The block is printed as "block" prints it.
			case "block": {
				Block block = block(words, 1);
				System.out.println("block " + where(block) + ": " + block.getTypeId() + ":" + block.getData());
				return;
			}
			// Ticks advance only when the console types tick, with an optional count, unlike a
			// Bukkit server, which runs its ticks on its own at about twenty a second.
			case "tick":
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					server.tick();
				}
				return;
			default:
				command(console, words);
		}
	}

	/** "ql ...", "/ql ..." or any other command or alias of a plug-in's plugin.yml. */
	private void command(CommandSender sender, String[] words) {
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		PluginCommand command = server.getPluginCommand(label.toLowerCase());
		if (command == null) {
			System.out.println("Unknown command.");
			return;
		}
		command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
	}

	private Player player(String name) {
		Player player = server.players.get(name);
		if (player == null || !player.online) {
			throw new IllegalArgumentException("No player named " + name + " is online.");
		}
		return player;
	}

	private Block block(String[] words, int from) {
		return server.world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
				Integer.parseInt(words[from + 2]));
	}

	/** "id" or "id:data". */
	private static int[] type(String block) {
		String[] parts = block.split(":");
		return new int[] {Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0};
	}

	private static String where(Block block) {
		Location location = block.getLocation();
		return location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
	}

	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	/** world.txt: "x y z id data" a block; players.txt: "name group op lastPlayed" a player. */
	private void load() throws IOException {
		for (String line : WORLD.exists() ? Files.readAllLines(WORLD.toPath()) : List.<String>of()) {
			int[] field = Arrays.stream(line.split(" ")).mapToInt(Integer::parseInt).toArray();
			server.world.setType(field[0], field[1], field[2], field[3], field[4]);
		}
		for (String line : PLAYERS.exists() ? Files.readAllLines(PLAYERS.toPath()) : List.<String>of()) {
			String[] field = line.split(" ");
			Player player = new Player(field[0]);
			player.group = field[1];
			player.op = Boolean.parseBoolean(field[2]);
			player.lastPlayed = Long.parseLong(field[3]);
			server.players.put(player.getName(), player);
		}
	}

	private void save() throws IOException {
		List<String> blocks = new ArrayList<>();
		server.world.blocks.forEach((place, type) -> blocks.add(place + " " + type[0] + " " + type[1]));
		Files.write(WORLD.toPath(), blocks);
		List<String> players = new ArrayList<>();
		for (Player player : server.players.values()) {
			players.add(player.getName() + " " + player.group + " " + player.op + " " + player.lastPlayed);
		}
		Files.write(PLAYERS.toPath(), players);
	}
}
