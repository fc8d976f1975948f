// Stand-in for Bukkit's Player: a name and a UUID.
package org.bukkit.entity;

import java.util.UUID;

public record Player(String getName, UUID getUniqueId) {
}
