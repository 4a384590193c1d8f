// Stand-in for ChestShop's event: a player destroyed a shop.
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class ShopDestroyedEvent extends Event {
	private final Player destroyer;
	private final Sign sign;

	public ShopDestroyedEvent(Player destroyer, Sign sign) {
		this.destroyer = destroyer;
		this.sign = sign;
	}

	public Player getDestroyer() {
		return destroyer;
	}

	public Sign getSign() {
		return sign;
	}
}
