/*
 * Handles the rtdebug command by writing true or false to the fingy-debug config key and saving
 * the file, which switches the logging in RoleTied.printDebug.
 */
package net.fg83.roletied;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class debugToggleCommand implements CommandExecutor {
    RoleTied plugin;

    public debugToggleCommand(RoleTied plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("rtdebug")) return false;

        // Does nothing when the config lacks the debug key, so the toggle works only once that key
        // exists; returning true keeps Bukkit from showing the usage message.
        if (!plugin.config.contains("fingy-debug")) return true;

        if (args.length == 0) return false;

        if (args[0].equalsIgnoreCase("true")) {
            sender.sendMessage(">> RoleTied debug mode has been enabled.");
            plugin.config.set("fingy-debug", true);
            plugin.saveConfig();
            return true;
        } else if (args[0].equalsIgnoreCase("false")) {
            sender.sendMessage(">> RoleTied debug mode has been disabled. Sorry for the spam.");
            plugin.config.set("fingy-debug", false);
            plugin.saveConfig();
            return true;
        }

        return false;
    }
}
