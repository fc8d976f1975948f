// Stand-in for the Bukkit server: starts the plugin in plugin.yml, then runs console lines.
package org.bukkit.plugin.java;

import github.scarsz.discordsrv.DiscordSRV;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.logging.Logger;
import net.luckperms.api.LuckPermsStub;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    static Map<String, Command> commands;
    static List<Listener> listeners;
    static File folder;
    private FileConfiguration config;

    public abstract void onEnable();

    /**
     * The stub server never calls onDisable, unlike Bukkit, which calls it when the plugin is
     * disabled.
     */
    public abstract void onDisable();

    public static void main(String[] args) throws Exception {
        start(new File("plugins"), new Scanner(System.in), System.out);
    }

    public static void start(File plugins, Scanner console, PrintStream out) throws Exception {
        LuckPermsStub.load(plugins);
        DiscordSRV.load(plugins);
        Map<String, Object> yml = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        folder = new File(plugins, (String) yml.get("name"));
        commands = new HashMap<>();
        listeners = new ArrayList<>();
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) -> commands.put(name, new Command(name, command.get("usage"))));
        ((JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance()).onEnable();
        CommandSender sender = out::println;
        while (console.hasNextLine()) {
            String line = console.nextLine();
            String[] words = line.split(" ");
            if (words[0].equals("login")) {
                PlayerLoginEvent event = new PlayerLoginEvent(new Player(words[1], UUID.fromString(words[2])));
                for (Listener listener : listeners) {
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
                    }
                }
                continue;
            }
            boolean tab = words[0].equals("tab");
            if (tab) words = (line.substring(4) + (words.length == 2 ? " " : "")).split(" ", -1);
            Command command = commands.get(words[0]);
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            if (tab) {
                out.println(command.completer.onTabComplete(sender, command, words[0], args));
            } else if (!command.executor.onCommand(sender, command, words[0], args)) {
                out.println(command.usage.replace("<command>", words[0]));
            }
        }
    }

    public JavaPlugin getServer() {
        return this;
    }

    public JavaPlugin getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(folder.getName());
    }

    public void saveDefaultConfig() {
        File file = new File(folder, "config.yml");
        if (!file.exists()) FileConfiguration.write(file, new Scanner(getClass().getResourceAsStream("/config.yml")).useDelimiter("\\A").next());
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * A missing config.yml throws here, where Bukkit gives an empty configuration, and no defaults
     * from the jar are attached.
     */
    public void reloadConfig() {
        config = new FileConfiguration(new File(folder, "config.yml"));
    }

    public void saveConfig() {
        config.save();
    }
}
