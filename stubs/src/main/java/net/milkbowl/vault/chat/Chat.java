// Stand-in for Vault's Chat service: the prefix of each player, set with the console's prefix line.
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

public class Chat {
	private final Map<String, String> prefixes = new HashMap<>();

	public String getPlayerPrefix(Player player) {
		return prefixes.getOrDefault(player.getName(), "");
	}

	public void setPlayerPrefix(String player, String prefix) {
		prefixes.put(player, prefix);
	}
}
