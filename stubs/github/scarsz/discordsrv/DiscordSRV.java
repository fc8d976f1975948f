// Stand-in for DiscordSRV and its one guild, read from plugins/DiscordSRV/discord.yml.
package github.scarsz.discordsrv;

import github.scarsz.discordsrv.dependencies.jda.api.entities.Guild;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Member;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.configuration.file.FileConfiguration;

public record DiscordSRV(Map<String, Map<String, ?>> data) implements Guild {
    static DiscordSRV plugin;

    public static void load(File plugins) {
        File file = new File(plugins, "DiscordSRV/discord.yml");
        plugin = file.exists() ? new DiscordSRV(FileConfiguration.read(file)) : null;
    }

    public static DiscordSRV getPlugin() {
        return plugin;
    }

    public DiscordSRV getAccountLinkManager() {
        return this;
    }

    public DiscordSRV getJda() {
        return this;
    }

    public String getDiscordId(UUID uuid) {
        return (String) data.get("accounts").get(uuid.toString());
    }

    /**
     * Always one guild, this record, unlike JDA, whose getGuilds lists every guild the bot is in.
     */
    public List<Guild> getGuilds() {
        return List.of(this);
    }

    @Override
    public Member getMemberById(String id) {
        Map<?, ?> roles = (Map<?, ?>) data.get("members").get(id);
        return roles == null ? null : () -> roles.entrySet().stream().map(role -> new Role("" + role.getKey(), "" + role.getValue())).toList();
    }
}
