/*
 * Runs plug-ins on one thread: load builds each one from its plugin.yml and enables it, and type
 * turns each input line into a join, a command, a tab request, or a chat event handed to every
 * registered handler before the broadcast.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, not the real one: loads each plug-in jar of ./plugins as its
 * plugin.yml says, then reads lines from standard input until it ends:
 * "join <player> [permission ...]", "<player> /<command> [args ...]",
 * "<player> tab /<command> [args ...]" and "<player> <text>" to chat. The sender "console" runs
 * commands with every permission.
 */
public class StandInServer implements Server, PluginManager {
	private final File plugins;
	private final PrintStream out;
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "console";
		}

		@Override
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public StandInServer(File plugins, PrintStream out) {
		this.plugins = plugins;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		for (File jar : server.plugins.listFiles((folder, name) -> name.endsWith(".jar"))) {
			server.load(jar.toURI().toURL());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.type(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Loads the plug-in at this jar or folder: its plugin.yml, its main class, its commands; then enables it. */
	public void load(URL source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {source}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = description.get("name").toString();
		Map<String, PluginCommand> own = new HashMap<>();
		((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet().forEach(command -> own.put(command.toString(), new PluginCommand()));
		commands.putAll(own);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(name, this, new File(plugins, name), own);
		plugin.onEnable();
		out.println(name + " is enabled");
	}

	/** Carries out one line of input. */
	public void type(String line) throws Exception {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (words[0].equals("join")) {
			String[] join = rest.split(" ");
			online.put(join[0], new Player(join[0], Set.of(Arrays.copyOfRange(join, 1, join.length)), out));
			return;
		}
		Player player = online.get(words[0]);
		CommandSender sender = words[0].equals("console") ? console : player;
		boolean tab = rest.startsWith("tab /");
		if (tab || rest.startsWith("/")) {
			String[] command = rest.substring(tab ? 5 : 1).split(" ", tab ? -1 : 0);
			String[] args = Arrays.copyOfRange(command, 1, command.length);
			PluginCommand registered = commands.get(command[0].toLowerCase());
			if (registered == null) {
				sender.sendMessage("Unknown command");
			} else if (!tab) {
				// The boolean onCommand returns is dropped here, while Bukkit sends the command's
				// usage from plugin.yml when it is false.
				registered.getExecutor().onCommand(sender, registered, command[0], args);
			} else {
				List<String> suggested = registered.getTabCompleter().onTabComplete(sender, registered, command[0], args);
				if (suggested == null) {
					String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
					suggested = online.keySet().stream().filter(name -> name.toLowerCase().startsWith(last)).toList();
				}
				out.println(suggested);
			}
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == AsyncPlayerChatEvent.class) {
					method.invoke(listener, event);
				}
			}
		}
		if (!event.isCancelled()) {
			online.values().forEach(receiver -> receiver.sendMessage("<" + player.getName() + "> " + rest));
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return online.values();
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plugin argument is ignored in this stub; Bukkit keeps each listener tied to its
		// plug-in.
		listeners.add(listener);
	}
}
