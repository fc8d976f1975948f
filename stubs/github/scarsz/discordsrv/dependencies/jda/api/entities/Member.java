// Stand-in for JDA's Member.
package github.scarsz.discordsrv.dependencies.jda.api.entities;

import java.util.List;

public interface Member {
    List<Role> getRoles();
}
