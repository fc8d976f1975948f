/*
 * Offers no tab completions for any input by returning an empty list rather than null, so no
 * default suggestions appear.
 */
package net.fg83.roletied;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class nullTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return List.of();
    }
}
