/*
 * Keeps a joining player's LuckPerms groups in line with their Discord roles, using a config whose
 * top-level keys are Discord role IDs and whose values are LuckPerms group names. onEnable loads
 * the config, attaches both plugin APIs and registers the login listener only when DiscordSRV is
 * found. On each login the handler resolves the LuckPerms user, the linked Discord ID and the
 * guild member, then clears and reapplies the mapped groups before saving. The reserved key
 * "fingy-debug" holds the switch that printDebug reads.
 */
package net.fg83.roletied;

import github.scarsz.discordsrv.DiscordSRV;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Guild;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Member;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;

import java.util.ArrayList;
import java.util.List;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeEqualityPredicate;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class RoleTied extends JavaPlugin implements Listener {
    LuckPerms luckPermsApi;
    DiscordSRV discord;
    FileConfiguration config;

    @Override
    public void onEnable() {
        // Writes the default config only when none exists on disk, so getConfig has a mapping and
        // debug key to read.
        saveDefaultConfig();
        config = getConfig();

        luckPermsApi = LuckPermsProvider.get();
        printDebug("LuckPerms attached successfully.");

        discord = DiscordSRV.getPlugin();
        // Without DiscordSRV the listener is never registered, so onLogin never runs with a null
        // discord field.
        if (discord != null) {
            printDebug("DiscordSRV attached successfully.");
            getServer().getPluginManager().registerEvents(this, this);
        } else {
            printDebug("DiscordSRV failed to attach.");
        }

        getCommand("rtdebug").setExecutor(new debugToggleCommand(this));
        getCommand("rtdebug").setTabCompleter(new debugTabCompleter());

        getCommand("rtreload").setExecutor(new reloadCommand(this));
        getCommand("rtreload").setTabCompleter(new nullTabCompleter());
    }

    @Override
    public void onDisable() {
    }


    @EventHandler
    public void onLogin(PlayerLoginEvent event) {

        Player player = event.getPlayer();
        // getUser returns only users already loaded by LuckPerms; a null here ends the handler
        // without changing any groups.
        User luckPermsUser = luckPermsApi.getUserManager().getUser(player.getUniqueId());

        if (luckPermsUser == null) {
            printDebug("Failed to fetch LuckPerms User for \"" + player.getName() + "\" (" + player.getUniqueId() + ")");
            return;
        }

        printDebug("Found LuckPerms User for \"" + player.getName() + "\" (" + player.getUniqueId() + ")");


        // Null when the Minecraft account has no linked Discord account, which skips all syncing
        // for this login.
        String playerDiscordId = discord.getAccountLinkManager().getDiscordId(event.getPlayer().getUniqueId());
        if (playerDiscordId == null) {
            printDebug("Failed to fetch Discord User for \"" + player.getName() + "\" (" + player.getUniqueId() + ")");
            return;
        }

        printDebug("Found Discord User for \"" + player.getName() + "\" (" + player.getUniqueId() + ")");


        // Only the first guild is checked for the member
        Member discordMember = null;
        List<Guild> guilds = discord.getJda().getGuilds();
        for (Guild guild : guilds) {
            discordMember = guild.getMemberById(playerDiscordId);
            break;
        }

        if (discordMember == null) {
            printDebug("Failed to fetch Guild Member for \"" + player.getName() + "\" (" + player.getUniqueId() + ")");
            return;
        }

        printDebug("Found Guild Member for \"" + player.getName() + "\" (" + player.getUniqueId() + ")");


        // IDs are collected because config keys are matched against role IDs; the names only feed
        // the debug line.
        List<Role> playerDiscordRoles = discordMember.getRoles();
        List<String> playerDiscordRoleIds = new ArrayList<>();
        StringBuilder roleString = new StringBuilder();
        for (Role role : playerDiscordRoles) {
            roleString.append(roleString.length() > 0 ? ", " : "").append(role.getName());
            playerDiscordRoleIds.add(role.getId());
        }

        printDebug("Found Discord Roles (" + roleString + ") for player \"" + player.getName() + "\"");


        // First remove every mapped group, then re-add the ones matching the player's roles
        for (String discordRole : config.getKeys(false)) {
            // The debug switch shares the top level with the role mappings, so both passes skip
            // it, ignoring case and surrounding spaces.
            if (discordRole.trim().equalsIgnoreCase("fingy-debug")) {
                continue;
            }

            printDebug("Checking Discord Role (" + discordRole + ")...");

            String luckPermsGroup = config.getString(discordRole);

            if (luckPermsGroup == null) {
                printDebug("No LuckPerms group defined for Discord Role (" + discordRole + ")");
                continue;
            }

            printDebug("Found LuckPerms group \"" + luckPermsGroup + "\" for Discord Role (" + discordRole + ")");

            // A mapping of key 123 to value vip yields the node group.vip set to true, the form
            // LuckPerms uses for group membership.
            Node groupNode = Node.builder("group." + luckPermsGroup).value(true).build();

            // Removal runs for every mapped group whatever the roles, so a player who lost a
            // Discord role ends up without its group after the second pass.
            if (luckPermsUser.data().contains(groupNode, NodeEqualityPredicate.EXACT).asBoolean()) {
                printDebug("Removing player \"" + player.getName() + "\" was in LuckPerms Group \"" + luckPermsGroup + "\"...");
                luckPermsUser.data().remove(groupNode);
            } else {
                printDebug("Player \"" + player.getName() + "\" was not in LuckPerms Group \"" + luckPermsGroup + "\".");
            }

        }

        for (String discordRole : config.getKeys(false)) {
            if (discordRole.trim().equalsIgnoreCase("fingy-debug")) {
                continue;
            }

            printDebug("Checking Discord Role (" + discordRole + ")...");

            String luckPermsGroup = config.getString(discordRole);

            if (luckPermsGroup == null) {
                printDebug("No LuckPerms group defined for Discord Role (" + discordRole + ")");
                continue;
            }

            printDebug("Found LuckPerms group \"" + luckPermsGroup + "\" for Discord Role (" + discordRole + ")");

            Node groupNode = Node.builder("group." + luckPermsGroup).value(true).build();

            // Keys are compared exactly with the role ID strings, so a key of 123 matches only a
            // role whose ID is 123.
            if (playerDiscordRoleIds.contains(discordRole)) {

                printDebug("Player \"" + player.getName() + "\" has Discord Role (" + discordRole + ")");

                // Prevents adding the same node twice when two role keys map to one group and the
                // player holds both roles.
                if (!luckPermsUser.data().contains(groupNode, NodeEqualityPredicate.EXACT).asBoolean()) {
                    printDebug("Player \"" + player.getName() + "\" was not in LuckPerms Group \"" + luckPermsGroup + "\". Adding them to group...");
                    luckPermsUser.data().add(groupNode);
                } else {
                    printDebug("Player \"" + player.getName() + "\" was already in LuckPerms Group \"" + luckPermsGroup + "\".");
                }

            }

        }

        printDebug("Saving LuckPerms User \"" + player.getName() + "\"");
        // Changes made through data() stay in memory until saveUser writes them to LuckPerms
        // storage.
        luckPermsApi.getUserManager().saveUser(luckPermsUser);

    }

    public void printDebug(String string) {
        // getBoolean yields false for a missing or non-boolean value, so any setting other than
        // true keeps logging silent.
        if (!(config.contains("fingy-debug") && config.isSet("fingy-debug") && config.getBoolean("fingy-debug"))) return;
        this.getLogger().info(string);
    }
}
