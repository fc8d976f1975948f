// Stand-in for JDA's Guild.
package github.scarsz.discordsrv.dependencies.jda.api.entities;

public interface Guild {
    Member getMemberById(String id);
}
