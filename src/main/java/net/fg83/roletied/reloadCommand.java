/*
 * Rereads config.yml and repoints the plugin's config field, which would otherwise still hold the
 * old object, then confirms; arguments are ignored and returning true means no usage message.
 */
package net.fg83.roletied;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class reloadCommand implements CommandExecutor {
    RoleTied plugin;

    public reloadCommand(RoleTied plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        plugin.reloadConfig();
        plugin.config = plugin.getConfig();
        sender.sendMessage(">> RoleTied config has been reloaded.");
        return true;
    }
}
