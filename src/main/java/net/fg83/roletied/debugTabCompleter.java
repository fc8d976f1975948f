/*
 * Completes the first argument with true or false, keeping those that start with the typed text
 * ("f" gives [false]); with any other argument count it offers nothing.
 */
package net.fg83.roletied;

import java.util.List;
import java.util.stream.Stream;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class debugTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length != 1) return List.of();
        return Stream.of("true", "false").filter(option -> option.startsWith(args[0])).toList();
    }
}
