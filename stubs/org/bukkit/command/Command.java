// Stand-in for Bukkit's Command: a plugin.yml command, its executor and tab completer.
package org.bukkit.command;

public class Command {
    final String name;
    public final String usage;
    public CommandExecutor executor;
    public TabCompleter completer;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
