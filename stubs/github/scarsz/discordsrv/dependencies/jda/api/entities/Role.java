// Stand-in for JDA's Role: an id and a name.
package github.scarsz.discordsrv.dependencies.jda.api.entities;

public record Role(String getId, String getName) {
}
